/*
 * Drives FingerPrintView with a Robolectric activity and the main looper's clock through an
 * operator message's whole schedule. The message is shown and stored in Prefs as Gson JSON at
 * once. After its duration it is hidden and unlocked but still stored. It is shown again after the
 * interval and is removed from storage once its second and last showing ends.
 */
package com.syveria.android.tv.widget.fp

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.google.gson.Gson
import com.syveria.android.sdk.utils.Prefs
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.tv.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** An operator message is stored until it has been shown, and a locking fingerprint blocks keys while shown. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FingerPrintViewTest {

    @Test
    fun messageIsStoredWhileShownAndRemovedAfterItsLastShowing() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        Prefs.Builder().setContext(activity).build()
        val view = FingerPrintView(activity).apply { initFingerPrint() }
        // Shown for 5 seconds, 10 seconds between showings, two showings in all; lock blocks keys
        // while the message is on screen.
        val message = OperatorCommandMessage(type = "osd", message = "Maintenance tonight", duration = 5, interval = 10, repeat = 2, lock = true)
        view.onOperatorCommandReceived(message)

        val text = view.findViewById<TextView>(R.id.text_osd_message)
        assertEquals(View.VISIBLE, text.visibility)
        assertTrue(view.isFingerLocked())
        assertEquals(message, Gson().fromJson(StoreKey.OPERATOR_COMMAND_MESSAGE.asString(), OperatorCommandMessage::class.java))

        // Six seconds passes the five-second duration, so the first showing has ended while one
        // showing is still due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertEquals(View.GONE, text.visibility)
        assertFalse(view.isFingerLocked())
        assertTrue(StoreKey.OPERATOR_COMMAND_MESSAGE.exists())

        // At 16 seconds in total the second showing is on screen. Six more seconds (22 in total)
        // end it, and since it is the last of two, the stored message is removed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertEquals(View.VISIBLE, text.visibility)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertEquals(View.GONE, text.visibility)
        assertFalse(StoreKey.OPERATOR_COMMAND_MESSAGE.exists())
    }
}
