package com.syveria.android.tv.utils

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.test.platform.app.InstrumentationRegistry
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.tv.R
import com.syveria.android.tv.TvRemote
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer

/**
 * From the start: operator messages published to the stand-in's mosquitto reach the signed-in app.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
class OperatorMessagesTest {

    @Test
    fun messagesSyncPaymentAndLogout() {
        val activity = signedIn()
        publish("""{"TYPE":"MQTT_CHANNEL_OSD","DATA":{"type":"osd","message":"Maintenance tonight","duration":60}}""")
        assertTrue(TvRemote.until { "Maintenance tonight" in TvRemote.texts() })

        // Not JSON, a DATA that is no object, a logout for another box: ignored, the next message still arrives.
        publish("Maintenance {")
        publish("""{"TYPE":"MQTT_CHANNEL_FINGERPRINT","DATA":"fingerprint"}""")
        publish("""{"TYPE":"LOGOUT","device_id":"another-box","message":"Signed out by the operator"}""")
        publish("""{"TYPE":"MQTT_CHANNEL_FINGERPRINT","DATA":{"type":"fingerprint","duration":60}}""")
        val deviceId = StoreKey.SYVERIA_DEVICE_ID.asString()
        assertTrue(TvRemote.until { deviceId in TvRemote.texts() })
        assertFalse("Maintenance tonight" in TvRemote.texts())
        assertEquals("nav_home_fragment", TvRemote.destination(activity))

        SharedManager.setChannels(emptyList())
        SharedManager.channelCategories.clear()
        SharedManager.channelProgrammeGuide.clear()
        SharedManager.omsConfiguration.appHomeChannelNumber = "99"
        listOf("SYNC_OMS", "SYNC_CHANNELS", "SYNC_CHANNEL_CATEGORIES", "SYNC_CHANNEL_GUIDE").forEach { publish("""{"TYPE":"$it"}""") }
        assertTrue(TvRemote.until {
            SharedManager.safeChannels().size > 1 && SharedManager.channelCategories.size > 1 &&
                SharedManager.channelProgrammeGuide.size > 1 && SharedManager.omsConfiguration.appHomeChannelNumber == "1"
        })

        val payments = mutableListOf<String?>()
        LocalBroadcastManager.getInstance(activity).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                payments += intent.getStringExtra("movie_id")
            }
        }, IntentFilter("PAYMENT_NOTIFICATION"))
        publish("""{"TYPE":"PAYMENT_NOTIFICATION","payment":{"vod_package":"VOD"}}""")
        publish("""{"TYPE":"PAYMENT_NOTIFICATION","payment":{"type":"vod_pay_per_view","movie_id":"7"}}""")
        assertTrue(TvRemote.until { payments.isNotEmpty() })
        assertEquals(setOf("7"), payments.toSet())

        publish("""{"TYPE":"LOGOUT","device_id":"$deviceId","message":"Signed out by the operator"}""")
        assertTrue(TvRemote.until { "Signed out by the operator" in TvRemote.texts() })
        assertEquals("nav_login", TvRemote.destination(activity))
        assertFalse(StoreKey.AUTH_ACCESS_TOKEN.exists())
        close(activity)
    }

    @Test
    fun aScrollingMessageRunsItsTextAcrossTheScreen() {
        // Frames come with the clock, as on the TV: Robolectric's default Choreographer runs an animation to its end at once
        ShadowChoreographer.setPaused(true)
        val activity = signedIn()
        publish("""{"TYPE":"MQTT_CHANNEL_OSD","DATA":{"type":"scroll","message":"Storm warning tonight","repeat":1}}""")
        val ticker = activity.findViewById<ViewGroup>(R.id.news_ticket_view)
        val at = { ticker.getChildAt(0)?.translationX ?: Float.MAX_VALUE }
        // laid out at the right edge, then moving to the left
        assertTrue(TvRemote.until { "Storm warning tonight" in TvRemote.texts() && at() in 1f..Float.MAX_VALUE / 2 })
        val start = at()
        assertTrue(TvRemote.until { at() < start })
        // whole letters: the text's line with its padding fits inside the strip
        val line = ticker.getChildAt(0) as TextView
        assertTrue(line.totalPaddingTop + line.layout.height + line.totalPaddingBottom <= ticker.height)
        close(activity)
    }

    @Test
    fun pushedAdShowsOverTheChannel() {
        val activity = signedIn()
        TvRemote.downToChannels(activity)
        TvRemote.press("OK")
        assertEquals("nav_channel_play", TvRemote.destination(activity))
        val banner = activity.findViewById<View>(R.id.videoView).findViewById<ImageView>(com.syveria.android.sdk.R.id.adBannerView)
        // An ad without its media is dropped; the next one is shown.
        publish("""{"TYPE":"AD_CHANNEL","data":{"uuid":"ad-push-0"}}""")
        publish("""{"TYPE":"AD_CHANNEL","data":{"uuid":"ad-push-1","display_time":60,
            "media":{"media_url":"http://media-server.example:8091/images/ad-push-1.png","mime_type":"image/png"}}}""")
        assertTrue(TvRemote.until { banner.isShown && banner.drawable != null })
        close(activity)
    }

    @Test
    fun fingerprintIsShownAgainAfterARestart() {
        val first = signedIn()
        publish("""{"TYPE":"MQTT_CHANNEL_FINGERPRINT","DATA":{"type":"fingerprint","message":"BOX-42","duration":120}}""")
        assertTrue(TvRemote.until { "BOX-42" in TvRemote.texts() })
        close(first)

        val again = TvRemote.launch()
        val fingerprint = again.findViewById<TextView>(R.id.text_finger_print)
        val ok = TvRemote.until { fingerprint.isShown && fingerprint.text == "BOX-42" }
        close(again)
        assertTrue(ok)
    }

    /** Starts the app, signs in with alice's mobile number and waits for the broker connection (green dot). */
    private fun signedIn() = TvRemote.signIn().also { activity ->
        assertTrue(TvRemote.brokerConnected(activity))
    }

    /** Ends the activity as the system does (its MQTT receiver goes with it). */
    private fun close(activity: Activity) = InstrumentationRegistry.getInstrumentation().run {
        callActivityOnPause(activity)
        callActivityOnStop(activity)
        callActivityOnDestroy(activity)
    }

    /** An operator message, as the operator sends it: mosquitto_pub to the broker of the stand-in's configuration. */
    private fun publish(payload: String) {
        val p = ProcessBuilder("mosquitto_pub", "-h", "127.0.0.1", "-p", "1883", "-u", "tvbox", "-P", "tvbox-secret",
            "-t", "androidbox", "-m", payload).redirectErrorStream(true).start()
        assertEquals(p.inputStream.bufferedReader().readText(), 0, p.waitFor())
    }
}
