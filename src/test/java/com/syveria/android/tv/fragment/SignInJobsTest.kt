package com.syveria.android.tv.fragment

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.widget.ImageView
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.configuration.AppLoginMethod
import com.syveria.android.sdk.configuration.LocalConfiguration
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.tv.R
import com.syveria.android.tv.TvRemote
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Sign-in jobs from the app's start against the stand-ins: password login, QR and voucher
 * sign-in, OTP sign-up, logout (remote, device limit, lost session), with the mistakes the
 * screens and the server refuse.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
class SignInJobsTest {
    /**
     * The destination that every successful sign-in in these tests is expected to reach.
     */
    private val home = "nav_home_fragment"

    /**
     * Runs before each test so that a voucher used, an account created or a device slot taken by
     * an earlier test cannot change the outcome.
     */
    @Before
    fun reset() {
        TvRemote.stub("/stub/reset")
    }

    /**
     * Rebuilds the configuration keeping only build, channel configuration and properties; any
     * other constructor argument falls back to its default, so a flag such as MAC sign-in set on
     * the old configuration is dropped.
     */
    private fun method(m: AppLoginMethod) {
        val old = SharedManager.local
        SharedManager.local = LocalConfiguration(m, old.build, channelConfiguration = old.channelConfiguration, properties = old.properties)
    }

    private fun moveTo(text: String, key: String = "DOWN", back: String = "UP") = TvRemote.moveTo(text, key, back)
    private fun keys(vararg steps: String) = steps.forEach { TvRemote.press(it) }


    private fun at(activity: Activity) = TvRemote.destination(activity)

    /** Waits (moving the clock) until the app reaches [place]. */
    private fun waitFor(activity: Activity, place: String, seconds: Int = 20) {
        // At most `seconds` checks, each one followed by one simulated second; with the default
        // 20, the loop gives up after 20 seconds of looper time.
        repeat(seconds) {
            if (at(activity) == place) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            TvRemote.idle()
        }
        // Only reached when the place never matched inside the loop; the check after the last idle
        // still passes if the app arrived during that second, and on failure the message lists the
        // texts on screen.
        assertEquals(TvRemote.texts().toString(), place, at(activity))
    }

    /** Login form: customer, password, Log in. */
    private fun login(customer: String, password: String) = keys("text:$customer", "DOWN", "text:$password", "DOWN", "OK")

    /** Another device of the account (the mobile app, a second box) talks to the OMS. */
    private fun api(path: String, body: String? = null, token: String? = null): String {
        val c = URL(TvRemote.STAND_IN + path).openConnection() as HttpURLConnection
        token?.let { c.setRequestProperty("Authorization", "Bearer $it") }
        // Without a body the request stays a GET; a body turns it into a JSON POST.
        if (body != null) {
            c.requestMethod = "POST"
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/json")
            c.outputStream.use { it.write(body.toByteArray()) }
        }
        // Any status below 300 is read as success, and for others errorStream is read instead, so
        // a refused call returns the server's body rather than throwing.
        return (if (c.responseCode < 300) c.inputStream else c.errorStream).bufferedReader().readText()
    }

    /**
     * Signs in as a separate device with its own x_syveria_id and returns that device's access
     * token; this login takes one of the account's device slots.
     */
    private fun otherDevice(user: String, password: String, device: String) = JSONObject(api("/api/v7/auth/login",
        """{"x_syveria_id":"$device","app_platform":"IPTV","app_version_code":5622,"app_version":"5.6.22","username":"$user",
           "password":"$password","device":{"device":"IPTV","device_name":"$device"}}""")).getString("access_token")

    @Test
    fun j2LoginWithEachMethodAndAccount() {
        var tv = TvRemote.launch()
        assertEquals("nav_login", at(tv))
        login("0123456789", "alice-pass")           // mobile number (the app's method)
        waitFor(tv, home)
        for ((m, id) in listOf(AppLoginMethod.LOGIN_EMAIL_PASSWORD to "bob@example.test", AppLoginMethod.LOGIN_USERNAME_PASSWORD to "bob")) {
            // Dropping the stored token makes the next launch show the login form instead of going
            // home.
            StoreKey.AUTH_ACCESS_TOKEN.removeStoreKey()
            method(m)
            tv = TvRemote.launch()
            login(id, "bob-pass")
            waitFor(tv, home)
        }
    }

    @Test
    fun loginMistakesShowTheirMessage() {
        val tv = TvRemote.launch()
        // With both fields empty, two DOWNs reach Log in, so the mobile number check is the first
        // one hit.
        keys("DOWN", "DOWN", "OK")
        assertTrue(TvRemote.texts().contains("Enter your mobile number."))
        keys("UP", "UP", "text:0123456789", "DOWN", "DOWN", "OK")
        assertTrue(TvRemote.texts().contains("Enter your password."))
        // A one-character password gets past the form's checks and is refused by the server
        // instead.
        keys("UP", "text:x", "DOWN", "OK")
        assertTrue(TvRemote.texts().contains("Wrong user name or password."))
        assertEquals("nav_login", at(tv))
    }

    @Test
    fun j3QrCodeAndVoucherSignIn() {
        method(AppLoginMethod.SINGLE_SIGN_IN)
        var tv = TvRemote.launch()
        assertEquals("nav_welcome", at(tv))
        // The mobile app, signed in as alice, scans the QR code and confirms it.
        val qr = (tv.findViewById<ImageView>(R.id.imageQrCode).drawable as BitmapDrawable).bitmap
        // The QR bitmap is decoded to the token that the phone confirms, using the phone's own
        // bearer token.
        val token = TvRemote.qrText(qr)
        api("/api/v7/auth/login-qrcode/$token/confirm", "{}", otherDevice("alice", "alice-pass", "alice-phone"))
        waitFor(tv, home)
        assertEquals("alice", SharedManager.authAccount()?.username)
        // Voucher sign-in
        StoreKey.AUTH_ACCESS_TOKEN.removeStoreKey()
        tv = TvRemote.launch()
        keys("DOWN", "OK", "text:SYV-2024-0001", "DOWN", "OK")
        waitFor(tv, home)
    }

    @Test
    fun voucherUsedTwiceIsRefused() {
        api("/api/v7/auth/single-sign-in", """{"x_syveria_id":"other-box","app_platform":"IPTV","app_version_code":5622,
            "app_version":"5.6.22","voucher_code":"SYV-2024-0001","device":{"device":"IPTV"}}""")
        method(AppLoginMethod.SINGLE_SIGN_IN)
        val tv = TvRemote.launch()
        // Typed in lower case, yet still expected to meet the voucher that other-box redeemed
        // above.
        keys("DOWN", "OK", "text:syv-2024-0001", "DOWN", "OK")
        assertTrue(TvRemote.texts().contains("This voucher was already used."))
        assertEquals("nav_redeem_code", at(tv))
    }

    @Test
    fun j4SignUpWithOtpThenLogIn() {
        val tv = TvRemote.launch()
        keys("DOWN", "DOWN", "DOWN", "OK")                            // Sign up
        assertEquals("nav_auth_mobile_email", at(tv))
        // Typed with spaces, while the OTP is then looked up under the bare digits.
        keys("text:0155 500 011", "DOWN", "OK")
        assertEquals("nav_auth_code", at(tv))
        val code = JSONObject(TvRemote.stubGet("/stub/otp?to=0155500011")).getString("code")
        keys("DOWN", "text:$code", "DOWN", "OK")
        assertEquals("nav_sign_up", at(tv))
        keys("DOWN", "text:Carol", "DOWN", "text:carol-pass", "DOWN", "text:carol-pass", "DOWN", "OK")
        waitFor(tv, "nav_login")
        login("0155500011", "carol-pass")
        waitFor(tv, home)
        // An existing account's number signs in by its code alone.
        StoreKey.AUTH_ACCESS_TOKEN.removeStoreKey()
        TvRemote.launch()
        // Bob already has an account, so after the code the app signs in without the sign-up form.
        keys("DOWN", "DOWN", "DOWN", "OK", "text:0198765432", "DOWN", "OK")
        keys("DOWN", "text:" + JSONObject(TvRemote.stubGet("/stub/otp?to=0198765432")).getString("code"), "DOWN", "OK")
        // A new launch is expected to reach home on its own, with no form filled in.
        waitFor(TvRemote.launch(), home)
    }

    @Test
    fun wrongOtpIsRefused() {
        val tv = TvRemote.launch()
        keys("DOWN", "DOWN", "DOWN", "OK", "text:0155500012", "DOWN", "OK", "DOWN", "text:000000", "DOWN", "OK")
        assertTrue(TvRemote.texts().contains("The code is not correct."))
        assertEquals("nav_auth_code", at(tv))
    }

    @Test
    fun j5RemoteLogoutByTheAccountsOtherDevice() {
        val tv = TvRemote.launch()
        login("0123456789", "alice-pass")
        waitFor(tv, home)
        assertTrue(TvRemote.brokerConnected(tv))  // the logout comes by the broker
        val phone = otherDevice("alice", "alice-pass", "alice-phone")
        // Finds this TV in the account's device list by matching uuid to this box's device id;
        // first throws if it is not listed.
        val me = JSONArray(api("/api/v7/auth/account/alice/devices", token = phone)).let { list ->
            (0 until list.length()).map { list.getJSONObject(it) }.first { it.getString("uuid") == StoreKey.SYVERIA_DEVICE_ID.asString() }
        }
        api("/api/v7/auth/account/alice/devices/${me.getLong("id")}/logout", token = phone)
        waitFor(tv, "nav_login")
        assertTrue(TvRemote.texts().contains("This device was signed out from your account."))
    }

    @Test
    fun j5LogoutFromSettingsAndAccount() {
        var tv = TvRemote.launch()
        login("0123456789", "alice-pass")
        waitFor(tv, home)
        // Moving left from a row's first item leaves the row, and the rail items are then reached
        // with moveTo.
        keys("DOWN", "LEFT", "LEFT")                     // from a row's first item
        moveTo("Settings")
        keys("OK")
        moveTo("Log out")
        keys("OK", "OK")                                  // Log out, Yes
        waitFor(tv, "nav_login")
        login("0198765432", "bob-pass")
        waitFor(tv, home)
        keys("DOWN", "LEFT", "LEFT")
        moveTo("Account")
        keys("OK")
        moveTo("Log out", "RIGHT", "LEFT")
        keys("OK", "OK")
        waitFor(tv, "nav_login")
    }

    @Test
    fun deviceLimitDialogLogsOneOutAndSignsIn() {
        var tv = TvRemote.launch()
        login("0198765432", "bob-pass")
        waitFor(tv, home)
        // With this login on the phone, the next TV launch is expected to meet the device limit
        // and not go straight home.
        otherDevice("bob", "bob-pass", "bob-phone")       // takes bob's only slot from this TV
        tv = TvRemote.launch()
        assertTrue(TvRemote.texts().contains("Device Limit"))
        assertTrue(TvRemote.texts().contains("bob-phone"))
        // OK acts on the dialog's focused choice, after which the TV is expected to sign in and
        // reach home.
        keys("OK")
        waitFor(tv, home)
    }
}
