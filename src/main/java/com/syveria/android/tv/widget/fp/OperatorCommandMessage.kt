package com.syveria.android.tv.widget.fp

import android.os.Parcel
import android.os.Parcelable

/**
 * An operator command sent by MQTT (the "DATA" object of MQTT_CHANNEL_OSD and
 * MQTT_CHANNEL_FINGERPRINT), read by Gson: absent fields stay null and FingerPrintView uses its
 * defaults for them.
 * - type: "fingerprint" (the text, or the device id when there is none, at a random place),
 *   "osd" (a fixed on-screen message) or "scroll" (a scrolling news line).
 * - message: the text.
 * - duration: seconds each showing lasts; interval: seconds hidden between showings;
 *   repeat: how many times it is shown (for "scroll", how many passes).
 * - channels: ids of the channels it is shown on (none: everywhere).
 * - lock: remote keys are blocked while it is shown.
 */
data class OperatorCommandMessage(
    val type: String? = null,
    val message: String? = null,
    val duration: Int? = null,
    val interval: Int? = null,
    val repeat: Int? = null,
    val channels: List<Long>? = null,
    val lock: Boolean? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(message)
        parcel.writeValue(duration)
        parcel.writeValue(interval)
        parcel.writeValue(repeat)
        parcel.writeValue(channels?.let { ArrayList(it) })
        parcel.writeValue(lock)
    }

    companion object CREATOR : Parcelable.Creator<OperatorCommandMessage> {
        private val loader = OperatorCommandMessage::class.java.classLoader

        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel) = OperatorCommandMessage(
            parcel.readString(),
            parcel.readString(),
            parcel.readValue(loader) as Int?,
            parcel.readValue(loader) as Int?,
            parcel.readValue(loader) as Int?,
            parcel.readValue(loader) as List<Long>?,
            parcel.readValue(loader) as Boolean?
        )

        override fun newArray(size: Int): Array<OperatorCommandMessage?> = arrayOfNulls(size)
    }
}
