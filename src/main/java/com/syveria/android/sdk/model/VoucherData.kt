package com.syveria.android.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Answer to a voucher redeem.
 */
@JsonClass(generateAdapter = true)
class VoucherData(
    @Json(name = "from") val from: String?,
    @Json(name = "message") val message: String?
)
