/*
 * Parses an incoming MQTT payload and dispatches on its "TYPE" field. Operator commands, ads and
 * logouts go to the supplied BroadcastMessageListener. Payment notices go out as a local
 * broadcast. Sync messages start refreshes through SharedManager or EpgRepository. Payloads that
 * are null, lack "TYPE" or carry an unknown type are ignored, and any parse or field error is
 * caught and printed rather than thrown.
 */
package com.syveria.android.tv.utils

import android.content.Context
import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.model.AdDataModel
import com.syveria.android.sdk.repo.EpgRepository
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.tv.widget.fp.OperatorCommandMessage
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import org.json.JSONObject

import timber.log.Timber

class MqttMessageRepository {


    fun onMessageReceived(context: Context, topic: String?, data: String?, callback: BroadcastMessageListener) {

        if (data != null) {
            try {
                // Throws if the payload is not valid JSON
                JSONObject(data)
                // JsonParser parses the payload again to get a Gson tree; asJsonObject throws for
                // a top-level array, and that error lands in the catch below.
                val jsonObject = JsonParser.parseString(data).asJsonObject
                if (jsonObject.has("TYPE")) {
                    val type = jsonObject.get("TYPE").asString
                    when (type) {
                        "MQTT_CHANNEL_OSD" -> {
                            Timber.tag("MQTT").v("MQTT_CHANNEL_OSD Received.")
                            // If "DATA" is missing, get returns null and this access throws, so
                            // handling ends in the catch.
                            val json = jsonObject.get("DATA").asJsonObject
                            Gson().fromJson<OperatorCommandMessage>(json, object : TypeToken<OperatorCommandMessage>() {}.type)?.let {
                                callback.channelMessage(it)
                            }
                        }
                        "MQTT_CHANNEL_FINGERPRINT" -> {
                            Timber.tag("MQTT").v("MQTT_CHANNEL_FINGERPRINT Received.")
                            val json = jsonObject.get("DATA").asJsonObject
                            Gson().fromJson<OperatorCommandMessage>(json, object : TypeToken<OperatorCommandMessage>() {}.type)?.let {
                                callback.channelMessage(it)
                            }
                        }
                        "AD_CHANNEL" -> {
                            Timber.tag("MQTT").v("AD_CHANNEL Received.")
                            // The ad body is read from the lowercase "data" key, unlike the "DATA"
                            // key of the command types, and is parsed by a lenient Moshi adapter
                            // that is built for each message.
                            callback.adBroadcast(Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(AdDataModel::class.java).lenient().fromJson(jsonObject.get("data").asJsonObject.toString()))
                        }
                        "SYNC_OMS" -> {
                            SharedManager.syncCasConfiguration {
                                Timber.tag("MQTT").v("SYNC_OMS Finished")
                            }
                        }
                        "SYNC_LAYOUT", "TEST_NOTIFICATION" -> {
                            // Nothing to do
                        }
                        "SYNC_CHANNELS" -> {
                            // Each sync gets an empty callback, so nothing here reacts to its
                            // outcome.
                            EpgRepository().syncChannels { }
                        }
                        "SYNC_CHANNEL_CATEGORIES" -> {
                            EpgRepository().syncCategories { }
                        }
                        "SYNC_CHANNEL_GUIDE" -> {
                            EpgRepository().syncChannelGuide { }
                        }
                        "AD_CHANNEL_LSHAPE" -> {
                            Timber.tag("MQTT").v("AD_CHANNEL_LSHAPE Received.")
                        }
                        "PAYMENT_NOTIFICATION" -> {
                            val payment = jsonObject.get("payment").asJsonObject
                            // "type" is required and throws if absent; "vod_package" and
                            // "movie_id" are copied only when present, so receivers must treat
                            // them as optional.
                            val payLoad = Intent("PAYMENT_NOTIFICATION")
                            payLoad.putExtra("type", payment.get("type").asString)
                            if (payment.has("vod_package")) {
                                payLoad.putExtra("vod_package", payment.get("vod_package").asString)
                            }
                            if (payment.has("movie_id")) {
                                payLoad.putExtra("movie_id", payment.get("movie_id").asString)
                            }
                            LocalBroadcastManager.getInstance(context).sendBroadcast(payLoad)
                            Timber.tag("MQTT").v("PAYMENT_NOTIFICATION Received.")
                        }
                        "LOGOUT" -> {
                            // A logout is honored only when its "device_id" equals this device's
                            // stored id; messages for other devices are silently ignored.
                            if (jsonObject.get("device_id").asString == StoreKey.SYVERIA_DEVICE_ID.asString()) {
                                callback.logout(jsonObject.get("message").asString)
                            }
                        }
                    }
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }
    }

}
