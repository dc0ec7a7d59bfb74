/*
 * Moshi-parsed region record whose seven fields are all nullable with null defaults, so any JSON
 * key may be absent or null and parsing still succeeds.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class GeoRegion(
    @Json(name = "id") val id: Int? = null,
    @Json(name = "division") val division: String? = null,
    @Json(name = "region") val region: String? = null,
    @Json(name = "code") val code: String? = null,
    @Json(name = "country") val country: String? = null,
    @Json(name = "country_iso") val countryIso: String? = null,
    @Json(name = "postal_code") val postalCode: String? = null
)
