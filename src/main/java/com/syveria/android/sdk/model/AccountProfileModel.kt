/*
 * Moshi parses the profile from JSON, and it is Parcelable so it can be passed between components.
 * The Parcel constructor and writeToParcel must agree field by field, in this order: id, name,
 * icon, contentRating, then the three flags as ints. drawableId, isSelected and tag are not
 * written to the parcel, so a restored copy has null, false and null.
 */
package com.syveria.android.sdk.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A viewing profile of the account. The Gson names equal the Moshi names, because the default
 * profile is stored with Gson and read back with Moshi.
 */
@JsonClass(generateAdapter = true)
class AccountProfileModel(
    @Json(name = "id") val id: Long,
    @Json(name = "name") val name: String? = null,
    @Json(name = "icon") val icon: String? = null,
    @SerializedName("content_rating") @Json(name = "content_rating") val contentRating: String,
    @SerializedName("parental_lock") @Json(name = "parental_lock") val parentalLock: Boolean = false,
    @SerializedName("is_kids") @Json(name = "is_kids") val isKids: Boolean = false,
    @Json(name = "default") val default: Boolean = false
) : Parcelable {
    // Local state, not part of the parcel.
    var drawableId: Int? = null
    var isSelected = false
    var tag: String? = null

    /**
     * The readString()!! on contentRating is safe to rely on because writeToParcel always writes
     * that non-null string in this position, and any nonzero int reads back as true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeString(icon)
        parcel.writeString(contentRating)
        parcel.writeInt(if (parentalLock) 1 else 0)
        parcel.writeInt(if (isKids) 1 else 0)
        // Each flag is written as 1 or 0. For example, a default profile writes 1 as its last int.
        parcel.writeInt(if (default) 1 else 0)
    }

    override fun describeContents(): Int { return 0 }

    /**
     * Naming the companion CREATOR puts a static CREATOR field on the class, which is where
     * Android looks for the Parcelable creator.
     */
    companion object CREATOR : Parcelable.Creator<AccountProfileModel> {
        override fun createFromParcel(parcel: Parcel): AccountProfileModel { return AccountProfileModel(parcel) }
        /**
         * The framework fills the array of nulls one element at a time.
         */
        override fun newArray(size: Int): Array<AccountProfileModel?> { return arrayOfNulls(size) }
    }
}
