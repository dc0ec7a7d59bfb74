/*
 * Models the JSON reply to a URL-signing request, which Moshi parses through
 * SignUrlResponseJsonAdapter; url is required and every other field defaults to null.
 */
package com.syveria.android.sdk.network.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class SignUrlResponse (
    @Json(name = "status") val status: Boolean? = null,
    @Json(name = "message") val message: String? = null,
    @Json(name = "url") val url: String,
    @Json(name = "appends") val appends: String? = null,
    @Json(name = "params") val params: Map<String, String?>? = null
)
