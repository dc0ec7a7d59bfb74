/*
 * A JSON-parsed Parcelable with no state. Writing it emits nothing, and reading it consumes
 * nothing from the parcel.
 */
package com.syveria.android.sdk.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

/**
 * The provider of an ad; no field of it is read.
 */
@JsonClass(generateAdapter = true)
class AdProvider() : Parcelable {

    /**
     * There is no data to read, so the parcel is left untouched and the empty instance is built.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(parcel: Parcel) : this()

    override fun writeToParcel(parcel: Parcel, flags: Int) {}

    override fun describeContents(): Int { return 0 }

    companion object CREATOR : Parcelable.Creator<AdProvider> {
        override fun createFromParcel(parcel: Parcel): AdProvider { return AdProvider(parcel) }
        override fun newArray(size: Int): Array<AdProvider?> { return arrayOfNulls(size) }
    }
}
