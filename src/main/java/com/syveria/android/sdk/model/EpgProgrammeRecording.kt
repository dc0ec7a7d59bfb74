/*
 * Moshi parses a recording from JSON, and it is parceled so it can be passed between components.
 * The Parcel constructor and writeToParcel must stay in step: the eleven constructor fields come
 * first, then channel last as a nested Parcelable. isFavorite and isSelected are not parceled, so
 * a restored copy has them null and false.
 */
package com.syveria.android.sdk.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * A recorded programme of a channel (catch-up); mediaUrl is the stream to play.
 */
@JsonClass(generateAdapter = true)
class EpgProgrammeRecording(
    @Json(name = "id") val id: Long = 0,
    @Json(name = "channel_id") val channelId: Long = 0,
    @Json(name = "title") val title: String? = null,
    @Json(name = "icon") val icon: String? = null,
    @Json(name = "rating") val rating: String? = null,
    @Json(name = "category") val category: String? = null,
    @Json(name = "duration") val duration: Int? = null,
    @Json(name = "content") val content: String? = null,
    @Json(name = "media_url") val mediaUrl: String? = null,
    @Json(name = "start_at") val startAt: Date? = null,
    @Json(name = "stop_at") val stopAt: Date? = null
) : Parcelable {
    /**
     * These properties sit outside the constructor; only channel is written to the parcel.
     */
    var channel: EpgChannel? = null
    var isFavorite: Boolean? = null
    var isSelected = false

    // Read order must match writeToParcel; nullable numbers carry a 0/1 flag first.
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.takeIf { parcel.readInt() != 0 }?.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.takeIf { parcel.readInt() != 0 }?.let { Date(parcel.readLong()) },
        parcel.takeIf { parcel.readInt() != 0 }?.let { Date(parcel.readLong()) }
    ) {
        // channel is read after every constructor field because it is written last, and
        // readParcelable uses EpgChannel's class loader to rebuild it.
        channel = parcel.readParcelable(EpgChannel::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeLong(channelId)
        parcel.writeString(title)
        parcel.writeString(icon)
        parcel.writeString(rating)
        parcel.writeString(category)
        // A zero duration is written as flag 1 followed by 0, which keeps it distinct from a null
        // duration, written as flag 0 alone.
        duration?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        parcel.writeString(content)
        parcel.writeString(mediaUrl)
        // Dates travel as epoch milliseconds. For example, a null stopAt writes just 0 and reads
        // back as null.
        startAt?.let { parcel.writeInt(1); parcel.writeLong(it.time) } ?: parcel.writeInt(0)
        stopAt?.let { parcel.writeInt(1); parcel.writeLong(it.time) } ?: parcel.writeInt(0)
        // writeParcelable accepts a null channel, and readParcelable returns null for it on the
        // way back.
        parcel.writeParcelable(channel, flags)
    }

    override fun describeContents(): Int { return 0 }

    companion object CREATOR : Parcelable.Creator<EpgProgrammeRecording> {
        override fun createFromParcel(parcel: Parcel): EpgProgrammeRecording { return EpgProgrammeRecording(parcel) }
        override fun newArray(size: Int): Array<EpgProgrammeRecording?> { return arrayOfNulls(size) }
    }
}
