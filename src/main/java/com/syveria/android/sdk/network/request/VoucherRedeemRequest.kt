/*
 * Request body carrying one voucher code, serialized under the key voucher_code.
 */
package com.syveria.android.sdk.network.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VoucherRedeemRequest(
    @Json(name = "voucher_code") val voucher_code: String
)
