package com.syveria.android.sdk.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Answer of calls whose body is not read; only the HTTP status counts.
 */
@JsonClass(generateAdapter = true)
class BaseResponse(
    @Json(name = "status") val status: Boolean? = null,
    @Json(name = "message") val message: String? = null
)
