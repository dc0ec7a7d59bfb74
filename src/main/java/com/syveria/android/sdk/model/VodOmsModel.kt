package com.syveria.android.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * VOD service settings; with subscription true every title's entitlement is asked of the OMS.
 */
@JsonClass(generateAdapter = true)
class VodOmsModel(
    @Json(name = "api_url") val apiUrl: String,
    @Json(name = "api_key") val apiKey: String,
    @Json(name = "api_secret") val apiSecret: String,
    @Json(name = "subscription") val subscription: Boolean
)
