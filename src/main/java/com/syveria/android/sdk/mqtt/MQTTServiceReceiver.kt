/*
 * Bridges MQTTServiceCommand and app code through in-process broadcasts. The companion's send
 * functions build intents with fixed action and extra names, and onReceive unpacks them into two
 * hooks that subclasses override. An instance gets events only between register and unregister.
 */
package com.syveria.android.sdk.mqtt

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * Receives what MQTTServiceCommand's connection reports (local broadcasts, delivered on the main
 * thread): messages with their topic, and each change of the connection state.
 */
open class MQTTServiceReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // Any other action is ignored; a missing connected extra reads as false.
        when (intent?.action) {
            ACTION_MESSAGE -> onMessageArrived(
                context,
                intent.getStringExtra(EXTRA_TOPIC),
                intent.getByteArrayExtra(EXTRA_PAYLOAD)
            )
            ACTION_CONNECTION -> onConnectionStatus(
                context,
                intent.getBooleanExtra(EXTRA_CONNECTED, false)
            )
        }
    }

    /**
     * Does nothing by default; topic or payload is null only if an intent lacks the extras, which
     * sendMessage always puts.
     */
    open fun onMessageArrived(context: Context?, topic: String?, payload: ByteArray?) {}

    open fun onConnectionStatus(context: Context?, connected: Boolean) {}

    fun register(context: Context) {
        val filter = IntentFilter().apply {
            addAction(ACTION_MESSAGE)
            addAction(ACTION_CONNECTION)
        }
        LocalBroadcastManager.getInstance(context).registerReceiver(this, filter)
    }

    fun unregister(context: Context) {
        // Removes every registration of this instance, so each register call needs a matching
        // unregister on the same instance.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this)
    }

    internal companion object {
        /**
         * These strings tie the senders to the filter in register; changing one on only one side
         * stops delivery.
         */
        const val ACTION_MESSAGE = "com.syveria.android.sdk.mqtt.MESSAGE"
        const val ACTION_CONNECTION = "com.syveria.android.sdk.mqtt.CONNECTION"
        const val EXTRA_TOPIC = "topic"
        const val EXTRA_PAYLOAD = "payload"
        const val EXTRA_CONNECTED = "connected"

        fun sendMessage(context: Context, topic: String, payload: ByteArray) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(
                Intent(ACTION_MESSAGE).putExtra(EXTRA_TOPIC, topic).putExtra(EXTRA_PAYLOAD, payload)
            )
        }

        fun sendConnectionStatus(context: Context, connected: Boolean) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(
                Intent(ACTION_CONNECTION).putExtra(EXTRA_CONNECTED, connected)
            )
        }
    }
}
