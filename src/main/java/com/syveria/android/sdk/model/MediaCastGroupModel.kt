package com.syveria.android.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A group of the VOD people list (a department) and its people.
 */
@JsonClass(generateAdapter = true)
class MediaCastGroupModel(
    @Json(name = "id") val id: Long,
    @Json(name = "title") val title: String?,
    @Json(name = "casts") val casts: List<MediaCastModel>?
)
