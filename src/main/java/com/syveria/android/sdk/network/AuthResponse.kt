package com.syveria.android.sdk.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.syveria.android.sdk.model.OmsConfiguration
import com.syveria.android.sdk.model.User

/**
 * Answer of the sign-in, sign-up, token refresh and account calls. During sign-up the OTP step
 * answers with otpCodeToken instead of an access token.
 */
@JsonClass(generateAdapter = true)
class AuthResponse(
    @Json(name = "auth") val auth: User? = null,
    @Json(name = "configuration") val configuration: OmsConfiguration? = null,
    @Json(name = "access_token") val accessToken: String? = null,
    @Json(name = "otp_code_token") val otpCodeToken: String? = null,
    @Json(name = "message") val message: String? = null
)
