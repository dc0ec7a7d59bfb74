/*
 * Plays a SecureMediaItem through Android's MediaPlayer and draws the video on a SurfaceView,
 * which it creates and returns as the container view. initPlayer must run before anything else: it
 * builds the token headers, the player with its listeners, and the surface callback that attaches
 * the display. play resets the player, sets the source, prepares it asynchronously and arms a
 * 7-second watchdog coroutine; an info event cancels the watchdog and sets READY. Errors and the
 * watchdog both replay the stored media item through the surface view's lifecycle scope. State
 * changes go to playerStateChangeListener.
 */
package com.syveria.android.sdk.player

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.player.engine.PKError
import com.syveria.android.sdk.player.engine.PlayerInitOption
import com.syveria.android.sdk.player.exo.PKPlayerErrorType
import com.syveria.android.sdk.utils.StoreKey
import java.io.IOException
import java.net.CookieHandler
import java.net.CookieManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * initPlayer registers this instance as the player's error and info listener, so onError and
 * onInfo below run on that player's callbacks.
 */
class NativeMediaPlayer(private val context: Context)  : PlayerEngine(), MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener  {

    /**
     * Stays null until the first changeState call.
     */
    private var previousState: PlayerState? = null
    private var currentState: PlayerState = PlayerState.IDLE

    /**
     * Besides showing video, this view supplies the lifecycleScope for restart and the watchdog;
     * if no lifecycle owner is found in its view tree, those coroutines never launch.
     */
    private var surfaceView: SurfaceView? = null
    private var mediaPlayer: MediaPlayer? = null
    private val tag = "NativeMediaPlayer"
    /**
     * Replaced on each play and cancelled by onInfo, completion and destroy.
     */
    private var mediaFailedQueue: Job? = null
    private var headers: Map<String, String>? = null
    /**
     * Kept so restart and the watchdog can replay the same item; destroy clears it, so a replay
     * that is still pending finds nothing to play.
     */
    private var mediaItem: SecureMediaItem? = null
    private var errorListener: PlayerEngineListener? = null

    override fun getPlayerContainerView(): View? {
        return surfaceView
    }

    override fun initPlayer(options: PlayerInitOption?) {
        // The plain-token flag is checked first, so when both flags are set, the lowercase header
        // carrying the raw token is used.
        headers = if (SharedManager.local.channelConfiguration.headerPlainToken) {
            mapOf("authorization" to StoreKey.AUTH_ACCESS_TOKEN.asString())
        } else if (SharedManager.local.channelConfiguration.headerBearerToken) {
            mapOf("Authorization" to "Bearer ${StoreKey.AUTH_ACCESS_TOKEN.asString()}")
        } else {
            emptyMap()
        }
        // Each initPlayer installs a new CookieManager as the process-wide default, replacing any
        // earlier one.
        CookieHandler.setDefault(CookieManager())
        errorListener = options?.playerEngineListener
        surfaceView = SurfaceView(this.context)
        mediaPlayer = MediaPlayer().apply {
            setAudioAttributes(
                AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                    .build()
            )
        }

        mediaPlayer?.apply {
            // Starts playback as soon as prepareAsync finishes, then reports BUFFERING; a later
            // info event moves the state to READY.
            setOnPreparedListener { mp ->
                // don't forget to call MediaPlayer.prepareAsync() method when you use constructor for
                // creating MediaPlayer
                mp.start()
                changeState(PlayerState.BUFFERING)
            }
            setOnCompletionListener {
                changeState(PlayerState.END)
                // A normal end is no load failure: the watchdog stops until the next play.
                mediaFailedQueue?.cancel()
            }
            setOnInfoListener(this@NativeMediaPlayer)
            setOnErrorListener(this@NativeMediaPlayer)
        }
        // The display is attached only when the surface is created, through surfaceCallback.
        surfaceView?.holder?.addCallback(surfaceCallback)
    }

    override fun play(media: SecureMediaItem) {
        mediaItem = media
        // reset returns the player to its idle state, so setDataSource can be called again when
        // the same item is replayed.
        mediaPlayer?.reset()
        // The token headers built in initPlayer are passed when there are any; otherwise the URL is
        // loaded with no headers.
        if (!headers.isNullOrEmpty()) {
            mediaPlayer?.setDataSource(context, Uri.parse(media.url), headers)
        } else {
            mediaPlayer?.setDataSource(media.url)
        }
        mediaPlayer?.setScreenOnWhilePlaying(true)

        try {
            // An exception here is only printed; the watchdog below is still armed and will retry
            // after 7 seconds.
            mediaPlayer?.prepareAsync()
        } catch (err: Exception) {
            err.printStackTrace()
        }
        watchMediaFailureQueue()
    }

    override fun isPlaying(): Boolean {
        // Returns false before initPlayer has created the player.
        return mediaPlayer?.isPlaying ?: false
    }

    override fun restart() {
        surfaceView?.let {
            // If the view has no lifecycle owner, nothing is launched and no replay happens.
            it.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                // The item is read after the 1.5-second wait, so a destroy during the wait leaves
                // nothing to replay.
                delay(1500)
                mediaItem?.let { media ->
                    play(media)
                }
            }
        }
    }

    override fun pause() {
        try {
            // Pauses only while playing, which skips calling pause in states where it does not
            // apply.
            if (isPlaying()) {
                mediaPlayer?.pause()
            }
        } catch (err: Exception) {
            err.printStackTrace()
        }
    }

    override fun resume(prepare: Boolean) {
        try {
            // Calls start on the current player; any exception is printed rather than thrown.
            mediaPlayer?.start()
        } catch (err: Exception) {
            err.printStackTrace()
        }
    }

    override fun stop(clear: Boolean) {
        try {
            // Stops only a playing player; a paused player is left as it is.
            if (isPlaying()) {
                mediaPlayer?.stop()
            }
        }  catch (err: Exception) {
            err.printStackTrace()
        }
    }

    override fun destroy() {
        try{
            // The watchdog is cancelled first and the media item cleared, so no coroutine replays
            // the item into the player that is released below.
            mediaFailedQueue?.cancel()
            mediaItem = null
            surfaceView?.holder?.removeCallback(surfaceCallback)
            if (mediaPlayer == null) return
            if (isPlaying()) {
                mediaPlayer?.stop()
            }
            mediaPlayer?.release()
        }  catch (err: Exception) {
            err.printStackTrace()
        }

    }

    override fun toggleMute(isMute: Boolean) {
        if (isMute) {
            // Zero or full volume is set on both the left and right channels.
            mediaPlayer?.setVolume(0f, 0f)
        } else {
            mediaPlayer?.setVolume(1.0f, 1.0f)
        }
    }

    override fun setResizeMode(value: String) {
    }

    override fun changeState(newState: PlayerState) {
        // previousState is overwritten before the check, so a repeated state such as READY then
        // READY leaves both fields READY and sends no callback.
        previousState = currentState
        if (newState == previousState) return;
        currentState = newState
        // currentState is never null, so the !! cannot throw.
        playerStateChangeListener?.onStateChanged(previousState!!, currentState)
    }

    override fun duration(): Long {
        // Returns -1 when the player was never created.
        return mediaPlayer?.duration?.toLong() ?: -1
    }

    override fun bufferedPosition(): Long {
        return 0
    }

    override fun currentPosition(): Long {
        return mediaPlayer?.currentPosition?.toLong() ?: -1
    }

    override fun isLive(): Boolean {
        return false
    }

    override fun isPlayerStopped(): Boolean {
        return false
    }

    override fun videoTracks(): List<PlayerEngineTrack> {
        // withIndex runs before filter, so trackId is the index in the full trackInfo list, as
        // selectTrack expects, while the name counts video tracks only: for [audio, video, video]
        // the ids are "1" and "2", named Track 1 and Track 2.
        return mediaPlayer?.trackInfo?.withIndex()?.filter { it.value.trackType == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO }
            ?.mapIndexed { index, (fullIndex, track) ->
                PlayerEngineTrack(
                    trackId = fullIndex.toString(),
                    name = "Track ${index+1}",
                    track = track,
                )
            } ?: listOf()
    }

    override fun audioTracks(): List<PlayerEngineTrack> {
        mediaPlayer?.trackInfo?.forEachIndexed { index, track ->
            Timber.v("Track: ${track.trackType} Index: $index")
        }
        // Tracks that are not audio get the marker id "-1" and are filtered out at the end. An
        // audio track's name comes from the languages cache, or else "Track n", where n is its
        // full index plus one: for [video, audio] that is Track 2.
        return mediaPlayer?.trackInfo?.mapIndexed { index, track ->
            if (track.trackType == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                PlayerEngineTrack(
                    trackId = index.toString(),
                    name = SharedManager.cache.languages[track.language] ?: SharedManager.cache.languages[track.language] ?: "Track ${index+1}",
                    track = track,
                )
            } else {
                PlayerEngineTrack(
                    trackId = "-1",
                    name = "",
                    track = track,
                )
            }
        }?.filter { it.trackId != "-1" } ?: listOf()
    }

    override fun subtitleTracks(): List<PlayerEngineTrack>{

        // Subtitle tracks keep their full trackInfo index as id and use the raw language code as
        // their name.
        return mediaPlayer?.trackInfo?.withIndex()?.filter { it.value.trackType == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_SUBTITLE }
            ?.map { (fullIndex, track) ->
                PlayerEngineTrack(
                    trackId = fullIndex.toString(),
                    name = track.language,
                    track = track
                )
            } ?: listOf()


    }

    override fun selectAudioTrack(track: PlayerEngineTrack) {
        // Ids that are not numeric or are negative are ignored, so selectTrack receives only real
        // indices.
        val trackId = track.trackId?.toIntOrNull()
        if (trackId != null && trackId > -1) {
            mediaPlayer?.selectTrack(trackId)
        }
    }

    override fun selectVideoTrack(track: PlayerEngineTrack) {
        val trackId = track.trackId?.toIntOrNull()
        if (trackId != null && trackId > -1) {
            mediaPlayer?.selectTrack(trackId)
        }
    }

    override fun selectSubtitleTrack(track: PlayerEngineTrack) {
        val trackId = track.trackId?.toIntOrNull()
        if (trackId != null && trackId > -1) {
            mediaPlayer?.selectTrack(trackId)
        }
    }

    override fun seekTo(value: Long) {
        // The value is in milliseconds, as MediaPlayer expects.
        mediaPlayer?.seekTo(value.toInt())
    }

    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        Timber.tag(tag).v("Prepare Error MediaPlayer, Code ==> $what and extra: $extra")
        // For MEDIA_ERROR_UNKNOWN the extra code decides the case, so an unknown error whose extra
        // is IO or TIMED_OUT still restarts; other codes are only logged.
        when (if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) extra else what) {
            MediaPlayer.MEDIA_ERROR_IO -> {
                Timber.tag(tag).v("MediaPlayer Error ==> MediaPlayer.MEDIA_ERROR_IO")
                restart()
            }
            MediaPlayer.MEDIA_ERROR_TIMED_OUT -> {
                Timber.tag(tag).v("MediaPlayer Error ==> MediaPlayer.MEDIA_ERROR_TIMED_OUT")
                restart()
            }
            MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START -> {
                Timber.tag(tag).v("MediaPlayer ==> MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START")
                restart()
            }
            MediaPlayer.MEDIA_ERROR_SERVER_DIED -> {
                Timber.tag(tag).v("MediaPlayer Error ==> MediaPlayer.MEDIA_ERROR_SERVER_DIED")
                restart()
            }
        }
        // Returning true marks the error as handled, so MediaPlayer does not call the completion
        // listener afterwards.
        return true
    }

    override fun onInfo(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        Timber.tag(tag).v("INFO: Code ==> $what and extra: $extra")
        // Every info code, whatever its value, cancels the watchdog and sets READY.
        mediaFailedQueue?.cancel()
        changeState(PlayerState.READY)
        return true
    }

    // Reports a load error and retries playback if no info event arrives within 7 seconds.
    private fun watchMediaFailureQueue() {
        // The previous watchdog is cancelled first, so repeated play calls leave only one running.
        mediaFailedQueue?.cancel()
        mediaFailedQueue = null
        surfaceView?.let {
            mediaFailedQueue = it.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                // When it fires, it reports a recoverable load error and then calls play again,
                // which arms a new watchdog; this repeats every 7 seconds until an info event
                // arrives or destroy cancels it.
                delay(7000)
                errorListener?.onError(PKError(
                    PKPlayerErrorType.LOAD_ERROR,
                    PKError.Severity.Recoverable,
                    "onLoadError Player Load error: " + PKPlayerErrorType.LOAD_ERROR,
                    IOException())
                )
                mediaItem?.let { media -> play(media) }
            }
        }

    }

    /**
     * Created when the object is constructed, so it already exists when initPlayer registers it.
     */
    private val surfaceCallback = object : SurfaceHolder.Callback {
        override fun surfaceCreated(holder: SurfaceHolder) {
            // Attaches the new surface to the player so video frames have a target.
            mediaPlayer?.setDisplay(holder)
            Timber.tag(tag).v("surfaceCreated")
        }

        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            Timber.tag(tag).v("surfaceChanged")
        }

        override fun surfaceDestroyed(holder: SurfaceHolder) {
            Timber.tag(tag).v("surfaceDestroyed")
        }
    }
}
