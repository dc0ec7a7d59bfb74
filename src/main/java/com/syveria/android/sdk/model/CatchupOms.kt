/*
 * Moshi-parsed settings holding an API url, key and secret, all non-null strings.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CatchupOms(
    @Json(name = "api_url") val apiUrl: String,
    @Json(name = "api_key") val apiKey: String,
    @Json(name = "api_secret") val apiSecret: String
)
