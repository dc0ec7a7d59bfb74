package com.syveria.android.sdk.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

/**
 * A season of a TV show; no field of it is read.
 */
@JsonClass(generateAdapter = true)
class MediaSeason() : Parcelable {

    @Suppress("UNUSED_PARAMETER")
    constructor(parcel: Parcel) : this()

    override fun writeToParcel(parcel: Parcel, flags: Int) {}

    override fun describeContents(): Int { return 0 }

    companion object CREATOR : Parcelable.Creator<MediaSeason> {
        override fun createFromParcel(parcel: Parcel): MediaSeason { return MediaSeason(parcel) }
        override fun newArray(size: Int): Array<MediaSeason?> { return arrayOfNulls(size) }
    }
}
