package com.syveria.android.tv.presentation.soccer

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.utils.format
import com.syveria.android.tv.HomeActivity
import com.syveria.android.tv.R
import com.syveria.android.tv.TvRemote
import java.net.URL
import java.util.Date
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * From the start: the football screen from the navigation rail shows the sports feed's banners, leagues and
 * the matches of the chosen league and day, and a match opens the channel of its call letters.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
class SoccerFragmentTest {

    @Test
    fun fixturesByLeagueAndDayThenWatchAMatch() {
        val activity = TvRemote.signIn() as HomeActivity
        (listOf("BACK") + List(8) { "DOWN" } + "OK")
            .forEach(TvRemote::press)
        assertEquals("nav_home_football", TvRemote.destination(activity))
        val banners = feed("banners").getJSONArray("banners")
        val names = (0 until banners.length()).map { banners.getJSONObject(it).getString("game") }
        assertTrue(names.size > 1 && TvRemote.texts().containsAll(names + listOf("National League", "Cup of Nations")))
        assertEquals(games(day(0)), shown(activity))

        TvRemote.press("DOWN")
        TvRemote.press("OK")  // National League only
        assertEquals(games(day(0), "10"), shown(activity))
        TvRemote.press("UP")
        TvRemote.press("OK")  // All
        TvRemote.press("RIGHT")
        TvRemote.press("OK")  // Yesterday
        assertEquals(games(day(-1)), shown(activity))

        // A day without matches says so.
        repeat(5) { TvRemote.press("RIGHT") }
        TvRemote.press("OK")
        assertEquals(emptyList<String>(), shown(activity))
        assertTrue("No data" in TvRemote.texts())

        repeat(4) { TvRemote.press("LEFT") }
        TvRemote.press("OK")  // Today
        val today = feed("events?date=${day(0)}").getJSONArray("games").getJSONObject(0)
        assertEquals(games(day(0)), shown(activity))
        TvRemote.press("DOWN")
        TvRemote.press("OK")
        assertEquals("nav_channel_play", TvRemote.destination(activity))
        val channel = SharedManager.safeChannels().first { it.callLetter == today.getString("channelid") }
        assertEquals("${channel.id}", activity.navigationController().currentBackStackEntry?.arguments?.getString("channel_id"))
    }

    private fun day(offset: Int) = Date(System.currentTimeMillis() + offset * 86_400_000L).format("yyyy-MM-dd")

    private fun feed(path: String) = JSONObject(URL("https://sports-feed.example/sports/fixture/$path").readText())

    /** The home teams of the feed's matches of the day (and league), in its order. */
    private fun games(date: String, league: String? = null): List<String> {
        val games = feed("events?date=$date" + (league?.let { "&league=$it" } ?: "")).getJSONArray("games")
        return (0 until games.length()).map { games.getJSONObject(it).getString("localteamname") }
    }

    /** The home teams of the matches on screen. */
    private fun shown(activity: HomeActivity): List<String> {
        val list = activity.findViewById<RecyclerView>(R.id.mainRecyclerView)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.localTeamName).text.toString() }
    }
}
