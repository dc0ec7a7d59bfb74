/*
 * Moshi reads a channel's catch-up data from JSON. Every constructor field has a default, so
 * missing keys give 0 or null.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A channel with its catch-up recordings.
 */
@JsonClass(generateAdapter = true)
class EpgChannelCatchup(
    @Json(name = "channel_id") val id: Long = 0,
    @Json(name = "channel_name") val channelName: String? = null,
    @Json(name = "epg_id") val epgId: String? = null,
    @Json(name = "format") val format: String? = null,
    @Json(name = "call_letters") val callLetters: String? = null,
    @Json(name = "recording") val recording: EpgChannelProgramRecord? = null,
    @Json(name = "recordings") val recordings: List<EpgChannelProgramRecord>? = null
) {
    /**
     * Local selection flag that starts false on each new instance.
     */
    var isSelected = false
}
