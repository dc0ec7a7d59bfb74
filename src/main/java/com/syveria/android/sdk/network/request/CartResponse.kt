package com.syveria.android.sdk.network.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.syveria.android.sdk.model.CartProductItem
import com.syveria.android.sdk.model.CasPaymentModel

/**
 * A cart: its token, totals, the payment drivers offered and the products in it.
 */
@JsonClass(generateAdapter = true)
data class CartResponse(
    @Json(name = "cart_token") val cartToken: String,
    @Json(name = "summary") val summary: CartSummary,
    @Json(name = "payments") val payments: List<CasPaymentModel>?,
    @Json(name = "products") val products: List<CartProductItem>?
)
