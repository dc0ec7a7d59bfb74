/*
 * Builds dates relative to now and checks the day helpers, isPast, and how format and toUtcDate
 * show an instant in a fixed default zone.
 */
package com.syveria.android.sdk.utils

import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The day labels of the guide and fixtures, reminders on past programmes, and log stamps. */
class DatesTest {

    /**
     * Shifts the calendar day, then sets the hour, keeping the current minutes and seconds.
     */
    private fun daysFromNow(days: Int, hour: Int) = Calendar.getInstance().apply {
        add(Calendar.DAY_OF_YEAR, days)
        set(Calendar.HOUR_OF_DAY, hour)
    }.time

    @Test
    fun calendarDayNotTwentyFourHoursDecides() {
        assertTrue(daysFromNow(0, 0).isToday())
        assertTrue(daysFromNow(0, 23).isToday())
        // Tomorrow at 00:xx is less than 24 hours ahead yet counts as tomorrow, not today.
        assertTrue(daysFromNow(1, 0).isTomorrow())
        assertTrue(daysFromNow(-1, 23).isYesterday())
        assertFalse(daysFromNow(1, 0).isToday())
        // Two days ahead is not tomorrow, even at noon.
        assertFalse(daysFromNow(2, 12).isTomorrow())
    }

    @Test
    fun onlyEarlierDatesArePast() {
        assertTrue(Date(System.currentTimeMillis() - 60_000).isPast())
        assertFalse(Date(System.currentTimeMillis() + 60_000).isPast())
    }

    @Test
    fun utcDateFormatsAsUtcWallTime() {
        val zone = TimeZone.getDefault()
        try {
            // The default zone is set for the test only and restored in finally, as it is shared
            // by the whole JVM.
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:30"))
            val date = Date(0)
            // Instant 0 shows as 05:30 in a +05:30 zone.
            assertEquals("1970-01-01 05:30", date.format("yyyy-MM-dd HH:mm"))
            // toUtcDate shifts the instant so that formatting in the default zone shows 00:00, the
            // UTC wall time.
            assertEquals("1970-01-01 00:00", format(toUtcDate(date), "yyyy-MM-dd HH:mm"))
        } finally {
            TimeZone.setDefault(zone)
        }
    }
}
