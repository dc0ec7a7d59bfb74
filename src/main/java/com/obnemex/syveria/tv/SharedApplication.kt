/*
 * Configures the TV application when the process starts. onCreate calls initApplicationData, which
 * builds one LocalConfiguration from the login method, ad cache proxy, build info, channel
 * settings and MQTT properties, then passes it with the service URL to initApplication. Country,
 * locale and a user-agent string are then saved through StoreKey. processRequest answers purchase
 * requests by passing back the bundle's product code.
 */
package com.obnemex.syveria.tv

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.syveria.android.sdk.configuration.AppLoginMethod
import com.syveria.android.sdk.configuration.BuildConfiguration
import com.syveria.android.sdk.configuration.ChannelConfiguration
import com.syveria.android.sdk.configuration.ChannelStrategy
import com.syveria.android.sdk.configuration.LocalConfiguration
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.tv.TvApplication
import com.syveria.android.tv.utils.OkHttpUserAgent

class SharedApplication : TvApplication() {

    override fun onCreate() {
        super.onCreate()
        initApplicationData()
    }

    /** A purchase a screen asks for (a launcher app outside the subscription): this build sells it in its own cart. */
    override fun processRequest(activity: AppCompatActivity?, data: Bundle, callback: SharedCallback<String>) {
        // A bundle without "productCode" yields an empty string rather than null, and activity is
        // not used.
        callback.onCallback(data.getString("productCode") ?: "")
    }

    private fun initApplicationData() {
        /** Login Method */
        val appLoginMethod = AppLoginMethod.LOGIN_MOBILE_PASSWORD

        /** Service URL */
        val serviceUrl = "http://tv-service.example:8094/"

        // Comes from the inherited adCacheProxyServer() and is passed unchanged into
        // LocalConfiguration.
        val adCacheProxyServer = adCacheProxyServer()

        /** Configuration Settings */

        val buildConfigs = BuildConfiguration(
            "5.6.22",
            5622,
            "Jul 20, 2024 07:45"
        )

        val channelControl = ChannelConfiguration(
            600000,
            ChannelStrategy.ALL
        ).also {
            // Set inside also, so the flag is on the object before it goes into
            // LocalConfiguration.
            it.playbackFailureMessage = true
        }

        // Every value is a string, including the port "1883", because properties is a map of
        // strings.
        val mqttConnectionURL = mapOf(
            "login_qrcode" to "1",
            "mqtt_host" to "203.0.113.10",
            "mqtt_port" to "1883",
            "mqtt_username" to "YOUR_MQTT_USERNAME",
            "mqtt_password" to "YOUR_MQTT_PASSWORD",
        )

        /** Initialize Application With Default Data */
        initApplication(
            serviceUrl,
            LocalConfiguration(
                authSignInMethod = appLoginMethod,
                build = buildConfigs,
                ecoModeEnable = true,
                adProxyCacheServer = adCacheProxyServer,
                channelConfiguration = channelControl,
                properties = mqttConnectionURL
            )
        )
        StoreKey.PREFS_LOCATION_COUNTRY.putString("in", true)
        StoreKey.PREFS_LANGUAGE_LOCALE.putString("en", true)

        // Built from the app_name resource with an "OkHttp" token.
        val userAgent = OkHttpUserAgent(this, getString(R.string.app_name))
            .getUserAgentString("OkHttp")
        StoreKey.SYVERIA_USER_AGENT.putString(userAgent)
    }

}
