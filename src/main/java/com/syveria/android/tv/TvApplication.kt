/*
 * Base Application class that subclasses extend to set up a TV app. The native library is loaded
 * when the object is built, and onCreate installs debug logging and Prefs. initApplication then
 * stores build info, the OMS URL and the device IDs under StoreKey entries and publishes the
 * configuration. initAnalytics must come after that, because it reads the stored device ID to
 * start Countly. The class also opens deep links, looks up the Ethernet or Wi-Fi MAC address,
 * builds a video cache proxy for ads, and offers open hooks that do nothing in the base class.
 */
package com.syveria.android.tv

import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.danikula.videocache.HttpProxyCacheServer
import ly.count.android.sdk.Countly
import ly.count.android.sdk.CountlyConfig
import ly.count.android.sdk.DeviceIdType
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.configuration.LocalConfiguration
import com.syveria.android.sdk.configuration.SecureInstallation
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.listeners.SharedListener
import com.syveria.android.sdk.locale.LocaleAwareApplication
import com.syveria.android.sdk.utils.Prefs
import com.syveria.android.sdk.utils.StoreKey
import java.io.BufferedReader
import java.io.FileInputStream
import java.io.InputStreamReader
import java.net.NetworkInterface
import java.util.Collections
import java.util.HashMap
import timber.log.Timber

abstract class TvApplication : LocaleAwareApplication() {

    /**
     * Totals that refreshRatio combines into a P2P share; all three start at zero.
     */
    private var totalHttpDownloaded: Double = 0.0
    private var totalP2pDownloaded: Double = 0.0
    private var totalP2pUploaded: Double = 0.0

    fun initApplication(omsUrl: String, configuration: LocalConfiguration) {

        StoreKey.BUILD_VERSION.putString(configuration.build.version)
        StoreKey.BUILD_VERSION_CODE.putString("${configuration.build.code}")
        StoreKey.BUILD_DATE_TIME.putString(configuration.build.dateTime)

        // A non-test release overwrites the stored OMS base URL on every call. A test release only
        // seeds it when no value exists yet, so a URL stored earlier survives.
        if (!configuration.isTestRelease)
            StoreKey.OMS_BASE_URL.putString(omsUrl)
        else if (!StoreKey.OMS_BASE_URL.exists())
            StoreKey.OMS_BASE_URL.putString(omsUrl)

        // Both identifiers are recomputed on each call. deviceMacAddress runs without the wlan0
        // fallback, so an empty string can be stored here.
        StoreKey.SYVERIA_DEVICE_ID.putString(SecureInstallation.getSecureTVID(this))
        StoreKey.SYVERIA_ETH_MAC_ADDRESS.putString(deviceMacAddress())

        // Adult content is reset to off on every call, whatever was stored before.
        StoreKey.PREFS_ADULT_CONTENT.putBoolean(false)
        StoreKey.OMS_CLIENT_IDENTIFIER.putString(packageName)

        // The configuration is published only after every key above has been written.
        SharedManager.local = configuration

    }

    override fun onCreate() {
        super.onCreate()

        Timber.plant(Timber.DebugTree())

        // Builds Prefs as private preferences named after the package name.
        Prefs.Builder()
            .setContext(this)
            .setMode(ContextWrapper.MODE_PRIVATE)
            .setPrefsName(packageName)
            .setUseDefaultSharedPreference(true)
            .build()

    }

    /**
     * Builds a new proxy on every call, with a cache limit of 1024 * 1024 * 1024 = 1,073,741,824
     * bytes (1 GiB).
     */
    fun adCacheProxyServer(): HttpProxyCacheServer {
        return HttpProxyCacheServer.Builder(this)
            .maxCacheSize(1024L * 1024 * 1024)
            .build()
    }

    /**
     * Hook for subclasses; the base class returns null for every tag.
     */
    open fun findFragment(tag: String): Fragment? = null

    open fun loadDeeplinkUrl(url: String?, errorCallback: SharedListener? = null) {

        if (url == null)
            return

        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            // NEW_TASK is needed because the intent starts from the application context, not from
            // an Activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        } catch (ex: Exception) {
            // Any failure, such as no app handling the URI, is logged and then reported to
            // errorCallback. When no callback is given, a long toast reports it instead.
            ex.printStackTrace()

            if (errorCallback != null) {
                errorCallback.onComplete()
            } else {

                Toast.makeText(this, "Unable to open this deeplink url on your device.", Toast.LENGTH_LONG).show()
            }
        }

    }

    /**
     * Empty in the base class, so the callback is never invoked unless a subclass overrides this
     * method.
     */
    open fun processRequest(activity: AppCompatActivity?, data: Bundle, callback: SharedCallback<String>) {}


    private fun refreshRatio() {
        // Example: 30 from HTTP and 70 from P2P gives 70 / 100 = 0.7, logged as "P2P Ratio: 70%".
        // A zero total yields 0% instead of a division by zero.
        val ratio: Double = if ((totalHttpDownloaded + totalP2pDownloaded) == 0.0) {
            0.0
        } else {
            totalP2pDownloaded / (totalHttpDownloaded + totalP2pDownloaded)
        }
        val text = String.format("P2P Ratio: %.0f%%", ratio * 100)
        Timber.v("refreshRatio: %s", text)
    }

    fun initAnalytics(url: String, key: String) {

        // The device ID comes from SYVERIA_DEVICE_ID, which initApplication stores, so call
        // initApplication first.
        val countlyConfig = CountlyConfig(this, key, url)
            .setIdMode(DeviceIdType.DEVELOPER_SUPPLIED)
            .setDeviceId(StoreKey.SYVERIA_DEVICE_ID.asString())
            .setLoggingEnabled(false)
            .enableCrashReporting()
            .setViewTracking(false)
            .enableCrashReporting()
            .setTrackOrientationChanges(false)
            .setRemoteConfigAutomaticDownload(true) { Unit }
            .setRecordAppStartTime(true)
            .setEnableAttribution(true)
            .setUserProperties(HashMap())

        // The safe call skips init if sharedInstance() returns null.
        Countly.sharedInstance()?.init(countlyConfig)

    }

    // Reads eth0 from sysfs, then from the network interfaces, and optionally falls back to wlan0
    fun deviceMacAddress(wifi: Boolean = false): String {
        Timber.v("Application", "getEthernetMacAddress")
        var macAddress = ""

        try {

            // The sysfs file already holds the address as a line of text, so it is used as read.
            // Any exception, such as the file not existing, leaves the result empty.
            BufferedReader(InputStreamReader(FileInputStream("/sys/class/net/eth0/address"))).use { br ->
                macAddress = br.readLine()
            }

        } catch (ignore: Exception) {
        }

        // Fallback order: sysfs eth0, then the eth0 network interface, then wlan0 only when wifi
        // is true. If all three fail, the result is an empty string.
        if (macAddress.isEmpty())
            macAddress = getMacAddress()

        if (macAddress.isEmpty() && wifi)
            macAddress = getWifiMacAddress()

        return macAddress
    }

    private fun getMacAddress(): String {
        Timber.v("Application", "getMacAddress")
        var macAddress = ""

        try {
            // forEach is inline, so the return inside the lambda exits getMacAddress itself. It
            // gives an empty string when eth0 has no hardware address.
            Collections.list(NetworkInterface.getNetworkInterfaces()).forEach { networkInterface ->

                if (networkInterface.name.equals("eth0", ignoreCase = true)) {
                    val macBytes = networkInterface.hardwareAddress ?: return macAddress

                    val hexString = StringBuilder()
                    for (macByte in macBytes)
                        // %02X prints each byte as two uppercase hex digits and shows a negative
                        // byte unsigned, so -1 becomes FF. Six bytes make 18 characters, and
                        // dropping the trailing colon leaves 17.
                        hexString.append(String.format("%02X:", macByte))

                    if (hexString.isNotEmpty())
                        hexString.deleteCharAt(hexString.length - 1)

                    macAddress = hexString.toString()
                }
            }
        } catch (ignore: Exception) {

        }

        return macAddress
    }

    /**
     * Uses the same formatting as getMacAddress but for wlan0, returning as soon as that interface
     * is found. A missing interface, a null address or an exception yields an empty string.
     */
    private fun getWifiMacAddress(): String {

        try {
            Collections.list(NetworkInterface.getNetworkInterfaces()).forEach { networkInterface ->

                if (networkInterface.name.equals("wlan0", ignoreCase = true)) {
                    val macBytes = networkInterface.hardwareAddress ?: return ""

                    val hexString = StringBuilder()
                    for (macByte in macBytes) {
                        hexString.append(String.format("%02X:", macByte))
                    }

                    if (hexString.isNotEmpty())
                        hexString.deleteCharAt(hexString.length - 1)

                    return hexString.toString()
                }
            }
        } catch (ignore: Exception) {
        }

        return ""
    }

    init {
        // Runs when the Application object is constructed, before onCreate. If the library cannot
        // load, the UnsatisfiedLinkError is not caught and the app fails to start.
        System.loadLibrary("native-lib")
    }
}
