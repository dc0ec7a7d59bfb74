/*
 * Stands for a trailer with no fields: Moshi decodes it from any JSON object, and its parcel form
 * writes and reads nothing, so it takes no bytes in a parcel.
 */
package com.syveria.android.sdk.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

/**
 * A clip (trailer) of a title; no field of it is read.
 */
@JsonClass(generateAdapter = true)
class VideoClip() : Parcelable {

    @Suppress("UNUSED_PARAMETER")
    constructor(parcel: Parcel) : this()

    override fun writeToParcel(parcel: Parcel, flags: Int) {}

    override fun describeContents(): Int { return 0 }

    companion object CREATOR : Parcelable.Creator<VideoClip> {
        override fun createFromParcel(parcel: Parcel): VideoClip { return VideoClip(parcel) }
        override fun newArray(size: Int): Array<VideoClip?> { return arrayOfNulls(size) }
    }
}
