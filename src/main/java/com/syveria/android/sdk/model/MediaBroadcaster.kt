/*
 * Holds a broadcaster's logo path, decoded from JSON by Moshi and carried through parcels as a
 * Parcelable. The single nullable string is the parcel's only value, written and read once, so a
 * null path comes back as null.
 */
package com.syveria.android.sdk.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The broadcaster of a title; profilePath is its logo on the VOD storage.
 */
@JsonClass(generateAdapter = true)
class MediaBroadcaster(@Json(name = "profile_path") val profilePath: String? = null) : Parcelable {

    constructor(parcel: Parcel) : this(parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(profilePath)
    }

    override fun describeContents(): Int { return 0 }

    companion object CREATOR : Parcelable.Creator<MediaBroadcaster> {
        override fun createFromParcel(parcel: Parcel): MediaBroadcaster { return MediaBroadcaster(parcel) }
        override fun newArray(size: Int): Array<MediaBroadcaster?> { return arrayOfNulls(size) }
    }
}
