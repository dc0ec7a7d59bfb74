package com.syveria.android.tv.home

import android.app.Activity
import android.graphics.Color
import android.os.Looper
import android.os.Process
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import com.google.android.material.card.MaterialCardView
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.configuration.LocalConfiguration
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.tv.HomeActivity
import com.syveria.android.tv.R
import com.syveria.android.tv.TvRemote
import com.syveria.android.tv.fragment.HomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowProcess
import java.time.Duration

/**
 * Home rows, launcher page and home-menu tiles, navigation rail, eco mode and exit: from the TV's
 * launcher, signed in on the login screen with the stand-in's accounts, by remote keys.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
class HomeJobsTest {

    private lateinit var activity: Activity

    @Before
    fun resetStandIn() {
        TvRemote.stub("/stub/reset")
        ShadowProcess.clearKilledProcesses()
    }

    /** This build's configuration with the given screens switched (the operator's build choices). */
    private fun build(landingPage: Boolean = false, homeMenu: Boolean = false, ecoMode: Boolean = true) {
        val l = SharedManager.local
        SharedManager.local = LocalConfiguration(l.authSignInMethod, l.build, ecoModeEnable = ecoMode, uiHomeMenuScreen = homeMenu,
            adProxyCacheServer = l.adProxyCacheServer, channelConfiguration = l.channelConfiguration,
            properties = if (landingPage) l.properties + ("landing_page" to "1") else l.properties)
    }

    /** Starts the app and signs in on the login screen (mobile number and password). */
    private fun signIn(mobile: String = "0123456789", password: String = "alice-pass"): String? {
        activity = TvRemote.signIn(mobile, password)
        return place()
    }

    private fun keys(vararg steps: String) = steps.forEach(TvRemote::press)
    private fun place() = TvRemote.destination(activity)
    private fun nav(): NavController = (activity as HomeActivity).navigationController()
    private fun home() = (activity as FragmentActivity).supportFragmentManager.primaryNavigationFragment!!
        .childFragmentManager.fragments.first() as HomeFragment
    private fun previewed() = home().channelViewModel?.channel?.value?.data
    /** Moves down the rows (header, apps, channel rows) until the given channel is previewed. */
    private fun down(toChannel: Long) {
        repeat(4) { if (previewed()?.id != toChannel) keys("DOWN") }
        assertEquals(toChannel, previewed()?.id)
    }
    private fun killed() = ShadowProcess.wasKilled(Process.myPid())
    /** The navigation rail's titles, top first. */
    private fun railTitles(): List<TextView> =
        TvRemote.views(activity.window.decorView).filter { it.id == R.id.menu_title }.map { it as TextView }.toList()
    private fun idle(hours: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(hours))
        TvRemote.idle()
    }

    // Home rows ----------------------------------------------------------------------------------------------------

    @Test
    fun homeRowsPreviewTheFocusedChannel() {
        assertEquals("nav_home_fragment", signIn())
        assertTrue(TvRemote.texts().containsAll(listOf("Ocean Lives", "Mobile app")))  // the VOD header, the apps row
        down(toChannel = 3L)  // the sports row, under the news row
        assertTrue(TvRemote.texts().containsAll(listOf("News", "Sports")))
        assertFalse(home().binding!!.videoView.engine()!!.isPlayerStopped())
        keys("RIGHT")
        assertEquals(4L, previewed()?.id)
        assertFalse(home().binding!!.videoView.engine()!!.isPlayerStopped())
    }

    @Test
    fun aChannelOutsideThePackageIsNotPlayedInThePreview() {
        assertEquals("nav_home_fragment", signIn("0198765432", "bob-pass"))  // bob's sports pack has run out
        down(toChannel = 3L)
        assertEquals(null, previewed()?.channelUrl)
        assertTrue(home().binding!!.videoView.engine()!!.isPlayerStopped())
    }

    // Launcher page and home-menu tiles ----------------------------------------------------------------------------

    @Test
    fun landingPageFillsItsTilesWithTheLauncherApps() {
        build(landingPage = true)
        assertEquals("nav_home_launcher", signIn())
        val root = activity.window.decorView
        val tiles = listOf(com.syveria.android.tv.R.id.btnOne, com.syveria.android.tv.R.id.btnTwo,
            com.syveria.android.tv.R.id.btnThree, com.syveria.android.tv.R.id.btnFour).map { root.findViewById<android.view.View>(it) }
        // three IPTV launcher entries fill the first tiles; the phone-only one is left out
        assertEquals(listOf(true, true, true, false), tiles.map { it.hasOnClickListeners() })
        keys("RIGHT")
        val colour = { v: View -> (v as MaterialCardView).cardBackgroundColor.getColorForState(v.drawableState, 0) }
        assertTrue(tiles[0].isFocused)
        assertTrue(tiles.drop(1).all { colour(it) != colour(tiles[0]) })  // the focused tile stands out
        keys("OK")
        assertEquals("market://details?id=com.example.videohub", shadowOf(activity).nextStartedActivity?.dataString)
    }

    @Test
    fun homeMenuTilesStayGatedWhileTheAccountIsNotActive() {
        build(homeMenu = true)
        assertEquals("nav_home_menu", signIn())
        keys("DOWN", "OK")  // the Live TV tile under the preview
        assertEquals("nav_home_menu", place())
    }

    // Navigation rail ----------------------------------------------------------------------------------------------

    @Test
    fun navigationRailOpensAndGoesToEachItemsScreenWithItsArguments() {
        signIn()
        keys("DOWN", "LEFT", "LEFT")  // a row's first item: a second LEFT opens the rail
        assertTrue(TvRemote.texts().containsAll(listOf("Search", "Home", "TV", "Politicians", "Sport")))
        keys("DOWN", "OK")
        assertEquals("home_channels", place())
        keys("BACK", "DOWN", "DOWN", "DOWN", "DOWN", "DOWN", "DOWN", "OK")  // Sport: a channel category
        assertEquals("home_category_channels", place())
        assertEquals("2", nav().currentBackStackEntry?.arguments?.getString("channel_category_id"))
    }

    @Test
    fun theOpenRailShowsReadableTitlesAndMarksOnlyTheScreenShown() {
        signIn()
        keys("BACK")  // the rail opens on Home
        val titles = railTitles()
        val focused = titles.single { (it.parent as View).isFocused }
        assertEquals("Home", focused.text)
        assertTrue(titles.all { it.isShown && Color.alpha(it.currentTextColor) == 255 })
        assertTrue((titles - focused).all { it.currentTextColor != focused.currentTextColor })
        TvRemote.moveTo("Movies")  // the movies dashboard, not the VOD home
        keys("OK")
        assertEquals("home_movie_dashboard", place())
        val marked = railTitles().filter { (it.parent as View).findViewById<View>(R.id.menu_indicator).isShown }
        assertEquals(listOf("Movies"), marked.map { it.text.toString() })
    }

    @Test
    fun choosingTheScreenAlreadyShownStaysOnIt() {
        signIn()
        val entries = nav().currentBackStack.value.size
        keys("BACK", "OK")  // the rail opens on Home, the screen shown
        assertEquals("nav_home_fragment", place())
        assertEquals(entries, nav().currentBackStack.value.size)
    }

    @Test
    fun exitFromTheRailEndsTheApp() {
        signIn()
        keys("BACK")
        repeat(16) { keys("DOWN") }
        assertFalse(killed())
        keys("OK")
        assertTrue(killed())
    }

    @Test
    fun hotReloadOpensTheFocusedItemButNeverExit() {
        StoreKey.UI_NAVIGATION_HOT_RELOAD.putBoolean(true)
        signIn()
        keys("BACK", "DOWN")  // focus rests on TV
        assertEquals("home_channels", place())
        assertTrue(nav().currentBackStackEntry!!.arguments!!.getBoolean("NAVIGATION_HOT_RELOAD"))
        val opened = mutableListOf<String?>()
        repeat(15) { keys("DOWN"); opened += place() }  // down to Exit
        assertTrue(opened.toString(), opened.containsAll(listOf("home_casts", "home_settings_root")))  // past the people page
        assertEquals("Exit", railTitles().single { (it.parent as View).isFocused }.text)
        assertFalse(killed())
    }

    // Eco mode and exit --------------------------------------------------------------------------------------------

    @Test
    fun ecoModeAsksAfterFourIdleHoursAndPlayResumes() {
        signIn()
        idle(3)
        assertFalse(TvRemote.texts().contains("ECO-Mode is now active."))
        idle(1)
        assertTrue(TvRemote.texts().contains("ECO-Mode is now active."))
        keys("OK")  // PLAY
        assertFalse(TvRemote.texts().contains("ECO-Mode is now active."))
        assertFalse(killed())
        idle(4)
        assertTrue(TvRemote.texts().contains("ECO-Mode is now active."))
        keys("DOWN", "OK")  // EXIT
        assertTrue(killed())
    }

    @Test
    fun aKeyPressRestartsTheIdleTime() {
        signIn()
        idle(3)
        keys("DOWN")
        idle(3)
        assertFalse(TvRemote.texts().contains("ECO-Mode is now active."))
        idle(1)
        assertTrue(TvRemote.texts().contains("ECO-Mode is now active."))
    }

    @Test
    fun withoutTheEcoModeFlagNoPromptComes() {
        build(ecoMode = false)
        signIn()
        idle(5)
        assertFalse(TvRemote.texts().contains("ECO-Mode is now active."))
    }
}
