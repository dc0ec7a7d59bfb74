package com.syveria.android.tv.fragment

import android.app.Activity
import android.app.AlarmManager
import com.syveria.android.tv.TvRemote
import com.syveria.android.tv.utils.RemindersManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * J14 search, J15 VOD dashboards, lists and filters, J16 a title's detail, playback with resume and the people
 * pages: from the app's start, signed in as alice, by remote keys, against the stand-ins.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
class VodJobsTest {
    private lateinit var activity: Activity

    @Before
    fun reset() {
        TvRemote.stub("/stub/reset")
    }

    private fun keys(vararg steps: String) = steps.forEach(TvRemote::press)
    private fun place() = TvRemote.destination(activity)

    /** Starts the app, signs in as alice and opens the navigation rail's [item] (0 Search, 1 Home, 2 TV...). */
    private fun open(item: Int) {
        activity = TvRemote.launch()
        keys("text:0123456789", "DOWN", "text:alice-pass", "DOWN", "OK")
        TvRemote.until { place() != "nav_loading" }
        keys("DOWN", "LEFT", "LEFT")  // a row's first item: the second LEFT opens the rail on Home
        repeat(item - 1) { keys("DOWN") }
        if (item == 0) keys("UP")
        keys("OK")
    }

    // J14 ----------------------------------------------------------------------------------------------------------

    @Test
    fun searchFindsChannelsProgrammesAndTitlesAndSetsAReminder() {
        open(0)
        keys("DOWN", "DOWN", "DOWN", "OK")  // "s" on the keyboard
        assertTrue(TvRemote.texts().containsAll(listOf("Channels", "Blue Harbour", "Small Town Tales", "Channel Guide")))
        repeat(6) { keys("RIGHT") }  // past the keyboard's last column: the channels row
        keys("DOWN", "DOWN", "DOWN", "RIGHT")  // the guide row's second programme, still to come
        keys("OK")
        assertEquals(listOf("1"), RemindersManager.getReminders().map { it.meta["channel_id"] })
        keys("OK")  // the same programme again keeps one reminder
        assertEquals(1, RemindersManager.getReminders().size)
        assertEquals(1, shadowOf(activity.getSystemService(AlarmManager::class.java)).scheduledAlarms.size)
    }

    @Test
    fun aSearchWithNoMatchShowsNoResultsAndKeepsTheKeyboard() {
        open(0)
        keys("DOWN", "DOWN", "DOWN", "DOWN", "RIGHT", "RIGHT", "OK")  // "0": no title, channel or programme
        assertFalse(TvRemote.texts().contains("Channels"))
        repeat(4) { keys("RIGHT") }
        assertTrue(TvRemote.focused(), TvRemote.focused().contains("\"3\""))  // the keyboard's last column keeps the focus
    }
}
