/*
 * Describes one menu entry, decoded from JSON by Moshi and carried as a Parcelable together with
 * its nested MenuContentMeta. The parcel constructor reads the nine values in exactly the order
 * writeToParcel writes them.
 */
package com.syveria.android.sdk.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * An entry of the operator's menu contents (launcher apps and links), sorted by position.
 */
@JsonClass(generateAdapter = true)
class MenuContentModel(
    @Json(name = "id") val id: Long,
    @Json(name = "name") val name: String,
    @Json(name = "url") val url: String? = null,
    @Json(name = "icon") val icon: String? = null,
    @Json(name = "type") val type: String,
    @Json(name = "fallback_url") val fallbackUrl: String? = null,
    @Json(name = "meta") val meta: MenuContentMeta? = null,
    @Json(name = "platform") val platform: String? = null,
    @Json(name = "position") val position: Int? = null
) : Parcelable {

    /**
     * name and type are non-null when written, so their !! holds for parcels from writeToParcel;
     * meta is read with MenuContentMeta's class loader, and position is read only when a non-zero
     * flag precedes it.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readParcelable(MenuContentMeta::class.java.classLoader),
        parcel.readString(),
        parcel.takeIf { parcel.readInt() != 0 }?.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeString(url)
        parcel.writeString(icon)
        parcel.writeString(type)
        parcel.writeString(fallbackUrl)
        parcel.writeParcelable(meta, flags)
        parcel.writeString(platform)
        // A presence flag goes before the value: position 3 writes 1 then 3, null writes only 0,
        // so the reader consumes a second int only after a flag of 1.
        position?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int { return 0 }

    companion object CREATOR : Parcelable.Creator<MenuContentModel> {
        override fun createFromParcel(parcel: Parcel): MenuContentModel { return MenuContentModel(parcel) }
        override fun newArray(size: Int): Array<MenuContentModel?> { return arrayOfNulls(size) }
    }
}
