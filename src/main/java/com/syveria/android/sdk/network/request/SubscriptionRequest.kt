package com.syveria.android.sdk.network.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Entitlement check of one device for a channel or a VOD title.
 */
@JsonClass(generateAdapter = true)
data class SubscriptionRequest(
    @Json(name = "uuid") val uuid: String,
    @Json(name = "eth_mac_address") val ethernetAddress: String?,
    @Json(name = "channel_id") val channelId: String?,
    @Json(name = "media_uuid") val mediaId: String?,
    @Json(name = "service_type") val serviceType: String?
)
