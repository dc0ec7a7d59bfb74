/*
 * Holds one TV season, decoded by Moshi and passed on as a Parcelable. The name goes first, then
 * the episodes as a typed list of MediaVideo; a null list is written as a -1 count and read back
 * as null by createTypedArrayList.
 */
package com.syveria.android.sdk.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A season of a TV show with its episodes.
 */
@JsonClass(generateAdapter = true)
class MediaSeason(
    @Json(name = "name") val name: String?,
    @Json(name = "episodes") val episodes: List<MediaVideo>?
) : Parcelable {

    constructor(parcel: Parcel) : this(parcel.readString(), parcel.createTypedArrayList(MediaVideo.CREATOR))

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeTypedList(episodes)
    }

    override fun describeContents(): Int { return 0 }

    companion object CREATOR : Parcelable.Creator<MediaSeason> {
        override fun createFromParcel(parcel: Parcel): MediaSeason { return MediaSeason(parcel) }
        override fun newArray(size: Int): Array<MediaSeason?> { return arrayOfNulls(size) }
    }
}
