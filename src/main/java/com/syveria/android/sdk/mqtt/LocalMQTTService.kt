/*
 * Manages a single Paho MQTT Android client. connect tears down any previous client, then builds a
 * new one with the given clientID and credentials read from SharedManager.local.properties, and
 * connects asynchronously. The topic is subscribed only from the connect success callback, after
 * an in-memory offline buffer is installed. Incoming traffic goes to MqttCallbackHandler, and
 * subscribe results go to SubscribeActionListener. The mqttClient field is the shared state, and
 * subscribe and isConnected act only once connect has assigned it.
 */
package com.syveria.android.sdk.mqtt

import android.content.Context
import com.syveria.android.sdk.SharedManager

import org.eclipse.paho.android.service.MqttAndroidClient
import org.eclipse.paho.client.mqttv3.DisconnectedBufferOptions
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttException

import timber.log.Timber

class LocalMQTTService {
    private var mqttClient: MqttAndroidClient? = null
    // The broker account comes from the app's settings, not from the source.
    private val clientUsername get() = SharedManager.local.properties["mqtt_username"]
    /**
     * These custom getters re-read the properties on each access, so a changed setting takes
     * effect at the next connect. A missing key yields null.
     */
    private val clientPassword get() = SharedManager.local.properties["mqtt_password"]
    /**
     * Timeout and keep-alive are in seconds, as MqttConnectOptions expects.
     */
    private val connectionTimeout = 10
    private val connectionKeepAliveInterval = 60
    private val connectionCleanSession = true
    private val connectionReconnect = true

    fun connect(context: Context, clientID: String, topic: String) {
        Timber.tag("MQTT ClientID").v(clientID)
        try {
            // Tearing down first keeps a repeated connect from leaving the old client registered
            // with the Android service. Its MqttException is only logged, so the new connection
            // still proceeds.
            destroy()
        } catch (e: MqttException) {
            e.printStackTrace()
        }
        mqttClient = MqttAndroidClient(context, "tcp://192.168.0.108:1883", clientID)
        mqttClient?.setCallback(MqttCallbackHandler())

        val options = MqttConnectOptions()
        options.setCleanSession(true)
        options.setAutomaticReconnect(connectionReconnect)
        options.setCleanSession(connectionCleanSession)
        options.userName = clientUsername
        // A null password leaves the option unset instead of sending an empty one.
        clientPassword?.let { options.password = it.toCharArray() }
        options.connectionTimeout = connectionTimeout
        options.keepAliveInterval = connectionKeepAliveInterval
        try {
            if (mqttClient != null) {
                // connect returns at once, and the outcome arrives later on one of the listener's
                // two callbacks.
                mqttClient!!.connect(options, null, object : IMqttActionListener {
                    override fun onSuccess(asyncActionToken: IMqttToken?) {
                        Timber.tag("MQTTService").v("Connection success")
                        val disconnectedBufferOptions = DisconnectedBufferOptions()
                        disconnectedBufferOptions.isBufferEnabled = true
                        // Up to 100 messages published while disconnected are held in memory only,
                        // since persistence is off. Because deleting the oldest is off, a full
                        // buffer rejects new publishes instead of dropping the oldest queued ones.
                        disconnectedBufferOptions.setBufferSize(100)
                        disconnectedBufferOptions.isPersistBuffer = false
                        disconnectedBufferOptions.isDeleteOldestMessages = false
                        if (mqttClient != null) {
                            mqttClient!!.setBufferOpts(disconnectedBufferOptions)
                        }
                        subscribe(topic)
                    }

                    // On failure nothing is subscribed. The error is only logged.
                    override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                        Timber.tag("MQTTService").v("Connection failure")
                        exception?.printStackTrace()
                    }
                })
            }
        }
        catch (e: MqttException) {
            e.printStackTrace()
        }
    }

    /**
     * qos defaults to 0. The outcome reaches SubscribeActionListener later, and the catch sees
     * only errors thrown synchronously by the call.
     */
    fun subscribe(subscriptionTopic: String, qos: Int = 0) {
        try
        {
            if (mqttClient != null) {
                mqttClient!!.subscribe(subscriptionTopic, qos, null, SubscribeActionListener(subscriptionTopic))
            }
        }
        catch (e: MqttException)
        {
            System.err.println("Exception whilst subscribing to topic '$subscriptionTopic'")
            e.printStackTrace()
        }
    }

    /**
     * Returns false before the first connect, as well as when the client is not connected.
     */
    fun isConnected(): Boolean = mqttClient?.isConnected ?: false

    @Throws(MqttException::class)
    fun destroy() {
        // unregisterResources runs before disconnect. The field is not cleared afterwards, so
        // isConnected keeps reading the old client.
        if (mqttClient != null) {
            mqttClient!!.unregisterResources()
            mqttClient!!.disconnect()
        }
    }

    fun disconnect() {

    }
}
