/*
 * Optional meta block of SignUpDataRequest; by default Moshi leaves null fields out of the JSON.
 */
package com.syveria.android.sdk.network.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SignupMeta(
    @Json(name = "region") val region: String?,
    @Json(name = "installation_address") val installationAddress: String?,
    @Json(name = "device_type") val deviceType: String?
)
