/*
 * Paho calls one of the two methods when a subscribe finishes; keeping the topic in each instance
 * lets the log line name which subscription succeeded or failed.
 */
package com.syveria.android.sdk.mqtt

import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttToken
import timber.log.Timber

/**
 * Logs the outcome of subscribing to topic.
 */
class SubscribeActionListener(private val topic: String) : IMqttActionListener {

    override fun onSuccess(asyncActionToken: IMqttToken?) {
        Timber.tag("MQTT").v("Subscribed to %s", topic)
    }

    override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
        Timber.tag("MQTT").v(exception, "Subscribing to %s failed", topic)
    }
}
