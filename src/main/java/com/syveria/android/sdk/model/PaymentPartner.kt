/*
 * Holds a payment provider decoded by Moshi: only id is required, and the JSON key provider_logo
 * fills logo.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class PaymentPartner(
    @Json(name = "id") val id: Long,
    @Json(name = "name") val name: String? = null,
    @Json(name = "code") val code: String? = null,
    @Json(name = "provider_logo") val logo: String? = null
)
