/*
 * Holds optional display and app-link metadata for a menu entry, which Moshi's generated adapter
 * reads from JSON and Android carries between components as a Parcelable. As a data class, it
 * compares and hashes by its four values.
 */
package com.syveria.android.sdk.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MenuContentMeta(
    @Json(name = "placement") val placement: String? = null,
    @Json(name = "description") val description: String? = null,
    @Json(name = "android_app_link") val androidAppLink: String? = null,
    @Json(name = "app_download_url") val appDownloadUrl: String? = null
) : Parcelable
{
    // All four fields are strings, and writeString and readString carry null directly, so no
    // presence flags are needed. The read order must still match writeToParcel.
    constructor(parcel: Parcel) : this(
        placement = parcel.readString(),
        description = parcel.readString(),
        androidAppLink = parcel.readString(),
        appDownloadUrl = parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(placement)
        parcel.writeString(description)
        parcel.writeString(androidAppLink)
        parcel.writeString(appDownloadUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    // The companion is named CREATOR so that Android finds it as the static creator field.
    companion object CREATOR : Parcelable.Creator<MenuContentMeta> {
        override fun createFromParcel(parcel: Parcel): MenuContentMeta {
            return MenuContentMeta(parcel)
        }

        override fun newArray(size: Int): Array<MenuContentMeta?> {
            return arrayOfNulls(size)
        }
    }
}
