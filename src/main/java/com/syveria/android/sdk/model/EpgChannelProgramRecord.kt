/*
 * Moshi-parsed record that holds only a channel id, which is 0 when absent.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class EpgChannelProgramRecord(
    @Json(name = "channel_id") val id: Long = 0
)
