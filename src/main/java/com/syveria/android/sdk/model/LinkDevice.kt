/*
 * Carries one signed-in device, read from JSON by a Moshi adapter and passed between Android
 * components as a Parcelable. The parcel constructor reads the fields back in the same order that
 * writeToParcel writes them, and CREATOR builds instances through that constructor.
 */
package com.syveria.android.sdk.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A device signed in to the account. Equality (data class) decides which entry a local removal
 * takes out.
 */
@JsonClass(generateAdapter = true)
data class LinkDevice(
    @Json(name = "id") val id: Long,
    @Json(name = "uuid") val uuid: String? = null,
    @Json(name = "platform") val platform: String? = null,
    @Json(name = "model") val model: String? = null,
    @Json(name = "device") val device: String? = null,
    @Json(name = "device_name") val deviceName: String? = null,
    @Json(name = "is_active") val active: Boolean,
    @Json(name = "eth_mac_address") val ethMacAddress: String? = null
) : Parcelable {
    /**
     * Declared in the body, so it is neither part of data-class equality nor written to the
     * parcel; an instance rebuilt from a parcel always starts unselected.
     */
    var isSelected = false

    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(uuid)
        parcel.writeString(platform)
        parcel.writeString(model)
        parcel.writeString(device)
        parcel.writeString(deviceName)
        // active travels as an int, 1 or 0, and the parcel constructor reads it back with
        // readInt() != 0.
        parcel.writeInt(if (active) 1 else 0)
        parcel.writeString(ethMacAddress)
    }

    override fun describeContents(): Int { return 0 }

    companion object CREATOR : Parcelable.Creator<LinkDevice> {
        override fun createFromParcel(parcel: Parcel): LinkDevice { return LinkDevice(parcel) }
        override fun newArray(size: Int): Array<LinkDevice?> { return arrayOfNulls(size) }
    }
}
