/*
 * Holds a scheme string and a URL that a Moshi-generated adapter reads from JSON. It is passed
 * between components as a Parcelable, written and read as two strings in the same order.
 */
package com.syveria.android.sdk.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class MediaDrmInfo(@Json(name = "scheme") val scheme: String,
                   @Json(name = "url") val url: String) : Parcelable {

    /**
     * Both strings must be present in the parcel, because a null read throws NullPointerException
     * through !!.
     */
    constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readString()!!)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(scheme)
        parcel.writeString(url)
    }

    override fun describeContents(): Int { return 0 }

    companion object CREATOR : Parcelable.Creator<MediaDrmInfo> {
        override fun createFromParcel(parcel: Parcel) : MediaDrmInfo { return MediaDrmInfo(parcel) }
        override fun newArray(size: Int): Array<MediaDrmInfo?> { return arrayOfNulls(size) }
    }
}
