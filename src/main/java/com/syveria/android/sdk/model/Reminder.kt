package com.syveria.android.sdk.model

/**
 * A programme reminder, stored as JSON (Gson) in the preferences. time is the alarm time (the
 * programme's start, epoch ms); meta carries type, id, title, message, icon and channel_id.
 */
class Reminder(val id: Int, startTime: Long, val endTime: Long, metaData: Map<String, String?>) {
    val time: Long = startTime
    val meta: Map<String, String?> = metaData
}
