package com.syveria.android.tv.fragment

import android.app.Activity
import android.app.AlarmManager
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import androidx.media3.common.C
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.configuration.LocalConfiguration
import com.syveria.android.sdk.model.EpgChannelProgram
import com.syveria.android.sdk.player.exo.SecurePlayer
import com.syveria.android.sdk.player.ui.SecureVideoView
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.tv.TvRemote
import com.syveria.android.tv.receivers.AlarmReceiver
import com.syveria.android.tv.utils.RemindersManager
import com.syveria.android.tv.widget.ProgramGridCell
import java.io.File
import java.util.Date
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Programme guide and reminders, problem report and player log export: from the
 * TV's launcher, signed in as alice, playing Test News from the home rows, by remote keys.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
class GuideJobsTest {

    private lateinit var activity: Activity

    @Before
    fun resetStandIn() {
        TvRemote.stub("/stub/reset")
    }

    /** Signs in (unless [signedIn]), then plays the news row's first channel (Test News) from home. */
    private fun play(signedIn: Boolean = false) {
        if (!signedIn) activity = TvRemote.signIn()
        TvRemote.downToChannels(activity)
        keys("OK")
        assertTrue(TvRemote.until { player()?.currentChannel()?.id == 1L })
        assertTrue(TvRemote.until(30_000) { !player()!!.binding.videoView.engine()!!.isPlayerStopped() })  // after the pre-roll ad
    }

    private fun keys(vararg steps: String) = steps.forEach(TvRemote::press)
    private fun place() = TvRemote.destination(activity)
    private fun player() = (activity as FragmentActivity).supportFragmentManager.primaryNavigationFragment
        ?.childFragmentManager?.fragments?.firstOrNull() as? ChannelPlayFragment
    private fun focusedView() = TvRemote.windows().last().findFocus()
    private fun focusedProgramme() = generateSequence(focusedView() as View?) { it.parent as? View }
        .firstNotNullOfOrNull { it as? ProgramGridCell }?.program

    private fun moveTo(text: String, key: String = "DOWN") = TvRemote.moveTo(text, key)
    private fun texts(v: View) = TvRemote.allTexts(v)

    /** The channel bar's buttons (UP shows the bar, the next UP focuses them), then one of them. */
    private fun channelBar(button: String) {
        repeat(3) { if (focusedView()?.id != com.syveria.android.tv.R.id.btnChannelGuide) keys("UP") }
        moveTo(button, "RIGHT")
        keys("OK")
    }

    private val alarms get() = shadowOf(activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager)

    // Programme guide and reminders --------------------------------------------------------------------------------

    private fun guide() = player()!!.channelGuideView!!
    private fun guideChannels(): List<String> {
        val names = SharedManager.safeChannels().map { it.localizedName }
        return texts(guide().binding.channels).filter { it in names }
    }
    private fun openGuide(rows: Int) {
        channelBar("Programme guide")
        assertTrue(TvRemote.until { player()?.channelGuideView?.binding?.programRows?.childCount ?: 0 >= rows })
    }

    /**
     * The guide asks for the focus on the playing channel's row before the row is attached. A TV lets a detached view
     * take it (config_defaultInTouchMode is false there); Robolectric keeps the phone default, so the test gives the
     * cell the focus that the guide asked for.
     */
    private fun guideFocus(channel: Long) {
        if (focusedProgramme() != null) return
        guide().binding.programRows.children.filterIsInstance<ViewGroup>().flatMap { it.children }
            .firstOrNull { (it as? ProgramGridCell)?.program?.channelId == channel }?.requestFocus()
        TvRemote.idle()
    }

    @Test
    fun guideShowsTheChannelsProgrammesAndPlaysTheChosenOne() {
        play()
        openGuide(rows = 6)
        assertEquals(listOf("Test News", "World Report", "Sport One", "Sport Two", "Family Channel", "Partner Stream"), guideChannels())
        assertTrue(TvRemote.texts().containsAll(listOf("Global Review", "Matchday Live", "Cartoon Corner")))
        guideFocus(1L)
        assertTrue(focusedProgramme() in SharedManager.channelProgrammeGuide)  // the row starts with the programme on at its start
        keys("DOWN", "OK")  // a programme of the next row: World Report
        assertTrue(TvRemote.until { player()?.currentChannel()?.id == 2L })
    }

    @Test
    fun theGuideOpensOnThePageOfThePlayingChannelAndPagesBack() {
        play()
        keys("4")  // Sport Two, the fourth channel
        assertTrue(TvRemote.until { player()?.currentChannel()?.id == 4L })
        openGuide(rows = 6)
        guide().setMaxChannelForGuide(3)  // pages of three: the stand-in's six channels make two
        keys("BACK")
        openGuide(rows = 3)
        assertEquals(listOf("Sport Two", "Family Channel", "Partner Stream"), guideChannels())
        moveTo("Load channels 1 to 3", "UP")
        keys("OK")
        assertTrue(TvRemote.until { guideChannels() == listOf("Test News", "World Report", "Sport One") })
        assertTrue("Page 1 of 2" in TvRemote.texts())
    }

    /** In the channel menu (OK), World Report's coming programmes; returns them. */
    private fun worldReportProgrammes(): List<EpgChannelProgram> {
        val coming = SharedManager.channelProgrammeGuide.filter { it.channelId == 2L && it.programmeStopAt > Date() }
        keys("OK")
        assertTrue(TvRemote.until { focusedView()?.let { "Test News" in texts(it) } == true })
        keys("DOWN")
        assertTrue(TvRemote.until { TvRemote.texts().containsAll(coming.take(3).map { it.title }) })
        keys("RIGHT")
        return coming
    }

    @Test
    fun aReminderOnAComingProgrammeOffersItsChannelWhenDue() {
        play()
        val coming = worldReportProgrammes()
        keys("OK")  // the programme on now: no reminder
        assertEquals(0, RemindersManager.getReminders().size)
        keys("DOWN", "OK")
        assertEquals(listOf(coming[1].title), RemindersManager.getReminders().map { it.meta["title"] })
        val alarm = alarms.peekNextScheduledAlarm()!!
        assertEquals(coming[1].programmeStartAt.time, alarm.triggerAtTime)
        keys("BACK", "BACK")
        assertEquals("nav_home_fragment", place())
        AlarmReceiver().onReceive(activity, shadowOf(alarm.operation).savedIntent)  // the alarm goes off
        TvRemote.idle()
        assertTrue(TvRemote.texts().containsAll(listOf("Reminder", coming[1].title, "Play", "Dismiss")))
        keys("OK")  // Play
        assertTrue(TvRemote.until { player()?.currentChannel()?.id == 2L })
    }

    @Test
    fun remindersScreenListsThemAndChoosingOneCancelsIt() {
        play()
        val coming = worldReportProgrammes()
        keys("DOWN", "OK")
        keys("BACK", "BACK", "BACK")  // the menu, the player, then the navigation rail
        moveTo("Reminders")
        keys("OK")
        assertEquals("home_reminders", place())
        assertTrue(TvRemote.texts().containsAll(listOf(coming[1].title, "World Report")))
        moveTo(coming[1].title!!, "RIGHT")
        keys("OK")
        assertTrue(TvRemote.texts().containsAll(listOf("Reminder cancelled.", "You have no reminders.")))
        assertEquals(0, RemindersManager.getReminders().size)
        assertEquals(0, alarms.scheduledAlarms.size)
    }

    // Audio tracks (the channel bar) -------------------------------------------------------------------------------

    @Test
    fun anAudioTrackChosenFromTheChannelBarIsSelectedInThePlayer() {
        play()
        val exo = { (player()!!.binding.videoView.engine() as SecurePlayer).exoPlayer!! }
        assertTrue(TvRemote.until { exo().currentTracks.groups.any { it.type == C.TRACK_TYPE_AUDIO } })
        channelBar("Audio")
        assertTrue(TvRemote.until { "Audio tracks" in TvRemote.texts() && focusedView() != null })
        keys("OK")
        val chosen = exo().trackSelectionParameters.overrides.values.single()
        assertEquals(C.TRACK_TYPE_AUDIO, chosen.type)
        assertTrue("Audio tracks" !in TvRemote.texts())
    }

    // Recordings ---------------------------------------------------------------------------------------------------

    @Test
    fun aRecordingOfTheChannelPlaysInTheRecordingPlayer() {
        play()
        channelBar("Recordings")
        assertTrue(TvRemote.until { focusedView()?.let { texts(it).any { t -> "  " in t } } == true })  // "HH:mm  title" rows
        keys("DOWN")
        val title = texts(focusedView()!!).single().substringAfter("  ")
        keys("OK")
        assertTrue(TvRemote.until { place() == "nav_recording_player" })
        assertTrue(title in TvRemote.texts())
        val video = TvRemote.views(TvRemote.windows().first()).filterIsInstance<SecureVideoView>().first()
        val uri = (video.engine() as SecurePlayer).exoPlayer?.currentMediaItem?.localConfiguration?.uri.toString()
        assertTrue(uri, uri.startsWith("http://media-server.example:8091/vod/rec1x"))
        keys("BACK")
        assertTrue(TvRemote.until { player()?.currentChannel()?.id == 1L })
        keys("RIGHT")  // the channel screen takes keys again: a zap
        assertTrue(TvRemote.until { player()?.currentChannel()?.id == 2L })
    }

    // Problem report and player log export -------------------------------------------------------------------------

    @Test
    fun aProblemReportIsRefusedWithoutAReasonAndSentWithOne() {
        play()
        channelBar("Report a problem")
        assertTrue(TvRemote.until { TvRemote.texts().containsAll(listOf("No picture", "No sound", "Picture freezes")) })
        moveTo("Confirm")
        keys("OK")
        assertTrue(TvRemote.until { "Choose what is wrong." in TvRemote.texts() })
        moveTo("No sound", "UP")
        keys("OK")
        moveTo("Confirm")
        keys("OK")
        assertTrue(TvRemote.until { "Thank you, the report was sent." in TvRemote.texts() })
        val sent = JSONArray(TvRemote.stubGet("/stub/feedbacks"))
        assertEquals(1, sent.length())
        assertEquals(listOf("no_audio", "1", "channel", "alice"),
            listOf("value", "channel_id", "feedback_type", "username").map { sent.getJSONObject(0).getString(it) })
    }

    @Test
    fun playerLogsAreExportedWhenLeavingTheChannel() {
        val started = System.currentTimeMillis()
        val l = SharedManager.local  // a test build offers the advanced video settings
        SharedManager.local = LocalConfiguration(l.authSignInMethod, l.build, isTestRelease = true,
            channelConfiguration = l.channelConfiguration, properties = l.properties)
        activity = TvRemote.signIn()
        keys("BACK")
        moveTo("Settings")
        keys("OK")
        moveTo("Advance Settings")
        keys("OK")
        moveTo("Player log")
        keys("OK")  // the player's log is on
        assertTrue(StoreKey.PLAYER_LOGGER_WINDOW.asBoolean())
        keys("BACK", "BACK")  // the settings, then the rail
        moveTo("Home")
        keys("OK")
        play(signedIn = true)
        assertTrue(TvRemote.until { !player()!!.binding.videoView.logText().isNullOrEmpty() })
        repeat(2) { if ("Export Logs" !in TvRemote.texts()) keys("BACK") }  // the info bar, then the player
        assertTrue(TvRemote.texts().containsAll(listOf("Export Logs", "Yes Export Logs")))
        keys("OK")
        assertTrue(TvRemote.until { place() == "nav_home_fragment" })
        val uploads = File("target/server/uploads").listFiles()!!.filter { it.lastModified() >= started - 1000 }
        assertEquals(1, uploads.count { it.name.startsWith("alice-") && it.name.endsWith("-CH-test_news.txt") && it.length() > 0 })
    }
}
