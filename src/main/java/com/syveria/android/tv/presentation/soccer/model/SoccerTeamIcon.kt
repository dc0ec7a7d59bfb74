/*
 * Moshi-parsed team logo of a match; its url may be null.
 */
package com.syveria.android.tv.presentation.soccer.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SoccerTeamIcon(val url: String?)
