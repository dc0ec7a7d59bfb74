/*
 * Holds the wallet balance decoded by Moshi, both forms carried as text.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class UserWallet(
    @Json(name = "balance") val balance: String,
    @Json(name = "balance_float") val balanceFloat: String
)
