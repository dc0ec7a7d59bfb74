package com.syveria.android.sdk.utils

import android.content.Context
import android.text.format.DateUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Formats with SimpleDateFormat in the default locale and time zone.
 */
fun Date.format(pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(this)

@JvmName("formatDate")
fun format(date: Date, pattern: String): String = date.format(pattern)

/**
 * Strictly before now.
 */
fun Date.isPast(): Boolean = before(Date())

fun Date.isToday(): Boolean = isDayFromToday(0)

fun Date.isTomorrow(): Boolean = isDayFromToday(1)

fun Date.isYesterday(): Boolean = isDayFromToday(-1)

/**
 * True when this date falls on the calendar day that is days away from today (local time zone).
 */
private fun Date.isDayFromToday(days: Int): Boolean {
    val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, days) }
    val date = Calendar.getInstance().apply { time = this@isDayFromToday }
    return day.get(Calendar.YEAR) == date.get(Calendar.YEAR)
            && day.get(Calendar.DAY_OF_YEAR) == date.get(Calendar.DAY_OF_YEAR)
}

/**
 * The date in the device's locale, e.g. "Mon, Mar 7"; showTime adds the time of day.
 */
fun Date.localizeDate(context: Context, showTime: Boolean): String {
    var flags = DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_WEEKDAY or DateUtils.FORMAT_ABBREV_ALL
    if (showTime) flags = flags or DateUtils.FORMAT_SHOW_TIME
    return DateUtils.formatDateTime(context, time, flags)
}

/**
 * Shifts the date by the local zone offset, so that formatting it locally shows the UTC time.
 */
fun Date.toUtcDate(): Date = Date(time - TimeZone.getDefault().getOffset(time))

@JvmName("toUtcDateOf")
fun toUtcDate(date: Date): Date = date.toUtcDate()
