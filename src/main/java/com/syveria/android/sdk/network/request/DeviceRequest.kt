package com.syveria.android.sdk.network.request

import com.squareup.moshi.JsonClass

/**
 * The device object sent in every sign-in body.
 */
@JsonClass(generateAdapter = true)
data class DeviceRequest(
    val device: String,
    val platform: String? = null,
    val model: String? = null,
    val model_localized: String? = null,
    val device_id: String? = null,
    val device_name: String? = null,
    val system_version: String? = null,
    val system_name: String? = null
)
