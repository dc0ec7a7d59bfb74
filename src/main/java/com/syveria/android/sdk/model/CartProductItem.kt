package com.syveria.android.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A product of a cart. isSelected and isSubscribed are local state of the cart screen.
 */
@JsonClass(generateAdapter = true)
class CartProductItem(
    @Json(name = "product_code") val productCode: Int,
    @Json(name = "id") val id: Int,
    @Json(name = "name") val name: String,
    @Json(name = "description") val description: String,
    @Json(name = "code") val code: String,
    @Json(name = "cost") val cost: String
) {
    var isSelected = false
    var isSubscribed = false
}
