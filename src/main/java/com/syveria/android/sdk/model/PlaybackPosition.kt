/*
 * Holds a resume point and the video's duration, both optional, decoded by Moshi under the
 * property names themselves since no @Json names are given, and carried as a Parcelable.
 */
package com.syveria.android.sdk.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

/**
 * Where the viewer stopped a video, for resume.
 */
@JsonClass(generateAdapter = true)
class PlaybackPosition(
    val resume_position: Long?,
    val duration: Long?
) : Parcelable {
    var isSelected = false

    /**
     * Share of the video already watched, 0 to 100; 0 without a duration.
     */
    fun resumePercentage(): Int {
        val total = duration ?: 0
        // Without a positive duration there is nothing to divide by, so the share is 0.
        if (total <= 0) return 0
        // Long arithmetic truncates: 1800 of 3600 gives 180000 / 3600 = 50, and 100 of 3000 gives
        // 3; a missing position counts as 0.
        return ((resume_position ?: 0) * 100 / total).toInt()
    }

    constructor(parcel: Parcel) : this(
        parcel.takeIf { parcel.readInt() != 0 }?.readLong(),
        parcel.takeIf { parcel.readInt() != 0 }?.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        resume_position?.let { parcel.writeInt(1); parcel.writeLong(it) } ?: parcel.writeInt(0)
        duration?.let { parcel.writeInt(1); parcel.writeLong(it) } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int { return 0 }

    companion object CREATOR : Parcelable.Creator<PlaybackPosition> {
        override fun createFromParcel(parcel: Parcel): PlaybackPosition { return PlaybackPosition(parcel) }
        override fun newArray(size: Int): Array<PlaybackPosition?> { return arrayOfNulls(size) }
    }
}
