/*
 * Keeps at most one Paho MQTT client for the process and turns its events into local broadcasts.
 * connectAndSubscribe closes the previous client, builds a new one, installs a callback and then
 * connects asynchronously. Paho calls that callback on its own threads: it subscribes the topics
 * on connect and forwards connection changes and message payloads to MQTTServiceReceiver. The
 * client field is the only shared state, and it changes only inside the synchronized
 * connectAndSubscribe.
 */
package com.syveria.android.sdk.mqtt

import android.content.Context
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttAsyncClient
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import timber.log.Timber

/**
 * The app's one MQTT connection (Paho). Messages and connection changes go to every registered
 * MQTTServiceReceiver.
 */
object MQTTServiceCommand {

    private var client: MqttAsyncClient? = null

    /**
     * Replaces any earlier connection. Paho reconnects by itself after a lost connection; the
     * topics are subscribed again then only with autoResubscribeOnReconnect (the session is
     * clean).
     */
    @JvmStatic
    @Synchronized
    fun connectAndSubscribe(
        context: Context,
        brokerUrl: String,
        clientId: String,
        username: String?,
        password: String?,
        qos: Int,
        autoResubscribeOnReconnect: Boolean,
        vararg topics: String
    ) {
        // The application context outlives the caller, so the callbacks below can keep it without
        // holding on to an Activity.
        val appContext = context.applicationContext
        // Runs first so that two clients never connect with the same clientId; an MQTT broker
        // drops one of them.
        close()
        try {
            val mqttClient = MqttAsyncClient(brokerUrl, clientId, MemoryPersistence())
            client = mqttClient
            // Set before connect so that the first connectComplete is not missed.
            mqttClient.setCallback(object : MqttCallbackExtended {
                override fun connectComplete(reconnect: Boolean, serverURI: String?) {
                    // reconnect is false on the first connection, so the topics are always
                    // subscribed then; after an automatic reconnect the clean session has dropped
                    // them, and they come back only when autoResubscribeOnReconnect is true.
                    if (!reconnect || autoResubscribeOnReconnect) {
                        topics.forEach { mqttClient.subscribe(it, qos, null, SubscribeActionListener(it)) }
                    }
                    MQTTServiceReceiver.sendConnectionStatus(appContext, true)
                }

                override fun connectionLost(cause: Throwable?) {
                    Timber.tag("MQTT").v(cause, "Connection lost")
                    MQTTServiceReceiver.sendConnectionStatus(appContext, false)
                }

                override fun messageArrived(topic: String, message: MqttMessage) {
                    MQTTServiceReceiver.sendMessage(appContext, topic, message.payload)
                }

                override fun deliveryComplete(token: IMqttDeliveryToken?) {}
            })
            val options = MqttConnectOptions().apply {
                isCleanSession = true
                isAutomaticReconnect = true
                if (!username.isNullOrEmpty()) userName = username
                if (password != null) this.password = password.toCharArray()
            }
            mqttClient.connect(options, null, object : IMqttActionListener {
                override fun onSuccess(asyncActionToken: IMqttToken?) {}

                override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                    Timber.tag("MQTT").v(exception, "Connection failure")
                    MQTTServiceReceiver.sendConnectionStatus(appContext, false)
                }
            })
        } catch (ex: MqttException) {
            Timber.tag("MQTT").v(ex, "Connection failure")
            MQTTServiceReceiver.sendConnectionStatus(appContext, false)
        } catch (ex: IllegalArgumentException) {
            Timber.tag("MQTT").v(ex, "Bad broker address %s", brokerUrl)
            MQTTServiceReceiver.sendConnectionStatus(appContext, false)
        }
    }

    private fun close() {
        val previous = client ?: return
        // Cleared before the calls below, so a failing disconnect still leaves no reference to the
        // old client.
        client = null
        try {
            // A quiesce time of 0 drops in-flight work at once, and the disconnect waits at most
            // 1000 ms before close releases the client.
            previous.disconnectForcibly(0, 1000)
            previous.close()
        } catch (ex: MqttException) {
            Timber.tag("MQTT").v(ex, "Close failure")
        }
    }
}
