package com.syveria.android.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * An age rating; restrict is the highest channel content rating the code allows.
 */
@JsonClass(generateAdapter = true)
class ContentRating(
    @Json(name = "restrict") val restrict: Int,
    @Json(name = "name") val name: String,
    @Json(name = "code") val code: String
)
