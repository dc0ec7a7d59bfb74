/*
 * Holds a channel category's image path, decoded by Moshi and carried as a Parcelable. The one
 * nullable string is the parcel's only content, so the constructor reads exactly what
 * writeToParcel wrote, null included.
 */
package com.syveria.android.sdk.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Image of a channel category; thumb is an OMS storage path.
 */
@JsonClass(generateAdapter = true)
class MediaThumbnail(@Json(name = "thumb") val thumb: String? = null) : Parcelable {

    constructor(parcel: Parcel) : this(parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(thumb)
    }

    override fun describeContents(): Int { return 0 }

    companion object CREATOR : Parcelable.Creator<MediaThumbnail> {
        override fun createFromParcel(parcel: Parcel): MediaThumbnail { return MediaThumbnail(parcel) }
        override fun newArray(size: Int): Array<MediaThumbnail?> { return arrayOfNulls(size) }
    }
}
