/*
 * Describes one person of a title, decoded by Moshi and moved between components as a Parcelable,
 * with the person's titles nested as a typed list of MediaDataModel. Parcel fields are read back
 * in the exact order writeToParcel writes them.
 */
package com.syveria.android.sdk.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A person of a title; department is "Director", "Actor" or "Acting". id opens the person's page,
 * which also shows the biography and the person's titles (media).
 */
@JsonClass(generateAdapter = true)
class MediaCastModel(
    @Json(name = "id") val id: Long = 0,
    @Json(name = "name") val name: String = "",
    @Json(name = "department") val department: String? = null,
    @Json(name = "profile_path") val profilePath: String? = null,
    @Json(name = "biography") val biography: String? = null,
    @Json(name = "media") val media: List<MediaDataModel>? = null
) : Parcelable {

    /**
     * name is never null when written, so the !! holds for parcels made by writeToParcel; a null
     * media list is written by writeTypedList as a -1 count and comes back from
     * createTypedArrayList as null.
     */
    constructor(parcel: Parcel) : this(parcel.readLong(), parcel.readString()!!, parcel.readString(), parcel.readString(),
        parcel.readString(), parcel.createTypedArrayList(MediaDataModel.CREATOR))

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeString(department)
        parcel.writeString(profilePath)
        parcel.writeString(biography)
        parcel.writeTypedList(media)
    }

    override fun describeContents(): Int { return 0 }

    companion object CREATOR : Parcelable.Creator<MediaCastModel> {
        override fun createFromParcel(parcel: Parcel): MediaCastModel { return MediaCastModel(parcel) }
        override fun newArray(size: Int): Array<MediaCastModel?> { return arrayOfNulls(size) }
    }
}
