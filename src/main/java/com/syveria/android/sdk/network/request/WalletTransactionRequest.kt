package com.syveria.android.sdk.network.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A wallet payment to create; extra names what is bought (movieId or videoPackageCode).
 */
@JsonClass(generateAdapter = true)
data class WalletTransactionRequest(
    @Json(name = "amount") val amount: String?,
    @Json(name = "type") val type: String?,
    @Json(name = "sandbox") val sandbox: Boolean?,
    @Json(name = "extra") val extra: Map<String, String>
)
