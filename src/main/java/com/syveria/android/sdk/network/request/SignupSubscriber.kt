/*
 * Optional subscriber block of SignUpDataRequest; every field is a nullable String, age included,
 * so a number is sent as text.
 */
package com.syveria.android.sdk.network.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SignupSubscriber(
    @Json(name = "first_name") val firstName: String?,
    @Json(name = "middle_name") val middleName: String?,
    @Json(name = "last_name") val lastName: String?,
    @Json(name = "genre") val genre: String?,
    @Json(name = "age") val age: String?
)
