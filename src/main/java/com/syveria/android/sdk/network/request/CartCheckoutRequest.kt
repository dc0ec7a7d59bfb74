/*
 * Checkout body pairing the cart token with the chosen payment driver; both are required.
 */
package com.syveria.android.sdk.network.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CartCheckoutRequest(
    @Json(name = "cart_token") val cartToken: String,
    @Json(name = "payment_driver") val paymentDriver: String
)
