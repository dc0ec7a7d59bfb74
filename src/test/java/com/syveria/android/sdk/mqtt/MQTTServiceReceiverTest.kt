/*
 * Registers a receiver that records each message as "topic:payload" and each status as
 * "connected:flag", sends through the static sendConnectionStatus and sendMessage helpers, and
 * runs the main looper for delivery. Registration bounds delivery: only sends made while
 * registered appear, in send order.
 */
package com.syveria.android.sdk.mqtt

import android.app.Application
import android.content.Context
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** What the connection reports reaches the screen's receiver, and stops once it unregisters. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MQTTServiceReceiverTest {

    private val events = mutableListOf<String>()
    private val receiver = object : MQTTServiceReceiver() {
        override fun onMessageArrived(context: Context?, topic: String?, payload: ByteArray?) {
            // The payload is decoded with the platform default charset, so the JSON text comes
            // back unchanged.
            events.add("$topic:${payload?.let { String(it) }}")
        }

        override fun onConnectionStatus(context: Context?, connected: Boolean) {
            events.add("connected:$connected")
        }
    }

    @Test
    fun messagesAndStateGoToTheRegisteredReceiverOnly() {
        val context = RuntimeEnvironment.getApplication()
        receiver.register(context)
        MQTTServiceReceiver.sendConnectionStatus(context, true)
        MQTTServiceReceiver.sendMessage(context, "androidbox", """{"TYPE":"SYNC_OMS"}""".toByteArray())
        MQTTServiceReceiver.sendConnectionStatus(context, false)
        // Runs the main looper so all three sends reach the receiver while it is still registered.
        shadowOf(Looper.getMainLooper()).idle()
        receiver.unregister(context)
        // Sent after unregistering, so it must not appear in the events.
        MQTTServiceReceiver.sendMessage(context, "/emmg/ads", "late".toByteArray())
        shadowOf(Looper.getMainLooper()).idle()

        // Status, message, status, in send order; the late ads message is absent.
        assertEquals(listOf("connected:true", """androidbox:{"TYPE":"SYNC_OMS"}""", "connected:false"), events)
    }
}
