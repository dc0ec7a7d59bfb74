package com.syveria.android.sdk.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A person of a title; department is "Director", "Actor" or "Acting". id opens the person's page.
 */
@JsonClass(generateAdapter = true)
class MediaCastModel(
    @Json(name = "id") val id: Long = 0,
    @Json(name = "name") val name: String = "",
    @Json(name = "department") val department: String? = null,
    @Json(name = "profile_path") val profilePath: String? = null
) : Parcelable {

    constructor(parcel: Parcel) : this(parcel.readLong(), parcel.readString()!!, parcel.readString(), parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeString(department)
        parcel.writeString(profilePath)
    }

    override fun describeContents(): Int { return 0 }

    companion object CREATOR : Parcelable.Creator<MediaCastModel> {
        override fun createFromParcel(parcel: Parcel): MediaCastModel { return MediaCastModel(parcel) }
        override fun newArray(size: Int): Array<MediaCastModel?> { return arrayOfNulls(size) }
    }
}
