package com.syveria.android.sdk.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.syveria.android.sdk.model.EpgChannel

/**
 * A channel with its stream URL. Without a URL or deep link, errorCode, title and message say why
 * (e.g. the subscription expired).
 */
@JsonClass(generateAdapter = true)
class ChannelPlayResponse(
    @Json(name = "data") val data: EpgChannel? = null,
    @Json(name = "error_code") val errorCode: Int? = null,
    @Json(name = "title") val title: String? = null,
    @Json(name = "message") val message: String? = null
)
