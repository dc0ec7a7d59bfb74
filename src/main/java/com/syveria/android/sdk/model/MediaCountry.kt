package com.syveria.android.sdk.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A production country of a title: code is the VOD filter value, name what the filter list shows.
 */
@JsonClass(generateAdapter = true)
class MediaCountry(
    @Json(name = "code") val code: String?,
    @Json(name = "name") val name: String?
) : Parcelable {

    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(name)
    }

    override fun describeContents(): Int { return 0 }

    companion object CREATOR : Parcelable.Creator<MediaCountry> {
        override fun createFromParcel(parcel: Parcel): MediaCountry { return MediaCountry(parcel) }
        override fun newArray(size: Int): Array<MediaCountry?> { return arrayOfNulls(size) }
    }
}
