/*
 * Moshi parses ad media from JSON, and the class is Parcelable. writeToParcel writes mediaUrl,
 * hlsUrl and mimeType in the same order the Parcel constructor reads them back.
 */
package com.syveria.android.sdk.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The media of an ad: a banner image or a video (hlsUrl preferred when present).
 */
@JsonClass(generateAdapter = true)
class AdMediaModel(
    @Json(name = "media_url") val mediaUrl: String,
    @Json(name = "hls_url") val hlsUrl: String? = null,
    @Json(name = "mime_type") val mimeType: String? = null
) : Parcelable {

    /**
     * mediaUrl is non-null and is always written first, so readString()!! holds for any parcel
     * made by writeToParcel; the other two may come back null.
     */
    constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readString(), parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mediaUrl)
        parcel.writeString(hlsUrl)
        parcel.writeString(mimeType)
    }

    override fun describeContents(): Int { return 0 }

    companion object CREATOR : Parcelable.Creator<AdMediaModel> {
        override fun createFromParcel(parcel: Parcel): AdMediaModel { return AdMediaModel(parcel) }
        override fun newArray(size: Int): Array<AdMediaModel?> { return arrayOfNulls(size) }
    }
}
