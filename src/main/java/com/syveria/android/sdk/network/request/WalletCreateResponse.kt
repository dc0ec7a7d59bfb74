package com.syveria.android.sdk.network.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A created wallet transaction; traceNumber identifies it for the QR payment.
 */
@JsonClass(generateAdapter = true)
data class WalletCreateResponse(
    @Json(name = "trace_number") val traceNumber: Long,
    @Json(name = "product_code") val productCode: Long,
    @Json(name = "amount") val amount: Long,
    @Json(name = "grand_total") val grandTotal: Long,
    @Json(name = "platform_fees") val platformFees: Long,
    @Json(name = "vat_fees") val vatFees: Long
)
