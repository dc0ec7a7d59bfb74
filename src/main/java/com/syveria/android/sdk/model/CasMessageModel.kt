/*
 * Holds a message with an integer type, an optional title and optional text, which Moshi can read
 * through its generated adapter and which Android components can pass to each other as a
 * Parcelable.
 */
package com.syveria.android.sdk.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CasMessageModel(
        @Json(name = "type") var type: Int,
        @Json(name = "title") val title: String? = null,
        @Json(name = "message") var message: String? = null
) : Parcelable {
    /**
     * This flag is not written to the parcel, so a copy rebuilt through CREATOR always starts with
     * isSelected false.
     */
    var isSelected = false

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written as int, string, string, and createFromParcel must read them back in
     * exactly that order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeString(title)
        parcel.writeString(message)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CasMessageModel> = object : Parcelable.Creator<CasMessageModel> {
            override fun createFromParcel(parcel: Parcel): CasMessageModel {
                return CasMessageModel(parcel.readInt(), parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<CasMessageModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
