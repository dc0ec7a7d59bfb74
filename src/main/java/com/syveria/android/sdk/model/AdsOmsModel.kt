package com.syveria.android.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Ads service settings from the OMS configuration. adVastThreshold is the number of seconds
 * between two channel pre-rolls.
 */
@JsonClass(generateAdapter = true)
class AdsOmsModel(
    @Json(name = "api_url") val apiUrl: String,
    @Json(name = "api_key") val appKey: String,
    @Json(name = "api_secret") val secretKey: String,
    @Json(name = "home_ads_enabled") val homeAdsEnabled: Boolean,
    @Json(name = "homeAdRefreshRateSecs") val homeAdRefreshRateSecs: Int = 0,
    @Json(name = "homeAdAnalyticsCollection") val homeAdAnalyticsCollection: Boolean = false,
    @Json(name = "homeAdMute") val homeAdMute: Boolean = false,
    @Json(name = "channel_ads_enabled") val channelAdsEnabled: Boolean,
    @Json(name = "vast_threshold") val adVastThreshold: Int?,
    @Json(name = "vod_ads_enabled") val vodAdsEnabled: Boolean,
    @Json(name = "catchup_ads_enabled") val catchupAdsEnabled: Boolean
)
