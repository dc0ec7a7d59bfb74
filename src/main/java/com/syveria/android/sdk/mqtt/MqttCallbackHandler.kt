/*
 * Implements Paho's MqttCallback for logging only: a lost connection is logged with its cause, and
 * each message with its topic and its payload decoded as text; delivery confirmations are ignored.
 */
package com.syveria.android.sdk.mqtt

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.MqttCallback
import org.eclipse.paho.client.mqttv3.MqttMessage
import timber.log.Timber

/**
 * Callback of LocalMQTTService's client: logs the connection loss and each message.
 */
class MqttCallbackHandler : MqttCallback {

    override fun connectionLost(cause: Throwable?) {
        Timber.tag("MQTTService").v(cause, "Connection lost")
    }

    override fun messageArrived(topic: String?, message: MqttMessage?) {
        Timber.tag("MQTTService").v("%s: %s", topic, message?.payload?.let { String(it) })
    }

    override fun deliveryComplete(token: IMqttDeliveryToken?) {}
}
