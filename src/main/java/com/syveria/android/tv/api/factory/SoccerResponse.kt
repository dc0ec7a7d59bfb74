/*
 * Common response body for the soccer endpoints. Every field is nullable, so a missing key leaves
 * null instead of failing the parse.
 */
package com.syveria.android.tv.api.factory

import com.syveria.android.tv.presentation.soccer.model.SoccerBannerModel
import com.syveria.android.tv.presentation.soccer.model.SoccerEventModel
import com.syveria.android.tv.presentation.soccer.model.SoccerLeagueModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Lets Moshi use the generated SoccerResponseJsonAdapter instead of reflection.
 */
@JsonClass(generateAdapter = true)
class SoccerResponse(
    @Json(name = "status") val status: String?,
    @Json(name = "banners") val banners: List<SoccerBannerModel>?,
    @Json(name = "leagues") val leagues: List<SoccerLeagueModel>?,
    @Json(name = "games") val games: List<SoccerEventModel>?,
)
