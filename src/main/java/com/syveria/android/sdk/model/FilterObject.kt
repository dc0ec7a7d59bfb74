package com.syveria.android.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A sub-filter of a VOD category tab; the slug "genres" opens the genre list.
 */
@JsonClass(generateAdapter = true)
class FilterObject(
    @Json(name = "id") val id: Long = 0,
    @Json(name = "name") val name: String? = null,
    @Json(name = "categoryId") val categoryId: String? = null,
    @Json(name = "genreId") val genreId: String? = null,
    @Json(name = "slug") val slug: String? = null
) {
    var isSelected = false
}
