/*
 * Cart totals as Doubles; all four are non-null, so a missing or null one fails the parse.
 */
package com.syveria.android.sdk.network.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CartSummary(
    @Json(name = "sub_total") val subTotal: Double,
    @Json(name = "discount") val discount: Double,
    @Json(name = "tax") val tax: Double,
    @Json(name = "total") val total: Double
)
