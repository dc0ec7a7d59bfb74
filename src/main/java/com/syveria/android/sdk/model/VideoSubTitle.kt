/*
 * Holds one subtitle track, decoded by Moshi with both url and language required, and carried as a
 * Parcelable.
 */
package com.syveria.android.sdk.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A subtitle track of a video source.
 */
@JsonClass(generateAdapter = true)
class VideoSubTitle(
    @Json(name = "url") val url: String,
    @Json(name = "language") val language: String
) : Parcelable {

    /**
     * Both strings are non-null when writeToParcel writes them, so the !! holds; they are read in
     * the written order, url before language.
     */
    constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readString()!!)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(language)
    }

    override fun describeContents(): Int { return 0 }

    companion object CREATOR : Parcelable.Creator<VideoSubTitle> {
        override fun createFromParcel(parcel: Parcel): VideoSubTitle { return VideoSubTitle(parcel) }
        override fun newArray(size: Int): Array<VideoSubTitle?> { return arrayOfNulls(size) }
    }
}
