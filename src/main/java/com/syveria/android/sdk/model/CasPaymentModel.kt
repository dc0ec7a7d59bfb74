package com.syveria.android.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A payment driver. callbackResults is the part of the payment page URL that ends the payment.
 */
@JsonClass(generateAdapter = true)
class CasPaymentModel(
    @Json(name = "code") val code: String,
    @Json(name = "title") val title: String,
    @Json(name = "description") val description: String?,
    @Json(name = "callback_results") val callbackResults: String?
)
