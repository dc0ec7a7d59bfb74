package com.syveria.android.tv.fragment.menu

import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.configuration.LocalConfiguration
import com.syveria.android.tv.TvRemote
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The games pages: the home menu's Smart home and Games tiles list the store's apps of their type. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
class GamesFragmentTest {

    @Test
    fun smartHomeAndGamesTilesOpenTheirApps() {
        TvRemote.stub("/stub/billing", """{"username":"alice","status":"Active"}""")
        // A build that starts on the home menu (this app's build does not, so the test sets the flag).
        val local = SharedManager.local
        SharedManager.local = LocalConfiguration(local.authSignInMethod, local.build, uiHomeMenuScreen = true,
            channelConfiguration = local.channelConfiguration, properties = local.properties)
        val activity = TvRemote.signIn()
        assertEquals("nav_home_menu", TvRemote.destination(activity))

        listOf("RIGHT", "RIGHT", "RIGHT", "DOWN", "LEFT", "LEFT", "OK").forEach(TvRemote::press)
        assertEquals("nav_games", TvRemote.destination(activity))
        assertTrue(TvRemote.until { TvRemote.texts().containsAll(listOf("Smart Switch", "Door Camera")) })  // the app list comes from the store
        assertFalse("Puzzle Hour" in TvRemote.texts())

        listOf("BACK", "RIGHT", "RIGHT", "RIGHT", "DOWN", "LEFT", "LEFT", "LEFT", "OK").forEach(TvRemote::press)
        assertEquals("nav_games", TvRemote.destination(activity))
        assertTrue(TvRemote.until { TvRemote.texts().containsAll(listOf("Puzzle Hour", "Kart Race")) })  // the app list comes from the store
        assertFalse("Smart Switch" in TvRemote.texts())
        TvRemote.press("OK")
        assertEquals("nav_app_store_detail", TvRemote.destination(activity))
        TvRemote.stub("/stub/billing", """{"username":"alice","status":"Inactive"}""")
    }
}
