package com.syveria.android.sdk.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.syveria.android.sdk.model.MediaCollectionModel
import com.syveria.android.sdk.model.MediaDataModel
import com.syveria.android.sdk.model.MediaGenre
import com.syveria.android.sdk.model.MediaVideo

/**
 * A page of VOD titles (list, search, genres, dashboard, playlist). isLoadMoreResults tells the
 * list that one more page may follow.
 */
@JsonClass(generateAdapter = true)
class MediaDataResponse(
    @Json(name = "data") var data: List<MediaDataModel>?,
    @Json(name = "recommendations") val recommendations: List<MediaDataModel>?,
    @Json(name = "video") val video: MediaVideo?,
    @Json(name = "episodes") val episodes: List<MediaVideo>?,
    @Json(name = "genres") val genres: List<MediaGenre>?,
    @Json(name = "collection") val collection: List<MediaCollectionModel>?,
    @Json(name = "media_header") val mediaHeader: MediaDataModel?
) {
    var isLoadMoreResults = false
}
