/*
 * Runs RemindersManager under Robolectric against the Prefs store and checks three things about
 * saved reminders: each one schedules its own alarm, deleting one cancels only that alarm and
 * record, and a reminder created after a deletion gets an id that differs from the one still in
 * use.
 */
package com.syveria.android.tv.utils

import android.app.AlarmManager
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.syveria.android.sdk.model.Reminder
import com.syveria.android.sdk.utils.Prefs
import com.syveria.android.sdk.utils.StoreKey
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Date

/** Programme reminders: each gets its own alarm and id, and deleting one cancels its alarm. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RemindersManagerTest {

    private val context: Context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        Prefs.Builder().setContext(context).build()
        // Each test starts with no stored reminders, so the counts asserted below come only from
        // that test's own add calls.
        StoreKey.REMINDERS.removeStoreKey()
    }

    /**
     * Schedules an alarm and saves a PROGRAM_REMINDER record that many minutes from now, ending
     * one minute after it starts. The programme id "p" plus the minutes (p20 for add(20)) lets the
     * last test tell the reminders apart.
     */
    private fun add(minutes: Int): Reminder {
        val id = RemindersManager.getReminderId("PROGRAM_REMINDER")
        val time = Date(System.currentTimeMillis() + minutes * 60_000L)
        RemindersManager.startReminder(context, time, Bundle().apply { putString("_id", "p$minutes") }, id)
        return Reminder(id, time.time, time.time + 60_000L, mapOf("type" to "PROGRAM_REMINDER", "id" to "p$minutes"))
            .also { RemindersManager.saveReminder(it) }
    }

    @Test
    fun deletingAReminderCancelsItsAlarm() {
        val alarms = shadowOf(context.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        val first = add(10)
        add(20)
        assertEquals(2, alarms.scheduledAlarms.size)
        RemindersManager.deleteReminder(context, first)
        assertEquals(1, alarms.scheduledAlarms.size)
        assertEquals(1, RemindersManager.getReminders().size)
    }

    @Test
    fun aNewReminderAfterADeletionKeepsTheOthers() {
        val first = add(10)
        val second = add(20)
        RemindersManager.deleteReminder(context, first)
        val third = add(30)
        // After first is deleted, third must not reuse the id still held by second. The stored
        // list must keep second before third.
        assertNotEquals(second.id, third.id)
        assertEquals(listOf("p20", "p30"), RemindersManager.getReminders().map { it.meta["id"] })
    }
}
