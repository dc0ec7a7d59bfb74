/*
 * Parcelable JSON type with no fields. writeToParcel writes nothing and the Parcel constructor
 * reads nothing, so a round trip produces a fresh empty instance.
 */
package com.syveria.android.sdk.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

/**
 * Tracking callbacks of an ad; no field of it is read.
 */
@JsonClass(generateAdapter = true)
class AdCallback() : Parcelable {

    /**
     * The parcel is ignored because nothing was written to it.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(parcel: Parcel) : this()

    override fun writeToParcel(parcel: Parcel, flags: Int) {}

    override fun describeContents(): Int { return 0 }

    companion object CREATOR : Parcelable.Creator<AdCallback> {
        override fun createFromParcel(parcel: Parcel): AdCallback { return AdCallback(parcel) }
        override fun newArray(size: Int): Array<AdCallback?> { return arrayOfNulls(size) }
    }
}
