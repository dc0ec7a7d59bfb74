package com.syveria.android.sdk.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.syveria.android.sdk.model.LanguageModel
import com.syveria.android.sdk.model.MediaCountry
import com.syveria.android.sdk.model.NameValueModel

/**
 * Values the VOD filters offer.
 */
@JsonClass(generateAdapter = true)
class FilterResponse(
    @Json(name = "languages") val languages: List<LanguageModel>?,
    @Json(name = "ratings") val ratings: List<NameValueModel>?,
    @Json(name = "countries") val countries: List<MediaCountry>?,
    @Json(name = "years") val years: List<String>?
)
