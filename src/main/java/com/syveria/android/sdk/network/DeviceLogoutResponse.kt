package com.syveria.android.sdk.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Answer of a linked device's logout; only the HTTP status counts.
 */
@JsonClass(generateAdapter = true)
class DeviceLogoutResponse(
    @Json(name = "status") val status: Boolean? = null,
    @Json(name = "message") val message: String? = null
)
