package com.syveria.android.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A channel bought on its own, shown in the account's channel list.
 */
@JsonClass(generateAdapter = true)
class AlacarteChannel(
    @Json(name = "channel_name") val channel_name: String? = null,
    @Json(name = "call_letters") val callLetter: String? = null,
    @Json(name = "cost_float") val costFloat: String? = null,
    @Json(name = "deactivated_at") val deactivationDate: String? = null
)
