/*
 * Holds one programme in a channel's guide and formats its start and stop times for display. It
 * can also be shown as a list item and passed between Android components as a Parcel. JSON keys
 * map straight to constructor properties, and writeToParcel and CREATOR must write and read the
 * fields in the same order.
 */
package com.syveria.android.sdk.model

import android.os.Parcel
import android.os.Parcelable
import com.syveria.android.sdk.utils.format
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date
import java.util.concurrent.TimeUnit

@JsonClass(generateAdapter = true)
class EpgChannelProgram(@Json(name = "id") var id: String,
    @Json(name = "channel_id") val channelId: Long? = null,
    @Json(name = "title") val title: String? = null,
    @Json(name = "sub_title") var subTitle: String? = null,
    @Json(name = "content") val content: String? = null,
    @Json(name = "category") val category: String? = null,
    @Json(name = "icon") val icon: String? = null,
    @Json(name = "rating") val rating: String? = null,
    @Json(name = "start_at") val programmeStartAt: Date,
    @Json(name = "stop_at") val programmeStopAt: Date)
    : ItemModel, Parcelable {

    /**
     * Copied from id once, at construction, so later assignments to id do not change diffId.
     */
    override val diffId: String = id

    /**
     * Not written to the Parcel, so a copy rebuilt through CREATOR always starts unselected.
     */
    var isSelected = false

    val startTimeFormat: String
        get() = programmeStartAt.format("hh:mm a")

    private val stopTimeFormat: String
        get() = programmeStopAt.format("hh:mm a")

    fun formattedProgrammeTime(): String {
        return String.format("%s - %s", startTimeFormat, stopTimeFormat)
    }

    override fun describeContents(): Int {
        return 0
    }

    fun isCurrentProgramme(): Boolean {
        // True when the start is strictly before now and the stop is at or after now; each Date()
        // call reads the clock separately.
        return programmeStartAt < Date() && programmeStopAt >= Date()
    }

    fun durationDifferenceMinute(): Long {
        // Truncates to whole minutes: a programme lasting 90 minutes 59 seconds gives 90, and a
        // stop before the start gives a negative value.
        return TimeUnit.MILLISECONDS.toMinutes(programmeStopAt.time - programmeStartAt.time)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        // A flag int comes before the long so that a null channelId can be told apart on reading;
        // createFromParcel reads the flag first.
        if (channelId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(channelId)
        }
        dest.writeString(title)
        dest.writeString(subTitle)
        dest.writeString(content)
        dest.writeString(category)
        dest.writeString(icon)
        dest.writeString(rating)
        // Dates are written as serialized objects and cast back to Date on reading.
        dest.writeSerializable(programmeStartAt)
        dest.writeSerializable(programmeStopAt)
    }

    companion object {
        @JvmField
        val CREATOR =
                object : Parcelable.Creator<EpgChannelProgram> {
                    override fun createFromParcel(source: Parcel): EpgChannelProgram {
                        // Reads in exactly the order writeToParcel wrote; the id read uses !!, so
                        // a null id fails here.
                        return EpgChannelProgram(
                                source.readString() !!,
                                if (source.readInt() == 0) null else source.readLong(),
                                source.readString(),
                                source.readString(),
                                source.readString(),
                                source.readString(),
                                source.readString(),
                                source.readString(),
                                source.readSerializable() as Date,
                                source.readSerializable() as Date)
                    }

                    override fun newArray(size: Int): Array<EpgChannelProgram?> {
                        return arrayOfNulls(size)
                    }
                }
    }
}
