/*
 * Holds the three purchase-screen texts decoded by Moshi from their ppv_ and package_ keys, and
 * carries them across components as a Parcelable.
 */
package com.syveria.android.sdk.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Texts shown on the purchase screen for pay-per-view and package purchases.
 */
@JsonClass(generateAdapter = true)
class MediaTemplate(
    @Json(name = "ppv_description_msg") val payPerViewMsg: String?,
    @Json(name = "ppv_activation_msg") val payPerViewActivationMsg: String?,
    @Json(name = "package_activation_msg") val packageActivationMsg: String?
) : Parcelable {

    /**
     * Reads the three strings in the order writeToParcel writes them: pay-per-view description,
     * pay-per-view activation, then package activation; any of them may be null.
     */
    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString(), parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(payPerViewMsg)
        parcel.writeString(payPerViewActivationMsg)
        parcel.writeString(packageActivationMsg)
    }

    override fun describeContents(): Int { return 0 }

    companion object CREATOR : Parcelable.Creator<MediaTemplate> {
        override fun createFromParcel(parcel: Parcel): MediaTemplate { return MediaTemplate(parcel) }
        override fun newArray(size: Int): Array<MediaTemplate?> { return arrayOfNulls(size) }
    }
}
