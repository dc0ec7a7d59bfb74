/*
 * Moshi-parsed match of the football feed; most fields are nullable, and property names equal the
 * JSON keys except for gameid and playbackurl. datestart is a non-null Date, so the Moshi instance
 * that parses it must know how to read a Date. SoccerFragment opens the channel named by
 * channelid.
 */
package com.syveria.android.tv.presentation.soccer.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * A football match of the sports feed; gamestatus is "LIVE", "FINISHED" or the like.
 */
@JsonClass(generateAdapter = true)
class SoccerEventModel(
    val game: String?,
    @Json(name = "gameid") val id: Int?,
    val datestart: Date,
    val channelid: String?,
    val leaguename: String?,
    val eventlongdesc: String?,
    val localteamid: String?,
    val localteamname: String?,
    val localteamicon: SoccerTeamIcon?,
    val eventshortdesc: String?,
    val visitorteamid: String?,
    val visitorteamname: String?,
    val visitorteamicon: SoccerTeamIcon?,
    @Json(name = "playbackurl") val playbackUrl: String?,
    val score: String?,
    val gamestatus: String?
) {
    var isFilterAll: Boolean = false
    var isSelected: Boolean = false
}
