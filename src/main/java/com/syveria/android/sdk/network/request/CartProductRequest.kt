/*
 * Body sending CartProductItem entries for the cart named by cartToken; an empty list is sent as
 * [].
 */
package com.syveria.android.sdk.network.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.syveria.android.sdk.model.CartProductItem

@JsonClass(generateAdapter = true)
data class CartProductRequest(
    @Json(name = "cart_token") val cartToken: String,
    @Json(name = "products") val products: List<CartProductItem>
)
