/*
 * Holds one set-top box record for Moshi JSON conversion, with each property bound to its
 * snake_case key.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi's generated adapter fails parsing when id, max_devices or status is missing or null, since
 * they are non-null, while the nullable fields may be absent.
 */
@JsonClass(generateAdapter = true)
data class StbDevice(
    @Json(name = "id") var id: Int,
    @Json(name = "cas_serial_number") var casSerialNo: String?,
    @Json(name = "activation_date") var activationDate: String?,
    @Json(name = "deactivation_date") var deactivationDate: String?,
    @Json(name = "signature") var signature: String?,
    @Json(name = "max_devices") var maxDevices: Int,
    @Json(name = "devices_in_usages") var devicesInUsages: Int?,
    @Json(name = "alacarte_packages") var alacartePackages: List<AlacartePackage>?,
    @Json(name = "alacarte_channels") var alacarteChannels: List<AlacarteChannel>?,
    @Json(name = "geo_region") var geoRegion: GeoRegion?,
    @Json(name = "meta") var stbMeta: StbDeviceMeta?,
    @Json(name = "status") var status: Boolean,
)
