/*
 * Moshi-parsed pair of a currency and its symbol, both non-null strings.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CurrencyModel(
    @Json(name = "currency_symbol") val currencySymbol: String,
    @Json(name = "currency") val currency: String
)
