package com.syveria.android.sdk.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

/**
 * A production country of a title; no field of it is read.
 */
@JsonClass(generateAdapter = true)
class MediaCountry() : Parcelable {

    @Suppress("UNUSED_PARAMETER")
    constructor(parcel: Parcel) : this()

    override fun writeToParcel(parcel: Parcel, flags: Int) {}

    override fun describeContents(): Int { return 0 }

    companion object CREATOR : Parcelable.Creator<MediaCountry> {
        override fun createFromParcel(parcel: Parcel): MediaCountry { return MediaCountry(parcel) }
        override fun newArray(size: Int): Array<MediaCountry?> { return arrayOfNulls(size) }
    }
}
