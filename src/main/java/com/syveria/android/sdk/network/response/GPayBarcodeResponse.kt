package com.syveria.android.sdk.network.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Answer to a QR payment request; respCode.rc "0000" means privateData.qrdata is the QR text.
 */
@JsonClass(generateAdapter = true)
data class GPayBarcodeResponse(
    @Json(name = "resp_code") val respCode: GPayBarcodeResponseCode?,
    @Json(name = "private_data") val privateData: GPayBarcodeResponsePrivate?
)

@JsonClass(generateAdapter = true)
data class GPayBarcodeResponseCode(
    @Json(name = "rc") val rc: String?,
    @Json(name = "msg") val msg: String?
)

@JsonClass(generateAdapter = true)
data class GPayBarcodeResponsePrivate(
    @Json(name = "qrdata") val qrdata: String?
)
