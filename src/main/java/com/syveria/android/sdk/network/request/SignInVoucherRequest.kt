/*
 * Sign-in body with a voucher code: the same app fields and DeviceRequest as SignInRequest, with
 * voucher_code in place of token; every field is required.
 */
package com.syveria.android.sdk.network.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SignInVoucherRequest(
    @Json(name = "x_syveria_id") val x_syveria_id: String,
    @Json(name = "app_platform") val appPlatform: String,
    @Json(name = "app_version_code") val appVersionCode: Int,
    @Json(name = "app_version") val appVersion: String,
    @Json(name = "voucher_code") val voucher_code: String,
    @Json(name = "device") val device: DeviceRequest
)
