package com.syveria.android.tv.fragment

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.webkit.WebView
import android.widget.ImageView
import androidx.test.platform.app.InstrumentationRegistry
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.configuration.LocalConfiguration
import com.syveria.android.sdk.network.OmsManager
import com.syveria.android.sdk.network.response.GPayBarcodeResponse
import com.syveria.android.tv.HomeActivity
import com.syveria.android.tv.R
import com.syveria.android.tv.TvRemote
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.json.JSONObject
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Buying a title or its package and paying by QR, add-on packages in the cart and the web payment: from the
 * app's start, by remote keys, against the stand-ins. Payments stay unpaid until the test confirms them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
class PurchaseJobsTest {
    private lateinit var activity: Activity

    @Before
    fun reset() {
        TvRemote.stub("/stub/reset")
    }

    @After
    fun close() = InstrumentationRegistry.getInstrumentation().run {
        callActivityOnPause(activity)
        callActivityOnStop(activity)
        callActivityOnDestroy(activity)
    }

    private fun keys(vararg steps: String) = steps.forEach(TvRemote::press)
    private fun place() = TvRemote.destination(activity)
    private fun args() = (activity as HomeActivity).navigationController().currentBackStackEntry?.arguments

    /** Starts the app, signs in and waits for home and the broker connection (green dot). */
    private fun signIn(mobile: String = "0123456789", password: String = "alice-pass") {
        activity = TvRemote.signIn(mobile, password)
        assertTrue(TvRemote.brokerConnected(activity))
    }

    /** Presses [key], then [back], until the focused view shows [text]. */
    private fun moveTo(text: String, key: String, back: String) {
        for (k in List(6) { key } + List(12) { back }) {
            if (TvRemote.windows().last().findFocus()?.let { f -> TvRemote.allTexts(f).any { text in it } } == true) return
            keys(k)
        }
        error("'$text' not reached; focus ${TvRemote.focused()}")
    }

    /** From home through the rail's Movies to [title]'s detail, then Buy. */
    private fun buy(title: String) {
        keys("BACK")
        moveTo("Movies", "DOWN", "UP")
        keys("OK", "DOWN")
        moveTo(title, "LEFT", "RIGHT")
        keys("OK")
        assertTrue(TvRemote.until { place() == "nav_movie_detail" && title in TvRemote.texts() })
        moveTo("Buy", "RIGHT", "LEFT")
        keys("OK")
        assertEquals("nav_media_purchase", place())
    }

    // Buying a title or its package --------------------------------------------------------------------------------

    @Test
    fun payPerViewByQrWaitsForThePaidNoticeThenPlays() {
        signIn()
        buy("Night Train")
        moveTo("Pay per view", "DOWN", "UP")
        keys("OK")
        assertEquals("nav_gpay_barcode", place())
        val qrView = activity.findViewById<ImageView>(R.id.imageQrCode)
        assertTrue(TvRemote.until { qrView.drawable is BitmapDrawable })

        // The QR code is the payment text the stand-in issued for this transaction.
        val trace = args()!!.getString("traceNumber")!!
        var issued: String? = null
        OmsManager.walletGPayBarcode(trace, object : Callback<GPayBarcodeResponse> {
            override fun onResponse(call: Call<GPayBarcodeResponse>, response: Response<GPayBarcodeResponse>) {
                issued = response.body()?.privateData?.qrdata
            }
            override fun onFailure(call: Call<GPayBarcodeResponse>, t: Throwable) = throw t
        })
        assertTrue(TvRemote.until { issued != null })
        val qr = (qrView.drawable as BitmapDrawable).bitmap
        assertEquals(issued, TvRemote.qrText(qr))

        // Unpaid: the screen keeps waiting.
        TvRemote.until(3_000) { false }
        assertEquals("nav_gpay_barcode", place())

        // The provider confirms: the paid notice comes by MQTT and the title plays.
        TvRemote.stub("/stub/confirm-payment", """{"trace_number":$trace}""")
        assertTrue(TvRemote.until(15_000) { place() == "nav_movie_player" })
    }

    @Test
    fun packageByQrOpensTheTitleOnceThePackageIsPaid() {
        signIn("0198765432", "bob-pass")  // bob has no VOD package
        buy("Blue Harbour")
        moveTo("Buy package", "DOWN", "UP")
        keys("OK")
        assertEquals("nav_gpay_barcode", place())
        assertTrue(TvRemote.until { activity.findViewById<ImageView>(R.id.imageQrCode).drawable is BitmapDrawable })
        TvRemote.stub("/stub/confirm-payment", """{"trace_number":${args()!!.getString("traceNumber")}}""")
        assertTrue(TvRemote.until(15_000) { place() == "nav_movie_player" })
    }

    // Add-on packages and the web payment --------------------------------------------------------------------------

    /** A new account without any package: signed up through the OMS with the code the stand-in sent. */
    private fun newAccount(mobile: String, password: String) {
        val token = JSONObject(TvRemote.stub("/api/v7/auth/signup-verification", """{"mobile":"$mobile"}""")).getString("token")
        val code = JSONObject(TvRemote.stubGet("/stub/otp?to=$mobile")).getString("code")
        TvRemote.stub("/api/v7/auth/signup-code-verification", """{"otp_code_token":"$token","code":"$code"}""")
        TvRemote.stub("/api/v7/auth/sign-up", """{"otp_code_token":"$token","name":"Carol","password":"$password","password_confirmation":"$password"}""")
    }

    @Test
    fun addOnPackagesFromALauncherAppOutsideTheSubscriptionArePaidOnTheWeb() {
        newAccount("0155500011", "carol-pass")
        val l = SharedManager.local  // this build with its launcher page
        SharedManager.local = LocalConfiguration(l.authSignInMethod, l.build, channelConfiguration = l.channelConfiguration,
            properties = l.properties + ("landing_page" to "1"))
        signIn("0155500011", "carol-pass")
        assertEquals("nav_home_launcher", place())
        keys("RIGHT", "OK")  // an app tile: no base package, so the cart opens (TvApplication.processRequest)
        assertTrue(TvRemote.until { "Sports Pack: ₹ 99" in TvRemote.texts().joinToString() })

        // Nothing chosen: the checkout is refused.
        moveTo("Checkout", "RIGHT", "DOWN")
        keys("OK")
        assertTrue(TvRemote.until { "The cart is empty." in TvRemote.texts() })

        moveTo("Sports Pack", "LEFT", "UP")
        keys("OK")
        assertTrue(TvRemote.until { TvRemote.texts().any { it.startsWith("Total") && it.endsWith("99.0") } })
        moveTo("Checkout", "RIGHT", "DOWN")
        keys("OK")
        val web = TvRemote.windows().last().findViewById<WebView>(R.id.webView)
        val url = shadowOf(web).lastLoadedUrl
        assertTrue(url, url.startsWith(TvRemote.STAND_IN + "/pay/"))

        // Unpaid: Back asks whether to cancel; No stays on the payment.
        keys("BACK")
        assertTrue("Do you want to cancel payment?" in TvRemote.texts())
        keys("BACK")

        // Paid: the page goes on to the result URL, and Back then leads home.
        TvRemote.stub("/stub/confirm-payment", """{"cart_token":"${url.substringAfterLast('/')}"}""")
        val result = (java.net.URL(url).openConnection() as java.net.HttpURLConnection).run { responseCode; this.url.toString() }
        web.webViewClient.onPageStarted(web, result, null)
        keys("BACK")
        assertEquals("nav_home_launcher", place())
        assertTrue(TvRemote.windows().size == 1)
    }
}
