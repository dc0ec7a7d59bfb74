/*
 * Inflates a TV playback overlay and wires its buttons and a media3 time bar to a PlayerEngine,
 * sending audio-track, subtitle, scale and periodic timeline events to a MediaControllerListener.
 * After setPlayer, a self-rescheduling runnable refreshes the time labels and the bar about once a
 * second, and keeps going while the state is anything other than IDLE. Scrubbing sets the dragging
 * flag, which keeps those refreshes from overwriting the position the user is choosing. Call
 * setMediaController and setPlayer before the controls matter, and call release to cancel the
 * pending refresh.
 */
package com.syveria.android.tv.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.ui.DefaultTimeBar
import androidx.media3.ui.TimeBar
import com.google.android.material.button.MaterialButton
import com.syveria.android.sdk.player.MediaControllerListener
import com.syveria.android.sdk.player.PlayerEngine
import com.syveria.android.sdk.player.PlayerState
import com.syveria.android.sdk.widget.DismissalLayout
import com.syveria.android.tv.R
import java.util.Formatter
import java.util.Locale

/**
 * Media controller view is custom media control.
 */

@SuppressLint("RestrictedApi")
class MediaControllerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : DismissalLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Scale for converting between a millisecond position and a 0–100 progress value in
     * progressBarValue and positionValue.
     */
    private val maxProgressBar = 100
    private var player: PlayerEngine? = null

    private lateinit var btnPlay: MaterialButton
    private lateinit var btnPause: MaterialButton
    private lateinit var btnFastForward: MaterialButton
    private lateinit var btnRewind: MaterialButton
    private lateinit var btnNext: MaterialButton
    private lateinit var btnPrevious: MaterialButton
    private lateinit var btnRepeatToggle: MaterialButton
    private lateinit var btnShuffle: MaterialButton
    private lateinit var btnVr: MaterialButton
    private lateinit var tvTime: TextView
    private lateinit var tvCurTime: TextView
    private lateinit var btnAudioTrack: MaterialButton
    private lateinit var btnSubTitle: MaterialButton
    private lateinit var seekBar: DefaultTimeBar
    private var playerState: PlayerState? = null

    /**
     * The formatter writes into formatBuilder, so stringForTime clears the builder before each
     * format; otherwise the strings would accumulate.
     */
    private val formatBuilder = StringBuilder()
    private val formatter = Formatter(formatBuilder, Locale.getDefault())

    /**
     * Threshold in seconds for the timeline callback. Once the position passes it, the threshold
     * moves to the position plus 60, so the listener hears about once per minute of playback.
     */
    private var progressUpdateSeconds = 60
    /**
     * True between onScrubStart and onScrubStop; while set, updateProgress leaves the position
     * label and the bar alone.
     */
    private var dragging = false

    private var controllerListener: MediaControllerListener? = null

    private val componentListener = ComponentListener()

    private val updateProgressAction = Runnable {
        updateProgress()
    }

    /**
     * Reads duration, position and buffered position from the player, pushes them to the labels
     * and the bar, and re-posts itself one second later unless the state is IDLE.
     */
    private fun updateProgress() {
        // An early return here does not reschedule, so refreshing stops until setPlayer,
        // setPlayerState, resume or a listener callback calls this again.
        if (player == null || !isWindowAttached()) {
            return
        }
        // TIME_UNSET and -1 mark unknown values; while either remains, the position label and the
        // bar keep their old values.
        var duration = C.TIME_UNSET
        var position = -1L
        var bufferedPosition = 0L
        player?.let {
            duration = it.duration()
            position = it.currentPosition()
            bufferedPosition = it.bufferedPosition()
        }
        if (duration != C.TIME_UNSET) {
            tvTime.text = stringForTime(duration)
        }

        if (!dragging && position != -1L && duration != C.TIME_UNSET) {
            tvCurTime.text = stringForTime(position)
            seekBar.setPosition(position)
            seekBar.setDuration(duration)
            // Example: at 61 500 ms, 61 > 60, so the threshold becomes 121 and
            // controllerTimelineUpdate fires once.
            if (position / 1000 > progressUpdateSeconds) {
                progressUpdateSeconds = ((position / 1000).toInt()) + 60
                controllerListener?.controllerTimelineUpdate(position, duration)
            }
        }
        seekBar.setBufferedPosition(bufferedPosition)
        // Remove scheduled updates.
        removeCallbacks(updateProgressAction)
        // Schedule an update if necessary.
        if (playerState != PlayerState.IDLE)
            // A null playerState also counts as not IDLE, so refreshing continues until an IDLE
            // state arrives.
            postDelayed(updateProgressAction, 1000);
    }

    /**
     * Example: position 50 000 of a 200 000 ms duration gives 25; a zero or missing duration
     * returns 0 rather than dividing by zero.
     */
    private fun progressBarValue(position: Long): Int {
        val duration = player?.duration() ?: 0L
        return if (duration > 0) (position * maxProgressBar / duration).toInt() else 0
    }

    /**
     * Inverse of progressBarValue: progress 25 of 200 000 ms gives 50 000. With no player, the
     * duration is 0, so the result is 0.
     */
    private fun positionValue(progress: Int): Long {
        val duration = player?.duration() ?: 0L
        return duration * progress / maxProgressBar
    }

    /**
     * Rounds to the nearest second: 59 400 ms gives "00:59", and 3 599 600 ms becomes 3600 s,
     * which gives "1:00:00". Hours appear only when nonzero.
     */
    private fun stringForTime(timeMs: Long): String {
        val totalSeconds = (timeMs + 500) / 1000
        val seconds: Long = totalSeconds % 60
        val minutes: Long = totalSeconds / 60 % 60
        val hours: Long = totalSeconds / 3600
        formatBuilder.setLength(0)
        return if (hours > 0) formatter.format("%d:%02d:%02d", hours, minutes, seconds)
            .toString() else formatter.format("%02d:%02d", minutes, seconds).toString()
    }


    /**
     * The layout must be inflated first, because initPlaybackControls looks up its views by id.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.media_controller_view, this)
        initPlaybackControls()
    }

    private fun initPlaybackControls() {
        btnPlay = findViewById(R.id.exo_play)
        btnPause = findViewById(R.id.exo_pause)
        btnFastForward = findViewById(R.id.exo_ffwd)
        btnRewind = findViewById(R.id.exo_rew)
        btnNext = findViewById(R.id.exo_next)
        btnPrevious = findViewById(R.id.exo_prev)
        btnRepeatToggle = findViewById(R.id.exo_repeat_toggle)
        // Repeat, shuffle and VR buttons are hidden and get no click listener.
        btnRepeatToggle.visibility = GONE
        btnShuffle = findViewById(R.id.exo_shuffle)
        btnShuffle.visibility = GONE
        btnVr = findViewById(R.id.exo_vr)
        btnVr.visibility = GONE
        btnAudioTrack = findViewById(R.id.exo_audio_track)

        btnSubTitle = findViewById(R.id.exo_subtitles)

        btnPlay.setOnClickListener(this)
        btnPause.setOnClickListener(this)
        btnFastForward.setOnClickListener(this)
        btnRewind.setOnClickListener(this)
        btnNext.setOnClickListener(this)
        btnPrevious.setOnClickListener(this)
        btnAudioTrack.setOnClickListener(this)
        btnSubTitle.setOnClickListener(this)

        // The scale button is not kept in a field; its click only forwards to the listener.
        findViewById<MaterialButton>(R.id.exo_scale).setOnClickListener(this)

        seekBar = findViewById(R.id.exo_progress)
        seekBar.setPlayedColor(resources.getColor(com.syveria.resources.R.color.colorAccent))
        seekBar.setBufferedColor(resources.getColor(com.syveria.resources.R.color.slate_600))
        seekBar.setUnplayedColor(resources.getColor(com.syveria.resources.R.color.slate_800))
        seekBar.setScrubberColor(resources.getColor(com.syveria.resources.R.color.colorAccent))

        // componentListener receives scrub events from the bar; the current-time and duration
        // labels are looked up after this.
        seekBar.addListener(componentListener)
        tvCurTime = findViewById(R.id.exo_position)
        tvTime = findViewById(R.id.exo_duration)

    }

    fun setMediaController(listener: MediaControllerListener) {
        controllerListener = listener
    }

    /**
     * Shows the pause button on the assumption that playback is running. Repeated calls can post
     * the runnable twice, but its first run removes every pending copy.
     */
    fun setPlayer(player: PlayerEngine?) {
        this.player = player
        postDelayed(updateProgressAction, 1000);
        onPlayPauseChanged(true)
    }

    /**
     * Refreshes at once. An IDLE state stops further rescheduling.
     */
    fun setPlayerState(playerState: PlayerState) {
        this.playerState = playerState
        updateProgress()
    }

    /**
     * Title and subtitle are always set, so an absent key clears them. Season, rating, category
     * and date are shown only when present, and a later call without a key leaves the earlier
     * value visible.
     */
    fun setMeta(meta: Map<String, String>){
        findViewById<TextView>(R.id.exo_media_title).text = meta["title"]
        findViewById<TextView>(R.id.exo_media_sub_title).text = meta["sub_title"]

        val season = meta["season"]
        if (season != null){
            findViewById<TextView>(R.id.textSeason).text = season
            findViewById<TextView>(R.id.textSeason).visibility = VISIBLE
            findViewById<TextView>(R.id.textSeason).text = season
        }
        val rating = meta["rating"]
        if (rating != null){
            findViewById<TextView>(R.id.textRating).text = rating
            findViewById<TextView>(R.id.textRating).visibility = VISIBLE
            findViewById<TextView>(R.id.textRating).text = rating
        }

        val category = meta["category"]
        if (category != null){
            findViewById<TextView>(R.id.textCategory).visibility = VISIBLE
            findViewById<TextView>(R.id.textCategory).text = category
        }

        val date = meta["date"]
        if (date != null){
            findViewById<TextView>(R.id.textDate).visibility = VISIBLE
            findViewById<TextView>(R.id.textDate).text = date
        }
    }

    /**
     * Keeps exactly one of play and pause visible.
     */
    fun onPlayPauseChanged(isPlaying: Boolean){
        if (isPlaying){
            btnPlay.visibility = GONE
            btnPause.visibility = VISIBLE
        }else{
            btnPlay.visibility = VISIBLE
            btnPause.visibility = GONE
        }
    }

    /**
     * Every button except scale ends by restarting the overlay's hide timer.
     */
    override fun onClick(v: View) {
       when(v.id){
            R.id.exo_play -> {
                player?.resume()
                onPlayPauseChanged(true)
                hideAfterTimeout()
            }
           R.id.exo_pause -> {
               player?.pause()
               onPlayPauseChanged(false)
               hideAfterTimeout()
           }
           // Skips ahead 10 s on non-live media; no upper bound is applied here.
           R.id.exo_ffwd -> {
               player?.let{
                   if (!it.isLive()){
                       it.seekTo(it.currentPosition() + 10000)
                   }
               }
               hideAfterTimeout()
           }
           R.id.exo_rew -> {
               player?.let{
                   // Rewinds only when more than 10 s in, so the target is never negative; at 8 s
                   // nothing happens.
                   if (!it.isLive() && it.currentPosition() > 10000){
                       it.seekTo(it.currentPosition() - 10000)
                   }
               }
               hideAfterTimeout()
           }

           // Next and previous only restart the hide timer.
           R.id.exo_next -> {
               hideAfterTimeout()
           }

           R.id.exo_prev -> {
               hideAfterTimeout()
           }

           // The listener is called only when a player is set, and it receives that player.
           R.id.exo_audio_track -> {
               player?.let {
                   controllerListener?.mediaAudioTrackPressed(it)
               }
               hideAfterTimeout()
           }

           R.id.exo_subtitles -> {
                player?.let {
                    controllerListener?.mediaSubTitlePressed(it)
                }
               hideAfterTimeout()
           }

           R.id.exo_scale -> {
               controllerListener?.onScalePressed()
           }
        }
    }

    /**
     * Handles time bar scrubbing for the view; its click handler does nothing.
     */
    private inner class ComponentListener : Player.Listener, TimeBar.OnScrubListener,
        View.OnClickListener {

        @SuppressLint("RestrictedApi")
        override fun onScrubStart(timeBar: TimeBar, position: Long) {
            dragging = true
        }

        /**
         * While dragging, only the position label follows the scrubber; the player seeks on stop.
         */
        override fun onScrubMove(timeBar: TimeBar, position: Long) {
            player?.let {
                tvCurTime.text = stringForTime(position)
            }
        }

        /**
         * Clears dragging first so the next refresh resumes. A cancelled scrub leaves the player
         * where it was.
         */
        override fun onScrubStop(timeBar: TimeBar, position: Long, canceled: Boolean) {
            dragging = false
            if (!canceled) {
                player?.seekTo(position)
            }
        }

        override fun onClick(view: View) {
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
            updateProgress()
        }

        override fun onPositionDiscontinuity(
            oldPosition: Player.PositionInfo,
            newPosition: Player.PositionInfo,
            reason: Int
        ) {
            updateProgress()
        }

        override fun onTimelineChanged(timeline: Timeline, reason: Int) {
            updateProgress()
        }
    }


    /**
     * Cancels the refresh loop; the player reference is kept.
     */
    fun release(){
        // Remove scheduled updates.
        removeCallbacks(updateProgressAction)
    }

    /**
     * Restarts refreshing through updateProgress, which reschedules only when attached and not
     * IDLE.
     */
    fun resume(){
        updateProgress()
    }

    /**
     * Only hides the view; the refresh loop keeps running until release is called.
     */
    fun disable(){
        visibility = GONE
    }
}
