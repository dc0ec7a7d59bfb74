package com.syveria.android.tv.fragment

import android.app.Activity
import android.app.AlarmManager
import android.os.Looper
import com.syveria.android.sdk.SharedManager
import com.syveria.android.tv.TvRemote
import com.syveria.android.tv.utils.RemindersManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.json.JSONObject
import java.net.URL
import java.time.Duration

/**
 * Search, VOD dashboards, lists and filters, a title's detail, playback with resume and the people
 * pages: from the app's start, signed in as alice, by remote keys, against the stand-ins.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
class VodJobsTest {
    private lateinit var activity: Activity

    @Before
    fun reset() {
        TvRemote.stub("/stub/reset")
    }

    private fun keys(vararg steps: String) = steps.forEach(TvRemote::press)
    private fun place() = TvRemote.destination(activity)

    /** Starts the app, signs in as alice and opens the navigation rail's [item] (0 Search, 1 Home, 2 TV...). */
    private fun open(item: Int, mobile: String = "0123456789", password: String = "alice-pass") {
        activity = TvRemote.signIn(mobile, password)
        keys("DOWN", "LEFT", "LEFT")  // a row's first item: the second LEFT opens the rail on Home
        repeat(item - 1) { keys("DOWN") }
        if (item == 0) keys("UP")
        keys("OK")
    }

    // Search -------------------------------------------------------------------------------------------------------

    @Test
    fun searchFindsChannelsProgrammesAndTitlesAndSetsAReminder() {
        open(0)
        keys("DOWN", "DOWN", "DOWN", "OK")  // "s" on the keyboard
        assertTrue(TvRemote.until { TvRemote.texts().containsAll(listOf("Channels", "Blue Harbour", "Small Town Tales")) })
        repeat(6) { keys("RIGHT") }  // past the keyboard's last column: the channels row
        keys("DOWN", "DOWN", "DOWN", "RIGHT")  // the guide row's second programme, still to come
        assertTrue(TvRemote.texts().contains("Channel Guide"))
        keys("OK")
        assertEquals(listOf("1"), RemindersManager.getReminders().map { it.meta["channel_id"] })
        keys("OK")  // the same programme again keeps one reminder
        assertEquals(1, RemindersManager.getReminders().size)
        assertEquals(1, shadowOf(activity.getSystemService(AlarmManager::class.java)).scheduledAlarms.size)
    }

    @Test
    fun aSearchWithNoMatchShowsNoResultsAndKeepsTheKeyboard() {
        open(0)
        keys("DOWN", "DOWN", "DOWN", "DOWN", "RIGHT", "RIGHT", "OK")  // "0": no title, channel or programme
        assertFalse(TvRemote.texts().contains("Channels"))
        repeat(4) { keys("RIGHT") }
        assertTrue(TvRemote.focused(), TvRemote.focused().contains("\"3\""))  // the keyboard's last column keeps the focus
    }

    // VOD dashboards, lists and filters ----------------------------------------------------------------------------

    @Test
    fun movieAndTvShowDashboardsListTheirOwnType() {
        open(5)
        assertEquals("home_movie_dashboard", place())
        assertTrue(TvRemote.texts().containsAll(listOf("Recommended", "Drama", "Blue Harbour", "Comedy")))
        assertFalse(TvRemote.texts().contains("Small Town Tales"))
        repeat(2) { if (!TvRemote.texts().contains("Search")) keys("LEFT") }
        focusOn("TV shows", "DOWN")
        keys("OK")
        assertEquals("home_tvseries_dashboard", place())
        assertTrue(TvRemote.texts().containsAll(listOf("Small Town Tales", "Ocean Lives")))
        assertFalse(TvRemote.texts().contains("Blue Harbour"))
    }

    @Test
    fun aGenreListIsNarrowedByFiltersUntilNothingMatches() {
        open(4)  // the VOD home
        keys("RIGHT", "OK", "RIGHT", "RIGHT", "RIGHT", "OK")  // Movies, by genre
        keys("DOWN")
        focusOn("Drama", "LEFT")
        keys("OK")
        assertEquals("nav_movie_list", place())
        assertTrue(TvRemote.texts().containsAll(listOf("Blue Harbour", "Night Train")))
        keys("UP")
        focusOn("Year", "RIGHT")
        keys("OK")
        focusOn("2021", "DOWN")
        keys("OK")
        assertTrue(TvRemote.texts().contains("Blue Harbour"))
        assertFalse(TvRemote.texts().contains("Night Train"))
        focusOn("Language", "LEFT")
        keys("OK")
        focusOn("Hindi", "DOWN")
        keys("OK")  // Hindi and 2021: no title
        assertFalse(TvRemote.texts().contains("Blue Harbour"))
        assertTrue(TvRemote.texts().contains("No titles"))
    }

    // A title's detail, playback and people ------------------------------------------------------------------------

    @Test
    fun aShowsDetailPlaysAndResumesFromTheSavedPosition() {
        open(7)  // TV shows
        keys("RIGHT", "OK")
        assertEquals("nav_movie_detail", place())
        assertTrue(TvRemote.texts().containsAll(listOf("Small Town Tales", "Season 1", "Cast: Ana Lopez")))
        keys("RIGHT", "RIGHT", "OK")  // Favourite
        assertTrue(vod("/vod/api/v1/media/201").getJSONObject("data").getBoolean("is_favorite"))
        keys("LEFT", "LEFT", "OK")
        assertEquals("nav_movie_player", place())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(70))  // the controls report each minute
        TvRemote.idle()
        keys("BACK")
        val saved = episode(2011).getInt("resume_position")
        assertTrue("$saved", saved >= 60_000)
        keys("OK")  // plays again from there
        assertTrue(TvRemote.until { TvRemote.texts().any { it.startsWith("01:") } })
    }

    @Test
    fun anEpisodeChosenFromItsSeasonOrFromThePlaylistPlays() {
        open(7)
        keys("RIGHT", "OK", "DOWN", "RIGHT", "OK")  // Small Town Tales, season 1, episode 2
        assertTrue(TvRemote.texts().contains("Season 1 episode 2"))
        keys("DOWN")  // the playlist above the controls
        focusOn("S1 E3", "RIGHT")
        keys("OK")
        assertTrue(TvRemote.texts().contains("Season 1 episode 3"))
        assertTrue(episode(2012).getInt("resume_position") > 0)  // leaving episode 2 saved where it stood
    }

    @Test
    fun aTitleOutsideTheSubscriptionShowsItsPriceAndDoesNotPlay() {
        open(5)  // Movies: Night Train, rented only
        keys("OK")
        assertTrue(TvRemote.texts().containsAll(listOf("Night Train", "Price: ₹ 59", "Buy")))
        keys("OK")
        assertEquals("nav_movie_detail", place())
        assertTrue(TvRemote.texts().contains("Your subscription does not include this content."))
    }

    @Test
    fun withoutAVodPackageAFreeShowIsBlockedInThePlayer() {
        open(7, "0198765432", "bob-pass")  // bob has no VOD package
        keys("OK")  // Ocean Lives, free
        assertEquals("Ocean Lives", TvRemote.texts().first())
        keys("OK")
        assertEquals("nav_movie_player", place())
        assertTrue(TvRemote.texts().contains("Subscription expired"))
    }

    @Test
    fun peoplePagesLeadToTheirTitles() {
        open(3)  // the people of the catalogue
        assertEquals("home_casts", place())
        assertTrue(TvRemote.texts().containsAll(listOf("Ana Lopez", "Ben Okafor")))
        keys("OK")
        assertEquals("nav_cast_detail", place())
        assertTrue(TvRemote.texts().containsAll(listOf("Ana Lopez", "Blue Harbour")))
        keys("OK")
        assertEquals("nav_movie_detail", place())
        assertTrue(TvRemote.texts().contains("A fisherman's daughter takes over the family boat."))
    }

    /** Presses [key] until the focused view shows [text]. */
    private fun focusOn(text: String, key: String) {
        repeat(8) { if (!TvRemote.focused().contains(text)) keys(key) }
        assertTrue(TvRemote.focused(), TvRemote.focused().contains(text))
    }

    /** A VOD call as alice's box makes it (its session token). */
    private fun vod(path: String) = JSONObject(URL(TvRemote.STAND_IN + path).openConnection().apply {
        setRequestProperty("Authorization", SharedManager.authenticationToken())
    }.getInputStream().bufferedReader().readText())

    private fun episode(id: Int) = vod("/vod/api/v1/videos/$id/playlist").getJSONObject("video").getJSONObject("playback")
}
