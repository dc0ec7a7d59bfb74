package com.syveria.android.tv.fragment

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.configuration.LocalConfiguration
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.tv.TvRemote
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Live channels by section and by category, watching a channel: from the TV's launcher, signed in with the
 * stand-in's accounts, by remote keys; with the mistakes the player checks (a wrong PIN, an unknown channel number)
 * and the expired-subscription block.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
class LiveJobsTest {
    private lateinit var activity: Activity

    @Before
    fun reset() {
        TvRemote.stub("/stub/reset")
    }

    private fun signIn(mobile: String = "0123456789", password: String = "alice-pass") {
        activity = TvRemote.signIn(mobile, password)
    }

    private fun keys(vararg steps: String) = steps.forEach(TvRemote::press)
    private fun place() = TvRemote.destination(activity)
    private fun screen(): Fragment = (activity as FragmentActivity).supportFragmentManager.primaryNavigationFragment!!
        .childFragmentManager.fragments.first()
    private fun player() = screen() as ChannelPlayFragment
    private fun playing() = player().currentChannel()?.id
    private fun shown(text: String) = TvRemote.texts().any { it.contains(text) }
    /** The title of the programme on air on a channel, in the guide the app fetched from the stand-in. */
    private fun onAir(id: Long) = SharedManager.channelProgrammeGuide.first {
        it.channelId == id && it.programmeStartAt < java.util.Date() && it.programmeStopAt >= java.util.Date() }.title!!

    /** Signs in and opens the TV screen from the navigation rail, then the player on the [n]th channel of the first row. */
    private fun watch(n: Int = 0, mobile: String = "0123456789", password: String = "alice-pass") {
        signIn(mobile, password)
        rail("TV")
        repeat(n) { keys("RIGHT") }
        keys("OK")
        TvRemote.until { place() == "nav_channel_play" && playing() != null }
        TvRemote.until(30_000) { !stopped() }  // after the pre-roll ad
    }

    private fun stopped() = player().binding.videoView.engine()!!.isPlayerStopped()

    /** Moves down, then up, to the item showing [item] and presses OK on it. */
    private fun choose(item: String) {
        for (k in List(17) { "DOWN" } + List(17) { "UP" }) {
            if (TvRemote.focused().contains("\"$item\"")) break
            keys(k)
        }
        keys("OK")
    }

    /** Opens the navigation rail and chooses an item. */
    private fun rail(item: String) {
        keys("BACK")
        choose(item)
    }

    /** Types a PIN on the lock's keypad (1-9 then 0, three columns) by moving over it with the D-pad. */
    private fun pin(code: String) = code.forEach { digit ->
        TvRemote.until { TvRemote.windows().last().findFocus() != null }
        val at = { k: Int -> if (k == 0) 9 else k - 1 }
        val from = at(TvRemote.focused().substringAfter('"').substringBefore('"').toInt())
        val to = at(digit.digitToInt())
        val rows = to / 3 - from / 3
        val cols = to % 3 - from % 3
        repeat(Math.abs(rows)) { keys(if (rows > 0) "DOWN" else "UP") }
        repeat(Math.abs(cols)) { keys(if (cols > 0) "RIGHT" else "LEFT") }
        keys("OK")
    }

    // Live channels by section and by category ---------------------------------------------------------------------

    @Test
    fun channelSectionsPreviewTheFocusedChannelWithItsNowAndNext() {
        val l = SharedManager.local
        SharedManager.local = LocalConfiguration(l.authSignInMethod, l.build, channelConfiguration = l.channelConfiguration,
            properties = l.properties + ("home_channel_program_info" to "1"))
        signIn()
        rail("TV")
        assertEquals("home_channels", place())
        assertTrue(TvRemote.texts().containsAll(listOf("News", "Sports")))
        assertTrue(shown(onAir(1L)))
        val fragment = screen() as HomeChannelFragment
        assertFalse(fragment.binding!!.videoView.engine()!!.isPlayerStopped())
        keys("RIGHT")
        assertTrue(shown(onAir(2L)))
        keys("OK")
        assertEquals("nav_channel_play", place())
        TvRemote.until { playing() == 2L }
    }

    @Test
    fun oneCategoryShowsItsChannelsAndItsSubCategories() {
        signIn()
        rail("Sport")  // category 2
        assertEquals("home_category_channels", place())
        assertTrue(TvRemote.texts().containsAll(listOf("Sports", "Football")))
        assertFalse(TvRemote.texts().contains("News"))
        val fragment = screen() as HomeChannelCategoryFragment
        assertFalse(fragment.binding!!.videoView.engine()!!.isPlayerStopped())
        keys("OK")
        TvRemote.until { place() == "nav_channel_play" && playing() != null }
        assertEquals(3L, playing())  // Sport One, first by name
    }

    // Watching a channel -------------------------------------------------------------------------------------------

    @Test
    fun watchZapByArrowsNumbersAndMenuKeepHistoryAndFavouritesThenBackLeaves() {
        watch()
        assertEquals(1L, playing())
        assertFalse(stopped())
        keys("RIGHT")
        assertTrue(TvRemote.until { playing() == 2L })
        keys("LEFT")
        assertTrue(TvRemote.until { playing() == 1L })
        keys("4")
        assertTrue(TvRemote.until { playing() == 4L })
        assertEquals(listOf("4", "1", "2"), StoreKey.CHANNEL_HISTORY_LIST.asString().split(";").take(3))
        keys("UP", "UP")  // the info bar, then its buttons
        assertEquals(onAir(4L), player().channelStatView!!.findViewById<TextView>(com.syveria.android.tv.R.id.channelProgramName).text)
        repeat(4) { keys("RIGHT") }  // Favorite
        keys("OK")
        assertEquals(setOf("4"), StoreKey.FAVORITE_CHANNELS.asSetList())
        keys("BACK", "MENU")  // the info bar closes, the channel menu opens
        assertTrue(TvRemote.until { player().channelMenuView?.visibility == View.VISIBLE })
        assertTrue(TvRemote.texts().containsAll(listOf("All", "History", "Favorites", "Sports")))
        TvRemote.until { TvRemote.focused().contains("\"Sport Two\"") }  // the channel playing, in its category
        keys("UP", "OK")
        assertTrue(TvRemote.until { playing() == 3L })
        assertEquals(View.GONE, player().channelMenuView!!.visibility)
        repeat(3) { if (place() == "nav_channel_play") keys("BACK") }  // the info bar, then the player
        assertEquals("home_channels", place())
    }

    @Test
    fun aChannelNumberThatDoesNotExistLeavesTheChannelPlaying() {
        watch(1)
        assertEquals(2L, playing())
        keys("9")
        assertTrue(TvRemote.until { shown("Channel not found.") })
        assertEquals(2L, playing())
    }

    @Test
    fun theAdultChannelAsksForThePinAndRefusesAWrongOne() {
        signIn()
        rail("18+ PIN")
        choose("Adult content")  // no PIN yet: the lock asks for a new one, twice
        pin("1234")
        pin("1234")
        assertTrue(SharedManager.safeChannels().any { it.id == 6L })  // adult channels are shown now
        rail("TV")
        keys("OK")
        TvRemote.until { place() == "nav_channel_play" && playing() != null }
        TvRemote.until(30_000) { !stopped() }
        keys("6")  // Late Night, adult
        assertTrue(TvRemote.until { player().binding.lockLayout.visibility == View.VISIBLE })
        pin("9999")
        assertTrue(shown("Incorrect PIN"))
        assertTrue(stopped())
        pin("12")  // half a PIN, then BACK closes the lock: the next lock starts empty
        keys("BACK", "5")
        TvRemote.until { playing() == 5L }
        keys("6")
        assertTrue(TvRemote.until { player().binding.lockLayout.visibility == View.VISIBLE })
        pin("1234")  // the PIN created above
        assertEquals(View.GONE, player().binding.lockLayout.visibility)
        assertTrue(TvRemote.until { !stopped() })
        assertEquals(6L, playing())
    }

    @Test
    fun anExpiredPackageBlocksItsChannels() {
        watch(mobile = "0198765432", password = "bob-pass")  // bob's sports pack has expired
        assertFalse(stopped())
        keys("3")
        assertTrue(TvRemote.until { shown("Subscription expired") })
        assertTrue(stopped())
    }

    @Test
    fun thePlaybackReCheckBlocksAChannelWhosePackageEndsWhileItPlays() {
        watch()
        keys("3")  // Sport One, in alice's sports pack
        assertTrue(TvRemote.until { playing() == 3L && !stopped() })
        TvRemote.stub("/stub/package", """{"username": "alice", "code": "SPORTS", "days": -1}""")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10))  // the re-check's period
        assertTrue(TvRemote.until { shown("Subscription expired") })
        assertTrue(stopped())
    }

    @Test
    fun aDeepLinkChannelOpensItsAppInsteadOfPlaying() {
        watch()
        keys("7")  // Partner Stream, watched in the partner's app
        assertTrue(TvRemote.until { playing() == 7L })
        val started = shadowOf(activity.application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("intent://channel/7#Intent;scheme=partnerstream;package=com.example.partnerstream;end", started.dataString)
        assertTrue(stopped())
    }

    @Test
    fun aPreRollAdPlaysBeforeTheChannelAndNotAgainWithinItsThreshold() {
        signIn()
        rail("TV")
        keys("OK")
        assertTrue(TvRemote.until(30_000) { place() == "nav_channel_play" && player().binding.videoView.isAdPlaying() })
        assertTrue(stopped())  // the channel waits for the ad
        assertTrue(TvRemote.until(30_000) { StoreKey.PLAYER_ADS_SECONDS.asLong() > 0 && !stopped() })
        val adEnded = StoreKey.PLAYER_ADS_SECONDS.asLong()
        keys("2")
        assertFalse(player().binding.videoView.isAdPlaying())
        assertTrue(TvRemote.until { playing() == 2L && !stopped() })
        assertEquals(adEnded, StoreKey.PLAYER_ADS_SECONDS.asLong())
    }
}
