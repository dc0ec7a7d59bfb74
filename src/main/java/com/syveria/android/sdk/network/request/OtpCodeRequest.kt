package com.syveria.android.sdk.network.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The code typed for a sign-up OTP, with the token of that OTP.
 */
@JsonClass(generateAdapter = true)
data class OtpCodeRequest(
    @Json(name = "device") val device: DeviceRequest,
    @Json(name = "otp_code_token") val otpCodeToken: String? = null,
    @Json(name = "scope") val scope: String,
    @Json(name = "code") val code: String
)
