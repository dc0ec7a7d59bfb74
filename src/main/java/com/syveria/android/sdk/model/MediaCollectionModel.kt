package com.syveria.android.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A row of the VOD dashboard: titles of one genre or category.
 */
@JsonClass(generateAdapter = true)
class MediaCollectionModel(
    @Json(name = "title") val title: String? = null,
    @Json(name = "list") val list: List<MediaDataModel> = emptyList(),
    @Json(name = "genre") val genre: MediaGenre? = null,
    @Json(name = "category") val category: MovieCategoryFilter? = null
)
