package com.syveria.android.sdk.network.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Answer to a sign-up verification request: the OTP token for the code screen.
 */
@JsonClass(generateAdapter = true)
data class TokenResponse(
    @Json(name = "message") val message: String? = null,
    @Json(name = "mobile") val mobile: String? = null,
    @Json(name = "token") val token: String?
)
