package com.syveria.android.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The MQTT broker the app subscribes to for operator messages.
 */
@JsonClass(generateAdapter = true)
class MqttConnectionModel(
    @Json(name = "host") val host: String,
    @Json(name = "port") val port: Int,
    @Json(name = "username") val username: String,
    @Json(name = "password") val password: String
)
