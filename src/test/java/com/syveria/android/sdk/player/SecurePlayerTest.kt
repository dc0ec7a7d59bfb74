/*
 * Drives SecurePlayer, alone or inside a SecureVideoView, and records each state change and each
 * error from the engine listener. JUnit builds a new instance per test, so the lists and the
 * player start empty, and the player is destroyed after each test. waitFor advances the main
 * looper's clock and real time together until a condition holds, and the asserts then check the
 * exact state sequence, the loader's visibility and whether the player counts as stopped.
 */
package com.syveria.android.sdk.player

import android.app.Application
import android.view.ContextThemeWrapper
import android.view.View
import androidx.media3.common.PlaybackException
import com.syveria.android.sdk.R
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.configuration.AppLoginMethod
import com.syveria.android.sdk.configuration.BuildConfiguration
import com.syveria.android.sdk.configuration.ChannelConfiguration
import com.syveria.android.sdk.configuration.LocalConfiguration
import com.syveria.android.sdk.model.AdDataModel
import com.syveria.android.sdk.model.AdMediaModel
import com.syveria.android.sdk.player.engine.PKError
import com.syveria.android.sdk.player.engine.PlayerInitOption
import com.syveria.android.sdk.player.exo.ExoPlayerLiveStateListener
import com.syveria.android.sdk.player.exo.PKPlayerErrorType
import com.syveria.android.sdk.player.exo.PlayerContentType
import com.syveria.android.sdk.player.exo.SecurePlayer
import com.syveria.android.sdk.player.ui.SecureVideoView
import com.syveria.android.sdk.utils.Prefs
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * The states and errors SecurePlayer reports, on which the live and VOD screens decide to show the
 * loader, reload the stream or show the failure block. The channel comes from the media stand-in;
 * Robolectric has no decoders, so its tracks are not rendered, but the stream loads and plays.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SecurePlayerTest {

    private val context = RuntimeEnvironment.getApplication()
    private val states = mutableListOf<PlayerState>()
    private val errors = mutableListOf<PKError>()
    /**
     * Every new state is appended, so a test can compare the whole sequence.
     */
    private val player = SecurePlayer(context).apply {
        playerStateChangeListener = object : PlayerStateChangeListener {
            override fun onStateChanged(oldState: PlayerState, newState: PlayerState) {
                states += newState
            }
        }
    }

    /**
     * Runs after the fields above are initialised and before any initPlayer or play call.
     */
    init {
        Prefs.Builder().setContext(context).build()
        SharedManager.local = LocalConfiguration(AppLoginMethod.SINGLE_SIGN_IN, BuildConfiguration("1", 1, ""),
            channelConfiguration = ChannelConfiguration())
    }

    @After
    fun release() = player.destroy()

    /**
     * Live channel content; ads only when asked, as adContainer decides whether a pre-roll ad
     * plays.
     */
    private fun option(ads: Boolean = false) = PlayerInitOption(contentType = PlayerContentType.CHANNEL,
        requestUserAgent = "test", adContainer = ads, playerEngineListener = object : PlayerEngineListener {
            override fun onError(error: PKError) {
                errors += error
            }
        })

    private fun notAStream() = "file://" + File.createTempFile("channel", ".ts").apply { writeText("not a stream") }

    /**
     * Gives up silently after 20 seconds; the asserts after it report the failure.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            // Moves the clock on too, which the player's own thread waits for.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            // Real time lets the player's own thread make progress between looper runs.
            Thread.sleep(20)
        }
    }

    @Test
    fun aUrlThatIsNoStreamIsReportedAsLoadError() {
        player.initPlayer(option())
        // The file cannot be parsed as a stream, so loading must fail.
        player.play(SecureMediaItem(notAStream(), isLiveStream = true))
        waitFor { errors.isNotEmpty() }

        // single() also fails if more than one error was reported.
        val error = errors.single()
        assertEquals(PKPlayerErrorType.LOAD_ERROR, error.errorType)
        assertTrue(error.exception is PlaybackException)
        // Loading fell back to IDLE and never reached READY.
        assertEquals(listOf(PlayerState.LOADING, PlayerState.IDLE), states)
        // Not stopped on purpose, so the screens reload it.
        assertFalse(player.isPlayerStopped())
    }

    @Test
    fun aChannelFromTheMediaHostPlaysInTheVideoView() {
        val videoView = SecureVideoView(ContextThemeWrapper(context, com.syveria.resources.R.style.Theme_SyveRia))
        // Attaches the player to the view with the channel options, ads off.
        videoView.initVideoView(player, option())
        val live = ExoPlayerLiveStateListener(videoView)
        // Replaces the listener so states are still recorded and also reach the live listener,
        // which updates the view.
        player.playerStateChangeListener = object : PlayerStateChangeListener {
            override fun onStateChanged(oldState: PlayerState, newState: PlayerState) {
                states += newState
                live.onStateChanged(oldState, newState)
            }
        }
        videoView.play(SecureMediaItem("http://media-server.example:8091/live/tnews/index.m3u8", isLiveStream = true))
        // The loader shows as soon as play is called, before any state arrives.
        assertEquals(View.VISIBLE, videoView.findViewById<View>(R.id.loading).visibility)
        // An error ends the wait early as well, so a failed load shows up in the state assert.
        waitFor { PlayerState.READY in states || errors.isNotEmpty() }

        // Exactly two states: no IDLE or error in between.
        assertEquals(listOf(PlayerState.LOADING, PlayerState.READY), states)
        assertTrue(player.isLive() && player.isPlaying())
        // The loader is hidden once READY reaches the live listener.
        assertEquals(View.GONE, videoView.findViewById<View>(R.id.loading).visibility)

        // Zapping away clears the picture; the stop is on purpose, so nothing reloads it.
        videoView.stop(clear = true)
        // stop(clear = true) hides the player container.
        assertEquals(View.GONE, videoView.findViewById<View>(R.id.playerContainerView).visibility)
        assertTrue(player.isPlayerStopped())
        videoView.destroy()
    }

    @Test
    fun preRollAdPlaysBeforeTheChannel() {
        val videoView = SecureVideoView(ContextThemeWrapper(context, com.syveria.resources.R.style.Theme_SyveRia))
        videoView.initVideoView(player, option(ads = true))
        // The ad's media is also an unparsable file; it is never played here, since the test ends
        // the ad itself.
        val ad = AdDataModel(AdMediaModel(notAStream()), "ad-1", null, provider = null, description = null,
            headline = null, webDisplayUrl = null, webUrl = null)

        videoView.play(SecureMediaItem(notAStream(), isLiveStream = true, adDataModel = ad))
        // With ads enabled and ad data on the item, only the ad has started and the channel is not
        // loading yet.
        assertEquals(listOf(PlayerState.AD_PLAYING), states)
        assertEquals(View.VISIBLE, videoView.findViewById<View>(R.id.adPlayerView).visibility)

        // Ends the ad directly, as the ad player would on finishing.
        videoView.onPlayerAdComplete()
        // The ad stops, then the channel starts loading.
        assertEquals(listOf(PlayerState.AD_PLAYING, PlayerState.AD_STOPPED, PlayerState.LOADING), states)
        assertEquals(View.GONE, videoView.findViewById<View>(R.id.adPlayerView).visibility)
        videoView.destroy()
    }
}
