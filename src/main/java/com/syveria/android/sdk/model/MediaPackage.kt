/*
 * Describes a purchasable VOD package with its name and description in two forms each (the _tr
 * keys), a code and a cost as text. Moshi decodes it from JSON; as a Parcelable it writes all six
 * nullable strings in declaration order.
 */
package com.syveria.android.sdk.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A VOD package that can be bought; cost is the price as text.
 */
@JsonClass(generateAdapter = true)
class MediaPackage(
    @Json(name = "name") val name: String?,
    @Json(name = "name_tr") val nameTranslation: String?,
    @Json(name = "description") val description: String?,
    @Json(name = "description_tr") val descriptionTranslation: String?,
    @Json(name = "code") val code: String?,
    @Json(name = "cost") val cost: String?
) : Parcelable {

    /**
     * The six reads must follow the order of the writes below, since a parcel carries no field
     * names; swapping two lines would silently swap two texts.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(), parcel.readString(), parcel.readString(),
        parcel.readString(), parcel.readString(), parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(nameTranslation)
        parcel.writeString(description)
        parcel.writeString(descriptionTranslation)
        parcel.writeString(code)
        parcel.writeString(cost)
    }

    override fun describeContents(): Int { return 0 }

    companion object CREATOR : Parcelable.Creator<MediaPackage> {
        override fun createFromParcel(parcel: Parcel): MediaPackage { return MediaPackage(parcel) }
        override fun newArray(size: Int): Array<MediaPackage?> { return arrayOfNulls(size) }
    }
}
