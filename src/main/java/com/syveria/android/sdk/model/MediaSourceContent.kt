/*
 * Describes one playable source of media content, which Moshi's generated adapter reads from JSON
 * and Android can pass between components as a Parcelable. The Parcel constructor reads fields in
 * exactly the order that writeToParcel writes them, and Android uses CREATOR to rebuild instances.
 */
package com.syveria.android.sdk.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class MediaSourceContent(
    @Json(name = "id") val id: Long?,
    @Json(name = "url") val url: String,
    @Json(name = "type") val type: String? = null,
    @Json(name = "duration") val duration: Long? = null,
    @Json(name = "sub_titles") val subTitles: List<VideoSubTitle>? = null,
    @Json(name = "drm_content_id") val drmContentId: String? = null,
    @Json(name = "mime_type") val mimeType: String? = null
) : Parcelable
{
    // isSelected is not written to the parcel, so it returns to false after a parcel round trip.
    var isSelected = false

    // Nullable values are preceded by a 0/1 presence flag
    constructor(parcel: Parcel) : this(
        id = if (parcel.readInt() == 0) null else parcel.readLong(),
        url = parcel.readString()!!,
        type = parcel.readString(),
        duration = if (parcel.readInt() == 0) null else parcel.readLong(),
        subTitles = if (parcel.readInt() == 0) null else List(parcel.readInt()) {
            // VideoSubTitle's creator reads back the bytes that title.writeToParcel wrote, one
            // subtitle per counted slot.
            VideoSubTitle.CREATOR.createFromParcel(parcel)
        },
        drmContentId = parcel.readString(),
        mimeType = parcel.readString(),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // For example, an id of 42 writes 1 and then 42, while a null id writes only 0.
        if (id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(id)
        }
        // url is non-null, so it needs no flag, and the reader asserts it with !!.
        parcel.writeString(url)
        parcel.writeString(type)
        if (duration == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(duration)
        }
        // Subtitles are written as the flag, then the count, then each item. Two subtitles give 1,
        // 2, first, second.
        if (subTitles == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(subTitles.size)
            for (title in subTitles) {
                title.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(drmContentId)
        parcel.writeString(mimeType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MediaSourceContent> {
            override fun createFromParcel(parcel: Parcel): MediaSourceContent {
                return MediaSourceContent(parcel)
            }

            override fun newArray(size: Int): Array<MediaSourceContent?> {
                return arrayOfNulls(size)
            }
        }
    }
}
