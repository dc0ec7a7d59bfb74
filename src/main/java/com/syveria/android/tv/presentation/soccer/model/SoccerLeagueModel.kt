package com.syveria.android.tv.presentation.soccer.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A league of the sports feed; the "All" entry of the filter has isFilterAll.
 */
@JsonClass(generateAdapter = true)
class SoccerLeagueModel(
    val icon: String?,
    val name: String?,
    val country: String?,
    @Json(name = "leagueid") val id: String?
) {
    var isFilterAll: Boolean = false
    var isSelected: Boolean = false
}
