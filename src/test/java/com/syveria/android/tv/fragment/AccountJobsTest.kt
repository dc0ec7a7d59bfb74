/*
 * Drives the TV app end to end under Robolectric by TvRemote key presses. Each test signs in,
 * walks screens by their visible texts, and checks the destination name, shown texts, StoreKey
 * values, started intents, or replies read back over HTTP. Server replies are changed per test by
 * posting JSON to TvRemote.stub paths. The local build configuration is swapped through
 * SharedManager.local before sign-in. Changes read at start need a relaunch through
 * TvRemote.launch, and tv must then be reassigned, because place and started read from it.
 */
package com.syveria.android.tv.fragment

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import coil.drawable.CrossfadeDrawable
import com.sun.net.httpserver.HttpServer
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.configuration.LocalConfiguration
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.tv.TvRemote
import java.io.File
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.URL
import java.time.Duration
import java.util.concurrent.LinkedBlockingQueue
import java.util.zip.ZipInputStream
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Account, settings, info and update, mobile pairing and app store jobs from the app's start against
 * the stand-ins, signed in as alice, with the mistakes their code checks.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
class AccountJobsTest {
    /**
     * Set by signIn or launch. It must be replaced after each relaunch, or place() and started()
     * look at a finished activity.
     */
    private lateinit var tv: Activity

    @Before
    fun reset() {
        // Runs before each test, so stubs posted by an earlier test do not carry over.
        TvRemote.stub("/stub/reset")
        // FileProvider keeps each authority's roots in a static map: a former test's data folder is not this one's
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /**
     * The defaults suit vertical lists. Horizontal tab rows pass RIGHT and LEFT instead.
     */
    private fun moveTo(text: String, key: String = "DOWN", back: String = "UP") = TvRemote.moveTo(text, key, back)
    /**
     * Steps go to TvRemote.press in order. They are key names, digits, or "text:..." for typing
     * into the focused field.
     */
    private fun keys(vararg steps: String) = steps.forEach { TvRemote.press(it) }
    private fun place() = TvRemote.destination(tv)
    private fun shown(text: String) = TvRemote.texts().contains(text)

    /**
     * Rebuilds SharedManager.local from the current one. It copies the sign-in method, build,
     * channel configuration and properties, and overrides the two flags. Any other
     * LocalConfiguration parameter takes its default.
     */
    private fun build(testRelease: Boolean = false, homeMenu: Boolean = false) {
        val l = SharedManager.local
        SharedManager.local = LocalConfiguration(l.authSignInMethod, l.build, isTestRelease = testRelease, uiHomeMenuScreen = homeMenu,
            channelConfiguration = l.channelConfiguration, properties = l.properties)
    }

    private fun signIn() {
        tv = TvRemote.signIn()
    }

    /** Opens the navigation rail from home and chooses [item]. */
    private fun rail(item: String) {
        // BACK from home brings up the navigation rail. This assumes home is showing, as after
        // signIn.
        keys("BACK")
        moveTo(item)
        keys("OK")
    }

    /**
     * Item count of the first ConcatAdapter-backed RecyclerView in the first window. It is
     * compared before and after a detour to catch rows added twice.
     */
    private fun settingsRows() = TvRemote.views(TvRemote.windows().first()).filterIsInstance<RecyclerView>()
        .first { it.adapter is ConcatAdapter }.adapter!!.itemCount

    private fun toField() {
        // Presses UP at most six times and stops once an EditText in the top window holds focus.
        // If none ever does, the typing that follows lands elsewhere.
        repeat(6) { if (TvRemote.windows().last().findFocus() !is android.widget.EditText) keys("UP") }
    }


    /** Four presses on the [key] ("1" or "2", side by side) of the PIN keypad, once the keypad has the focus. */
    private fun pin(key: String) {
        // Waits until the focused view's description holds a quoted single digit, meaning a keypad
        // key has focus.
        TvRemote.until { Regex("\"[0-9]\"").containsMatchIn(TvRemote.focused()) }
        // The keypad may start on either key. One sideways press switches, since 1 sits left of 2.
        if ("\"$key\"" !in TvRemote.focused()) keys(if (key == "1") "LEFT" else "RIGHT")
        // Four OKs enter a four-digit PIN of that one digit. Creating a PIN takes two calls, one
        // to enter and one to confirm.
        keys("OK", "OK", "OK", "OK")
    }

    /**
     * Defaults to the signed-in access token. Reading inputStream throws on an HTTP error status,
     * so a failing endpoint fails the test.
     */
    private fun api(path: String, token: String = StoreKey.AUTH_ACCESS_TOKEN.asString()): String {
        val c = URL(TvRemote.STAND_IN + path).openConnection() as HttpURLConnection
        c.setRequestProperty("Authorization", "Bearer $token")
        return c.inputStream.bufferedReader().readText()
    }

    /**
     * A start may be recorded on the activity's shadow or the application's. nextStartedActivity
     * consumes the intent, so a later call returns the next start or null.
     */
    private fun started(): Intent? = shadowOf(tv).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    // Account and profiles -----------------------------------------------------------------------------------------

    @Test
    fun accountTabsAndLoggingOutALinkedDevice() {
        // Stubs a login carrying a device name, so the account has a linked device to log out
        // later.
        TvRemote.stub("/api/v7/auth/login", """{"x_syveria_id":"alice-phone","app_platform":"IPTV","app_version_code":5622,
            "app_version":"5.6.22","username":"alice","password":"alice-pass","device":{"device":"IPTV","device_name":"alice-phone"}}""")
        signIn()
        rail("Account")
        assertEquals("home_accounts", place())
        assertTrue(shown("Alice Example"))
        // Presses UP up to three times, stopping once the category list has focus.
        repeat(3) { if ("categoryRecyclerView" !in TvRemote.focused()) keys("UP") }
        // Opens each tab in turn. A null text only checks that the tab opens.
        for ((tab, text) in listOf("Packages" to "Sports Pack", "Channels" to "Sport One", "Notifications" to null)) {
            moveTo(tab, "RIGHT", "LEFT")
            keys("OK")
            text?.let { assertTrue(TvRemote.texts().toString(), shown(it)) }
        }
        assertFalse(shown("No messages"))                      // alice's unread message
        moveTo("Sub-accounts", "RIGHT", "LEFT")
        keys("OK", "DOWN")
        moveTo("alice-phone")
        keys("OK", "OK")                                       // log it out: Yes
        // Checks the server's device list first, then the screen.
        assertFalse(api("/api/v7/auth/account/alice/devices").contains("alice-phone"))
        assertFalse(shown("alice-phone"))
    }

    @Test
    fun switchProfileWithThePinAfterAWrongOne() {
        signIn()
        rail("Account")
        moveTo("Kids", "RIGHT", "LEFT")
        keys("OK")                                             // no PIN yet: create one, nothing switches
        // Enter, then confirm, the new PIN.
        pin("1")
        pin("1")
        // Creating the PIN switches nothing: no content profile is set.
        assertEquals(null, SharedManager.authContentProfile()?.id)
        // Relaunches, then waits for home before the rail is opened again.
        tv = TvRemote.launch()
        TvRemote.until { place() == "nav_home_fragment" }
        rail("Account")
        moveTo("Kids", "RIGHT", "LEFT")
        keys("OK")
        // A wrong PIN keeps the profile unchanged and leaves the keypad open for another try.
        pin("2")
        assertTrue(shown("Incorrect PIN. Try again."))
        assertEquals(null, SharedManager.authContentProfile()?.id)
        pin("1")
        assertEquals(12L, SharedManager.authContentProfile()?.id)
        assertTrue(shown("Profile changed."))
    }

    @Test
    fun createProfileNeedsANameAndARating() {
        signIn()
        rail("Account")
        moveTo("Create profile", "RIGHT", "LEFT")
        keys("OK")
        // Pressing Create on the empty form is refused with the name error.
        assertEquals("nav_profile_create", place())
        moveTo("Create", "DOWN", "UP")
        keys("OK")
        assertTrue(shown("Enter your name."))
        toField()
        keys("text:Guests")
        moveTo("Select content rating")
        // Opens the rating choice, moves one down and picks it.
        keys("OK", "DOWN", "OK")
        moveTo("Create")
        keys("OK")
        assertEquals("home_accounts", place())
        // Confirms the new profile on the server, not only on screen.
        assertTrue(JSONObject(api("/api/v7/auth/account")).getJSONObject("auth").getJSONArray("profiles").toString().contains("Guests"))
    }

    // Settings -----------------------------------------------------------------------------------------------------

    @Test
    fun countryLanguageAndVideoSettingsWithStoredValuesMissingFromTheArrays() {
        signIn()
        // Stored values that the country and language choices do not list. The pickers must still
        // open and accept a choice.
        StoreKey.PREFS_LOCATION_COUNTRY.putString("zz")
        StoreKey.PREFS_LANGUAGE_LOCALE.putString("xx")
        rail("Settings")
        assertEquals("home_settings_root", place())
        moveTo("Country")
        keys("OK", "DOWN", "OK")
        assertEquals("bd", StoreKey.PREFS_LOCATION_COUNTRY.asString())
        assertTrue(shown("Bangladesh"))
        moveTo("Language")
        keys("OK", "DOWN", "DOWN", "OK")
        // Waits rather than asserts on the locale, then relaunches and waits past the loading
        // screen.
        TvRemote.until { StoreKey.PREFS_LANGUAGE_LOCALE.asString() == "hi" }
        tv = TvRemote.launch()
        TvRemote.until { place() != "nav_loading" }
        rail("Settings")
        moveTo("Aspect ratio")
        keys("OK", "DOWN", "DOWN", "OK")
        assertEquals("zoom", StoreKey.VIDEO_ASPECT_RATIO.asString())
    }

    @Test
    fun adultContentNeedsThePin() {
        signIn()
        rail("18+ PIN")
        assertEquals("home_settings_root_adult", place())
        assertTrue(TvRemote.until { "Adult content" in TvRemote.focused() })  // the page opens on its row
        keys("OK")                                             // Adult content: no PIN yet, create one
        pin("1")
        pin("1")
        assertTrue(StoreKey.PREFS_ADULT_CONTENT.asBoolean())
        keys("OK")                                             // off without the PIN
        assertFalse(StoreKey.PREFS_ADULT_CONTENT.asBoolean())
        // Turning adult content back on needs the PIN. A wrong one shows the error, and BACK
        // leaves the setting off.
        keys("OK")
        pin("2")
        assertTrue(shown("Incorrect PIN. Try again."))
        keys("BACK")
        assertFalse(StoreKey.PREFS_ADULT_CONTENT.asBoolean())
    }

    @Test
    fun testScreenPlaysATypedUrl() {
        // The test release flag is set before sign-in for the Test screen row.
        build(testRelease = true)
        signIn()
        rail("Settings")
        // Row count before visiting the test screen, compared after coming back.
        val rows = settingsRows()
        moveTo("Test screen")
        keys("OK")
        assertEquals("nav_settings_test", place())
        toField()
        keys("text:not a url")
        moveTo("Play")
        keys("OK")
        assertTrue(shown("not a url"))                         // refused: the form stays
        val url = "http://media-server.example:8091/live/news1/index.m3u8"
        // Refocuses the field, which is then emptied so that it holds only url.
        toField()
        (TvRemote.windows().last().findFocus() as TextView).text = ""
        keys("text:$url")
        moveTo("Play")
        keys("OK")
        // A played URL is kept in the test history, and the form closes, so Play is no longer
        // shown.
        assertTrue(StoreKey.PLAYER_TEST_HISTORY.asSetList().contains(url))
        assertFalse(shown("Play"))
        keys("BACK", "BACK")
        assertEquals(rows, settingsRows())                     // back on the settings, each row once
        moveTo("Advance Settings")
        keys("OK")
        // Opens the video settings. The OK below shows the native decoders' description.
        assertEquals("nav_settings_video", place())
        keys("OK")
        assertTrue(shown("List of available native decoders."))
    }

    @Test
    fun testScreenSendsTheAuthorizationHeaderWhenTicked() {
        // Filled on the server's thread and read on the test thread.
        val seen = LinkedBlockingQueue<String>()
        // Port 0 lets the OS pick a free port, which is read back later from server.address.port.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            // Each request records its Authorization header, or "" when absent, then gets 404 with
            // no body. The test needs only the header.
            createContext("/") { seen.add(it.requestHeaders.getFirst("Authorization") ?: ""); it.sendResponseHeaders(404, -1); it.close() }
            start()
        }
        try {
            build(testRelease = true)
            signIn()
            rail("Settings")
            moveTo("Test screen")
            keys("OK")
            moveTo("Send authorization header")
            // Ticks the checkbox before the URL is typed.
            keys("OK")
            toField()
            keys("text:http://127.0.0.1:${server.address.port}/live/index.m3u8")
            moveTo("Play")
            keys("OK")
            // Waits for the first request. poll then takes its header for comparison with the
            // stored token.
            TvRemote.until { seen.isNotEmpty() }
            assertEquals(StoreKey.AUTH_ACCESS_TOKEN.asString(), seen.poll())
        } finally {
            // Stopped in finally so a failed assertion does not leave the port bound.
            server.stop(0)
        }
    }

    // Info and update ----------------------------------------------------------------------------------------------

    @Test
    fun updateCheckThenDownloadTheApk() {
        signIn()
        rail("Info")
        assertEquals("nav_info_fragment", place())
        // The first OK checks for updates against the default config.
        keys("OK")
        assertTrue(shown("The app is up to date."))
        // Stubs a newer version into the config, so the next OK leads to the update screen.
        TvRemote.stub("/stub/config", """{"app_update":{"version":"5.7.0","version_code":5700}}""")
        keys("OK")
        assertEquals("nav_app_update", place())
        assertTrue(shown("Version 5.7.0 is available."))
        keys("OK")
        assertTrue(TvRemote.until { shown("Install Update") })
        // Installing starts an activity whose type is the APK MIME type.
        val install = started()!!
        assertEquals("application/vnd.android.package-archive", install.type)
        // The download must be the single file in the app-updates cache folder and open as a zip
        // with an entry. Otherwise single() or !! throws.
        File(tv.cacheDir, "app-updates").listFiles()!!.single().inputStream().use { ZipInputStream(it).nextEntry!! }
    }

    @Test
    fun forcedUpdateAtStartWhoseDownloadFailsStaysOnTheUpdateScreen() {
        signIn()
        // The minimum version code forces the update screen at start. The download URL is one the
        // test expects to fail.
        TvRemote.stub("/stub/config", """{"app_update":{"min_version_code":9999,"download_url":"http://media-server.example:8091/apps/gone"}}""")
        tv = TvRemote.launch()
        TvRemote.until { place() == "nav_app_update" }
        assertEquals("nav_app_update", place())
        keys("OK")
        // After idling, no install activity was started and the install button never appeared.
        TvRemote.idle()
        assertEquals(null, started())
        assertFalse(shown("Install Update"))
    }

    // Mobile pairing -----------------------------------------------------------------------------------------------

    @Test
    fun pairingCodeIsShownAndRenewedEveryFiveMinutes() {
        signIn()
        rail("Mobile app")
        assertEquals("nav_mobile_connect", place())
        val image = tv.findViewById<android.widget.ImageView>(com.syveria.android.tv.R.id.accountImageView)
        // the picture on the screen is a QR code of the pairing text: account, device and the time asked
        val code = { runCatching {
            // The bitmap may sit inside a CrossfadeDrawable, whose end drawable is decoded. Any
            // failure gives null, so until can retry while the image loads.
            TvRemote.qrText((((image.drawable as? CrossfadeDrawable)?.end ?: image.drawable) as BitmapDrawable).bitmap)
        }.getOrNull() }
        assertTrue(TvRemote.until { code() != null })
        val first = code()!!
        assertTrue(first, first.startsWith("syveria-pair:alice:"))
        // Advances the main looper's clock by five minutes so the renewal fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5))
        assertTrue(TvRemote.until { code().let { it != null && it != first } })
        assertEquals(first.substringBeforeLast(':'), code()!!.substringBeforeLast(':'))  // only the time is new
    }

    // App store ----------------------------------------------------------------------------------------------------

    private fun install(pkg: String, version: String? = "2.0.0") {
        // Registers the package with a launcher activity in Robolectric's package manager, so the
        // app can be started by package name.
        val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        pm.installPackage(PackageInfo().apply { packageName = pkg; versionName = version })
        val main = ComponentName(pkg, "$pkg.Main")
        pm.addActivityIfNotPresent(main)
        pm.addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }

    @Test
    fun launchAnInstalledAppElseOpenItsDownload() {
        install("com.example.videohub")
        signIn()
        keys("DOWN", "OK")                                     // apps row: Video Hub
        assertEquals("com.example.videohub", started()?.component?.packageName)
        keys("RIGHT", "OK")                                    // Music Box is not installed
        // For an app that is not installed, the started intent carries the download URL as its
        // data.
        assertEquals("http://media-server.example:8091/apps/com.example.musicbox.apk", started()?.dataString)
    }

    @Test
    fun appStoreDownloadsAnApp() {
        install("com.example.videohub")                        // 2.0.0, the store has 2.1.0
        install("com.example.weather", "3.0")                  // the store's 3.0.0
        // No versionName at all. The expected set below still lists it with an update button.
        install("com.example.puzzle", null)
        // The home menu layout makes sign-in land on nav_home_menu. The billing stub gives the
        // account an active status.
        build(homeMenu = true)
        TvRemote.stub("/stub/billing", """{"username":"alice","status":"Active"}""")
        signIn()
        assertEquals("nav_home_menu", place())
        keys("DOWN")
        moveTo("Apps", "RIGHT", "LEFT")
        keys("OK")
        assertEquals("nav_applications", place())
        assertTrue(TvRemote.until { shown("Weather") && shown("Video Hub") })
        // Titles of items whose download button is shown. Each title is read from the button's
        // parent view.
        val updates = TvRemote.views(TvRemote.windows().first()).filter { it.id == com.syveria.android.tv.R.id.btnDownload && it.isShown }
            .map { ((it.parent as android.view.View).findViewById<TextView>(com.syveria.android.tv.R.id.textTitle)).text.toString() }.toSet()
        assertEquals(setOf("Video Hub", "Puzzle Hour"), updates)  // update shown where the store's version is higher
        moveTo("Music Box", "RIGHT", "LEFT")
        keys("OK")
        assertEquals("nav_app_store_detail", place())
        assertTrue(shown("Internet radio."))
        moveTo("Download")
        keys("OK")
        // Downloading ends with an install button and an activity started with the APK MIME type.
        assertTrue(TvRemote.until { shown("Install") })
        assertEquals("application/vnd.android.package-archive", started()?.type)
    }
}
