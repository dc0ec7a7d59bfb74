/*
 * Moshi reads the provider from JSON, and it is parceled as id, name and appKey in that order. The
 * Parcel constructor reads them back in the same order.
 */
package com.syveria.android.sdk.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class EpgChannelProvider(
    @Json(name = "id") val id: Long = 0,
    @Json(name = "name") val name: String?,
    @Json(name = "app_key") val appKey: String?
) : Parcelable {

    /**
     * id is a non-null Long written with writeLong, so readLong always gets a value here; the two
     * strings may come back null.
     */
    constructor(parcel: Parcel) : this(parcel.readLong(), parcel.readString(), parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeString(appKey)
    }

    override fun describeContents(): Int { return 0 }

    companion object CREATOR : Parcelable.Creator<EpgChannelProvider> {
        override fun createFromParcel(parcel: Parcel): EpgChannelProvider { return EpgChannelProvider(parcel) }
        override fun newArray(size: Int): Array<EpgChannelProvider?> { return arrayOfNulls(size) }
    }
}
