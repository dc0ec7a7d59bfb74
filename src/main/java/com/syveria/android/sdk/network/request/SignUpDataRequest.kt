package com.syveria.android.sdk.network.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Sign-up after the OTP check; otpCodeToken is the token that check returned.
 */
@JsonClass(generateAdapter = true)
data class SignUpDataRequest(
    @Json(name = "name") val name: String,
    @Json(name = "password") val password: String,
    @Json(name = "password_confirmation") val passwordConfirmation: String,
    @Json(name = "scope") val scope: String,
    @Json(name = "device") val device: DeviceRequest,
    @Json(name = "otp_code_token") val otpCodeToken: String? = null,
    @Json(name = "meta") val meta: SignupMeta? = null,
    @Json(name = "subscriber") val subscriber: SignupSubscriber? = null
)
