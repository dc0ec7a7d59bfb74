/*
 * Holds the price of a single-title purchase as text, decoded by Moshi and carried through
 * parcels. The price string is the parcel's only value, written and read as one nullable string,
 * so null comes back as null.
 */
package com.syveria.android.sdk.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Price of a title bought on its own (pay per view), as text.
 */
@JsonClass(generateAdapter = true)
class MediaContentPrice(@Json(name = "base_buy_price") val baseBuyPrice: String? = null) : Parcelable {

    constructor(parcel: Parcel) : this(parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(baseBuyPrice)
    }

    override fun describeContents(): Int { return 0 }

    companion object CREATOR : Parcelable.Creator<MediaContentPrice> {
        override fun createFromParcel(parcel: Parcel): MediaContentPrice { return MediaContentPrice(parcel) }
        override fun newArray(size: Int): Array<MediaContentPrice?> { return arrayOfNulls(size) }
    }
}
