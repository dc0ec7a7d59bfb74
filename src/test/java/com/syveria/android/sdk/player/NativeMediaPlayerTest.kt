/*
 * Plays a one-second clip through NativeMediaPlayer over Robolectric's ShadowMediaPlayer,
 * recording every state change and every reported error. Prefs and SharedManager.local are set
 * before the player is created, and the player's view is attached to a started activity before
 * play(). The looper is then run past the clip's end and for ten seconds more, to check the end is
 * neither reported as an error nor followed by a restart.
 */
package com.syveria.android.sdk.player

import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.configuration.AppLoginMethod
import com.syveria.android.sdk.configuration.BuildConfiguration
import com.syveria.android.sdk.configuration.ChannelConfiguration
import com.syveria.android.sdk.configuration.LocalConfiguration
import com.syveria.android.sdk.player.engine.PKError
import com.syveria.android.sdk.player.engine.PlayerInitOption
import com.syveria.android.sdk.player.exo.PlayerContentType
import com.syveria.android.sdk.utils.Prefs
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** The engine on the platform's MediaPlayer (app setting "media_player"): what it reports when an item ends. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NativeMediaPlayerTest {

    @Test
    fun anItemPlayedToItsEndIsNotReportedAsAFailureNorPlayedAgain() {
        val context = RuntimeEnvironment.getApplication()
        Prefs.Builder().setContext(context).build()
        SharedManager.local = LocalConfiguration(AppLoginMethod.SINGLE_SIGN_IN, BuildConfiguration("1", 1, ""),
            channelConfiguration = ChannelConfiguration())
        val url = "http://media-server.example:8091/vod/clip.mp4"
        // MediaInfo(1000, 0) gives the clip 1000 ms of duration and no preparation delay, so it
        // ends one second after starting.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(1000, 0))
        val states = mutableListOf<PlayerState>()
        val errors = mutableListOf<PKError>()
        val player = NativeMediaPlayer(context)
        // Only the new state is kept, so states.last() is the latest.
        player.playerStateChangeListener = object : PlayerStateChangeListener {
            override fun onStateChanged(oldState: PlayerState, newState: PlayerState) {
                states += newState
            }
        }
        // Errors from the engine listener are collected; the test expects none.
        player.initPlayer(PlayerInitOption(contentType = PlayerContentType.VOD, requestUserAgent = "test",
            playerEngineListener = object : PlayerEngineListener {
                override fun onError(error: PKError) {
                    errors += error
                }
            }))
        // the watchdog runs in the lifecycle of the screen that shows the player
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContentView(player.getPlayerContainerView())
        player.play(SecureMediaItem(url = url, startPosition = 0, isLiveStream = false))
        // Two seconds cover the one-second clip, so END must be reached.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(PlayerState.END, states.last())
        // Ten more seconds let any later checks run; they must report no error and leave the state
        // at END.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertEquals(emptyList<PKError>(), errors)
        assertEquals(PlayerState.END, states.last())
        // Releases the player so no callbacks outlive the test.
        player.destroy()
    }
}
