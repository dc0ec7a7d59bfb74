package com.syveria.android.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A language offered by the VOD filters: code is the filter value, name what the list shows.
 */
@JsonClass(generateAdapter = true)
class LanguageModel(
    @Json(name = "code") val code: String,
    @Json(name = "name") val name: String?
)
