/*
 * Plays one video ad in an embedded Media3 player view and reports how it ended. load stores the
 * ad and its listener, builds the ExoPlayer on first use, picks a URL and MIME type, prepares
 * playback, and posts a timeline task to the main looper after one second. Natural end, a player
 * error and the skip button all lead to onPlaybackFinish. It records a Countly ads event, tells
 * the listener the ad completed, clears pending UI callbacks and stops the player. destroy
 * releases the player, so a later load builds a fresh one.
 */
package com.syveria.android.sdk.player.ui

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.MimeTypes
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import ly.count.android.sdk.Countly
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.databinding.SecureAdplayerViewBinding
import com.syveria.android.sdk.model.AdDataModel
import timber.log.Timber

class AdPlayerView constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Created by load and reused across loads; destroy sets it to null, which is what isAdPlaying
     * and load test.
     */
    internal var player: ExoPlayer? = null
    private var adDataModel: AdDataModel? = null
    private var adProgressTrackListener: AdProgressTrackListener? = null
    /**
     * Main-thread handler created on the first load; every finish path clears all its callbacks so
     * no queued timeline task runs after the ad ends.
     */
    internal var mUiUpdateHandler: Handler? = null
    internal val binding : SecureAdplayerViewBinding = SecureAdplayerViewBinding.inflate(LayoutInflater.from(context), this, true)
    private val timelineProgressHandler: TimelineProgressHandler = TimelineProgressHandler(this)

    constructor(context: Context): this(context, null, 0){
        initView(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0){
        initView(context, attrs)
    }

    init {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
    }

    fun isAdPlaying() : Boolean{
        return player != null && player?.isPlaying == true
    }

    /**
     * May be called repeatedly; the player listener is added only when the player is built, and it
     * reads the adProgressTrackListener field, so it notifies the callback from the latest call.
     */
    fun load(adDataModel: AdDataModel, callback: AdProgressTrackListener) {
        this.adDataModel = adDataModel
        this.adProgressTrackListener = callback

        this.setBackgroundColor(Color.BLACK)
        if(player == null)
        {
            player = ExoPlayer.Builder(context).build()
            binding.playerView.player = player
            //Add player event listener
            player?.addListener(object : Player.Listener{

                override fun onPlaybackStateChanged(playbackState: Int) {
                    super.onPlaybackStateChanged(playbackState)

                    when(playbackState){
                        // The player can return to STATE_READY, for example after rebuffering, and
                        // onPlayerAdStart fires on each return.
                        ExoPlayer.STATE_READY -> {
                            adProgressTrackListener?.onPlayerAdStart()
                        }
                        ExoPlayer.STATE_ENDED -> {
                            mUiUpdateHandler?.removeCallbacksAndMessages(null)
                            onPlaybackFinish()
                        }
                    }
                }

                override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {
                    super.onMediaMetadataChanged(mediaMetadata)
                }

                override fun onPlayerError(error: PlaybackException) {
                    super.onPlayerError(error)
                    onPlaybackFinish()
                }
            })
            player?.playWhenReady = true
        }

        val adProxyServer = SharedManager.local.adProxyCacheServer

        // With a proxy cache server, mediaUrl always goes through it and hlsUrl is not used;
        // without one, hlsUrl is used when present.
        val playableUrl = if(adProxyServer != null){
            adProxyServer.getProxyUrl(adDataModel.media.mediaUrl)
        } else {
            if(adDataModel.media.hlsUrl != null)
                adDataModel.media.hlsUrl
            else
                adDataModel.media.mediaUrl
        }
        Timber.v("AdPlayer-Url: $playableUrl")

        val mediaBuilder = MediaItem.Builder().setUri(playableUrl)
        // The type comes only from the URL ending: "ad.m3u8" or "ad.hls" gives HLS, "ad.mpd" gives
        // DASH, and anything else, including a URL ending in a query string, gives MP4.
        when {
            playableUrl.endsWith(".m3u8") || playableUrl.endsWith(".hls") -> {
                mediaBuilder.setMimeType(MimeTypes.APPLICATION_M3U8)
            }
            playableUrl.endsWith(".mpd") -> {
                mediaBuilder.setMimeType(MimeTypes.APPLICATION_MPD)
            }
            else -> {
                mediaBuilder.setMimeType(MimeTypes.APPLICATION_MP4)
            }
        }
        val videoItem = mediaBuilder.build()
        // Passing true resets the position, so a reused player starts the new ad from the
        // beginning.
        player?.setMediaItem(videoItem, true)
        player?.prepare()

        visibility = View.VISIBLE
        // The skip button is reset for each ad: hidden, enabled again and unfocused; a click
        // disables it so a second tap cannot finish the ad twice.
        binding.btnAdSkip.visibility = View.INVISIBLE
        binding.btnAdSkip.isEnabled = true
        binding.btnAdSkip.clearFocus()
        binding.btnAdSkip.setOnClickListener {
            binding.btnAdSkip.isEnabled = false
            mUiUpdateHandler?.removeCallbacksAndMessages(null)
            onPlaybackFinish()
        }

        if(mUiUpdateHandler == null)
            mUiUpdateHandler = Handler(Looper.getMainLooper())

        // The first timeline update runs one second after load, on the main thread.
        mUiUpdateHandler?.postDelayed(timelineProgressHandler, 1000)
    }

    private fun onPlaybackFinish(){
        Timber.v("AdPlayerView finished: Duration: ${player?.currentPosition} Total: ${player?.duration}")

        // An unknown duration (C.TIME_UNSET) counts as 0, so the played-to-end branch below is
        // taken.
        val total = player?.duration?.takeIf { it != C.TIME_UNSET } ?: 0

        val playedTime = player?.currentPosition ?: 0
        // Example: a duration of 15000 ms with the position at 15000 reports 15 seconds; skipping
        // at 7400 ms reports 7, because integer division drops the fraction.
        if(playedTime >= total){
            Countly.sharedInstance()?.events()?.recordEvent(
                "[CLY]_ADS",
                mapOf(Pair("segment", "VideoView"),
                    Pair("duration", (total / 1000).toInt()),
                    Pair("ad_uuid", adDataModel?.uuid),
                    Pair("location", adDataModel?.adPlacementCode)),
            )
        } else {
            Countly.sharedInstance()?.events()?.recordEvent(
                "[CLY]_ADS",
                mapOf(Pair("segment", "VideoView"),
                    Pair("duration", (playedTime / 1000).toInt()),
                    Pair("ad_uuid", adDataModel?.uuid),
                    Pair("location", adDataModel?.adPlacementCode)),
            )
        }

        adProgressTrackListener?.onPlayerAdComplete()

        mUiUpdateHandler?.removeCallbacksAndMessages(null)

        stop()
    }
    /**
     * Stop playback
     */
    fun stop(){
        // Keeps the player and its listener for the next load; only destroy releases them.
        player?.stop()
    }

    /**
     * Terminate player
     */
    fun destroy(){
        mUiUpdateHandler?.removeCallbacksAndMessages(null)
        player?.release()
        // A null player makes the next load build a new one and attach the listener again.
        player = null

        this.visibility = View.GONE
    }
}
