/*
 * Moshi-parsed banner of the football feed; several JSON keys differ from the property names, so
 * "channelid" is read into channelCallLetter. SoccerFragment looks that value up against channel
 * call letters. isSelected is a body property that starts false.
 */
package com.syveria.android.tv.presentation.soccer.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A football banner of the sports feed.
 */
@JsonClass(generateAdapter = true)
class SoccerBannerModel(
    @Json(name = "gameid") val id: Long = 0,
    @Json(name = "game") val game: String,
    @Json(name = "eventday") val eventDay: String,
    @Json(name = "eventtime") val eventTime: String,
    @Json(name = "leaguename") val leagueName: String,
    @Json(name = "channelid") val channelCallLetter: String,
    @Json(name = "channelurl") val playbackUrl: String?,
    @Json(name = "eventshortdesc") val subTitle: String?,
    @Json(name = "eventlongdesc") val description: String?,
    @Json(name = "bannerurl") val bannerUrl: String
) {
    var isSelected: Boolean = false
}
