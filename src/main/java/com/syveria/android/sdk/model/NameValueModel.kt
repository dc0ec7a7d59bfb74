package com.syveria.android.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A named value (content language, rating, feedback reason). Also read by Gson from the bundled
 * languages asset, so field names equal the JSON names.
 */
@JsonClass(generateAdapter = true)
class NameValueModel(
    @Json(name = "name") val name: String,
    @Json(name = "value") val value: String
) {
    var isSelected = false
}
