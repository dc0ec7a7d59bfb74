package com.syveria.android.sdk.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.syveria.android.sdk.model.MediaCollectionModel
import com.syveria.android.sdk.model.MediaDataModel

/**
 * A VOD title with the rows shown under it.
 */
@JsonClass(generateAdapter = true)
class MediaDetailResponse(
    @Json(name = "message") val message: String?,
    @Json(name = "data") val data: MediaDataModel?,
    @Json(name = "more") val more: List<MediaCollectionModel>?
)
