/*
 * Body naming a mobile number with its optional country ISO code and phone code.
 */
package com.syveria.android.sdk.network.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AuthMobileRequest(
    @Json(name = "country_iso") val countryIso: String?,
    @Json(name = "country_phone_code") val countryPhoneCode: String?,
    @Json(name = "mobile") val mobile: String
)
