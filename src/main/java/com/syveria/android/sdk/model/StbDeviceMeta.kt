/*
 * Holds the set-top box record decoded by Moshi: id is required, while the device type, version,
 * installation name and address, and region fields may be null.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class StbDeviceMeta(
    @Json(name = "id") val id: Int,
    @Json(name = "device_type") val deviceType: String?,
    @Json(name = "version") val version: String?,
    @Json(name = "installation_name") val installation_name: String?,
    @Json(name = "installation_address") val installation_address: String?,
    @Json(name = "region_code") val region_code: String?,
    @Json(name = "region") val region: String?
)
