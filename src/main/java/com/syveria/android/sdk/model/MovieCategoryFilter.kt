/*
 * Describes one category tab with its filter switches and optional FilterObject list, decoded by
 * Moshi; every constructor parameter has a default, so keys missing from the JSON fall back to 0,
 * null, false or an empty string.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A category tab of the VOD screens (also used for the account screen's tabs).
 */
@JsonClass(generateAdapter = true)
class MovieCategoryFilter(
    @Json(name = "id") val id: Long = 0,
    @Json(name = "name") val name: String? = null,
    @Json(name = "slug") val slug: String? = null,
    @Json(name = "category_id") val categoryId: String? = null,
    @Json(name = "category_ids") val categoryIds: String? = null,
    @Json(name = "has_filters") val hasFilters: Boolean = false,
    @Json(name = "media_header") val mediaHeader: Boolean = false,
    @Json(name = "tv_shows") val typeTvShow: Boolean = false,
    @Json(name = "movies") val typeMovie: Boolean = false,
    @Json(name = "tags") val tags: String = "",
    @Json(name = "filter_type") val filerType: String = "",
    @Json(name = "filters") val filters: List<FilterObject>? = null
) {
    /**
     * Selection state of the tab, false for each new instance.
     */
    var isSelected = false
}
