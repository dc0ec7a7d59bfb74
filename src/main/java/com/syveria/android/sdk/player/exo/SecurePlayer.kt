/*
 * Adapts a Media3 ExoPlayer to the PlayerEngine contract. initPlayer builds the track selector,
 * HTTP data source, load control and player, and binds them to a PlayerView. It must run before
 * play, because every other method does nothing, or returns a default, while exoPlayer is null.
 * play turns a SecureMediaItem into a Media3 item through MediaRepository, adds Widevine when a
 * license URL is given, and prepares it. resume and forcePlayerReload build on the stored item and
 * the stopped flag. The player calls back into this class as its listener, and those callbacks
 * become PlayerState changes and PKError reports.
 */
package com.syveria.android.sdk.player.exo

import android.content.Context
import android.view.View
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.model.MediaSourceContent
import com.syveria.android.sdk.player.MediaRepository
import com.syveria.android.sdk.player.PlayerEngine
import com.syveria.android.sdk.player.PlayerEngineTrack
import com.syveria.android.sdk.player.PlayerState
import com.syveria.android.sdk.player.SecureMediaItem
import com.syveria.android.sdk.player.engine.PKError
import com.syveria.android.sdk.player.engine.PlayerInitOption

/**
 * The default engine: Media3 ExoPlayer fed through ExoHelper (OkHttp with the option's headers and
 * user agent, or the UDP source for a udp:// item) and MediaRepository (DRM, subtitles). It reports
 * LOADING from play() until the first READY, then BUFFERING/READY/END/IDLE as ExoPlayer moves, and
 * every player error to the option's listener as a recoverable PKError.
 */
class SecurePlayer(private val context: Context) : PlayerEngine(), Player.Listener {

    /**
     * Null before initPlayer and after destroy. SecureVideoView reads it to attach its event
     * logger.
     */
    var exoPlayer: ExoPlayer? = null
        private set

    private val exoHelper = ExoHelper()
    private var options: PlayerInitOption? = null
    private var playerView: PlayerView? = null
    private var mediaItem: SecureMediaItem? = null
    /**
     * True until play or resume, and true again after stop or destroy. isPlayerStopped reports
     * this flag, not ExoPlayer's own playback state.
     */
    private var stopped = true

    override fun initPlayer(options: PlayerInitOption?) {
        this.options = options
        val trackSelector = DefaultTrackSelector(context).apply {
            // ifEmpty { null } turns a blank language into no preference rather than a preference
            // for an empty code. The highest supported bitrate is forced unless the option turns
            // it off.
            parameters = buildUponParameters()
                .setPreferredAudioLanguage(options?.preferAudioLanguage?.ifEmpty { null })
                .setPreferredTextLanguage(options?.preferSubTitleLanguage?.ifEmpty { null })
                .setForceHighestSupportedBitrate(options?.forceHighestSupportedBitrate ?: true)
                .build()
        }
        // DefaultDataSource.Factory below uses this factory for http(s) and for any scheme it does
        // not serve itself, so the headers and user agent go with those requests.
        val httpFactory = exoHelper.buildDataSourceFactory(options?.requestUserAgent ?: "", options?.headers ?: emptyMap())
        exoPlayer = ExoPlayer.Builder(context)
            .setTrackSelector(trackSelector)
            .setLoadControl(options?.exoLoadController ?: exoHelper.loadControlFromLatency())
            .setMediaSourceFactory(DefaultMediaSourceFactory(DefaultDataSource.Factory(context, httpFactory)))
            .build()
            .also { it.addListener(this) }
        // The option's PlayerView is used when given, otherwise a new one is made. Its built-in
        // controller is turned off either way.
        playerView = (options?.playerView ?: PlayerView(context)).also {
            it.useController = false
            it.player = exoPlayer
        }
        // A scale mode set before initPlayer is kept in scaleMode and applied here when the option
        // names no aspect ratio.
        setResizeMode(options?.aspectRatio ?: scaleMode)
    }

    override fun play(media: SecureMediaItem) {
        // The item and the stopped flag are stored before the null check, so a play before
        // initPlayer is still remembered, and a later forcePlayerReload plays it.
        mediaItem = media
        stopped = false
        val player = exoPlayer ?: return
        var item = MediaRepository().prepareMediaSource(
            MediaSourceContent(null, media.url, subTitles = media.subTitles,
                drmContentId = media.drmObject?.get("drm_content_id"))
        )
        // The license URL turns the item into a Widevine DRM item. Without a URL the item keeps
        // whatever MediaRepository configured.
        media.drmObject?.get("drm_license_url")?.let { licenseUrl ->
            item = item.buildUpon().setDrmConfiguration(
                MediaItem.DrmConfiguration.Builder(C.WIDEVINE_UUID).setLicenseUri(licenseUrl).build()
            ).build()
        }
        // LOADING first, so the buffering of a new item counts as loading, not as a stall.
        changeState(PlayerState.LOADING)
        // A start position of 0 lets a live stream start at its live edge.
        val startPosition = if (media.startPosition > 0) media.startPosition else C.TIME_UNSET
        // The UDP media source is used only when the item is flagged as UDP and its URL also
        // starts with "udp". Either condition alone goes through the normal media-item path.
        if (isUdpMediaItem() && media.url.startsWith("udp")) {
            player.setMediaSource(exoHelper.createUdpMediaSource(item), startPosition)
        } else {
            player.setMediaItem(item, startPosition)
        }
        // playWhenReady is set before prepare, so an autoPlay item starts as soon as it first
        // reaches READY.
        player.playWhenReady = media.autoPlay
        player.prepare()
    }

    fun isUdpMediaItem(): Boolean = mediaItem?.isUdpDataSource == true

    /**
     * Loads the current item again from scratch.
     */
    fun forcePlayerReload() {
        // Rebuilds the media item and prepares it again, so the state goes back to LOADING. Does
        // nothing before the first play.
        mediaItem?.let { play(it) }
    }

    override fun restart() = forcePlayerReload()

    override fun pause() {
        exoPlayer?.pause()
    }

    /**
     * prepare re-prepares a stopped player (a live stream from its live edge) before playing.
     * Without an item (none played yet, or stopped with clear) there is nothing to resume.
     */
    override fun resume(prepare: Boolean) {
        // mediaItemCount is 0 before the first play and after stop(clear = true), so resume then
        // returns without changing stopped or the state.
        val player = exoPlayer?.takeIf { it.mediaItemCount > 0 } ?: return
        stopped = false
        // IDLE forces a prepare even when prepare is false, as in resume(false) right after
        // stop().
        if (prepare || player.playbackState == Player.STATE_IDLE) {
            if (isLive()) player.seekToDefaultPosition()
            player.prepare()
        }
        player.play()
    }

    /**
     * clear also drops the item, so nothing is left to resume.
     */
    override fun stop(clear: Boolean) {
        stopped = true
        exoPlayer?.stop()
        // Without clear the item stays in the player, and resume prepares it again.
        if (clear) exoPlayer?.clearMediaItems()
    }

    override fun destroy() {
        stopped = true
        // The view is detached before release so it does not hold a released player. exoPlayer is
        // then nulled, so every later call becomes a no-op or returns its default.
        playerView?.player = null
        exoPlayer?.release()
        exoPlayer = null
    }

    /**
     * Without a player the position is -1 and the buffered position is 0.
     */
    override fun currentPosition(): Long = exoPlayer?.currentPosition ?: -1

    override fun bufferedPosition(): Long = exoPlayer?.bufferedPosition ?: 0

    /**
     * C.TIME_UNSET, an unknown duration such as before the timeline loads, maps to -1, the same
     * value returned when there is no player.
     */
    override fun duration(): Long = exoPlayer?.duration?.takeIf { it != C.TIME_UNSET } ?: -1

    override fun seekTo(value: Long) {
        exoPlayer?.seekTo(value)
    }

    override fun isPlayerStopped(): Boolean = stopped

    override fun isPlaying(): Boolean = exoPlayer?.isPlaying == true

    /**
     * The item's own flag answers even before ExoPlayer has a timeline to judge the stream as
     * live.
     */
    override fun isLive(): Boolean = exoPlayer?.isCurrentMediaItemLive == true || mediaItem?.isLiveStream == true

    override fun changeState(newState: PlayerState) {
        val oldState = playbackState
        // Equal states are dropped, so listeners hear only real transitions; a BUFFERING that
        // stays BUFFERING is not reported twice.
        if (oldState == newState) return
        playbackState = newState
        playerStateChangeListener?.onStateChanged(oldState, newState)
    }

    override fun getPlayerContainerView(): View? = playerView

    /**
     * scaleMode is stored even when there is no view yet. An unknown name such as "stretch" falls
     * back to FILL.
     */
    override fun setResizeMode(value: String) {
        scaleMode = value
        playerView?.resizeMode = when (value) {
            "fit" -> AspectRatioFrameLayout.RESIZE_MODE_FIT
            "zoom" -> AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            "fixed_width" -> AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH
            "fixed_height" -> AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT
            else -> AspectRatioFrameLayout.RESIZE_MODE_FILL
        }
    }

    override fun toggleMute(isMute: Boolean) {
        // Unmuting always sets full volume, not the level from before muting.
        exoPlayer?.volume = if (isMute) 0f else 1f
    }

    override fun videoTracks(): List<PlayerEngineTrack> = tracks(C.TRACK_TYPE_VIDEO)

    override fun selectVideoTrack(track: PlayerEngineTrack) = selectTrack(track)

    override fun audioTracks(): List<PlayerEngineTrack> = tracks(C.TRACK_TYPE_AUDIO)

    override fun selectAudioTrack(track: PlayerEngineTrack) = selectTrack(track)

    override fun subtitleTracks(): List<PlayerEngineTrack> = tracks(C.TRACK_TYPE_TEXT)

    override fun selectSubtitleTrack(track: PlayerEngineTrack) = selectTrack(track)

    /**
     * Lists every track of every group of the given type, whether playable or not. Each entry
     * carries an override that selects that single track, so a group with 3 video formats gives 3
     * entries for indexes 0, 1 and 2.
     */
    private fun tracks(type: Int): List<PlayerEngineTrack> =
        exoPlayer?.currentTracks?.groups?.filter { it.type == type }?.flatMap { group ->
            (0 until group.length).map { index ->
                val format = group.getTrackFormat(index)
                PlayerEngineTrack(format.id, trackName(format, type), TrackSelectionOverride(group.mediaTrackGroup, index))
            }
        } ?: emptyList()

    private fun trackName(format: Format, type: Int): String =
        if (type == C.TRACK_TYPE_VIDEO) {
            "${format.height}p"
        } else {
            // Audio and subtitle names try the cached language name for the code, then the format
            // label, then the raw code, then "Track". For example, code "fr" with no cached name
            // and no label gives "fr". Video tracks show only their height, such as "720p".
            format.language?.let { SharedManager.cache.languages[it] } ?: format.label ?: format.language ?: "Track"
        }

    private fun selectTrack(track: PlayerEngineTrack) {
        // A track not built by tracks() carries no TrackSelectionOverride and is ignored.
        val override = track.track as? TrackSelectionOverride ?: return
        exoPlayer?.let {
            // setOverrideForType replaces any override for the same track type and keeps the
            // overrides and parameters of the other types.
            it.trackSelectionParameters = it.trackSelectionParameters.buildUpon().setOverrideForType(override).build()
        }
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        changeState(
            when (playbackState) {
                // While a new item is still LOADING, its buffering stays LOADING. Once READY has
                // been reached, later buffering is reported as BUFFERING.
                Player.STATE_BUFFERING ->
                    if (this.playbackState == PlayerState.LOADING) PlayerState.LOADING else PlayerState.BUFFERING
                Player.STATE_READY -> PlayerState.READY
                Player.STATE_ENDED -> PlayerState.END
                else -> PlayerState.IDLE
            }
        )
    }

    override fun onPlayerError(error: PlaybackException) {
        // Media3 groups error codes by thousands, so integer division picks the group. For
        // example, 2001 / 1000 = 2 gives LOAD_ERROR, and 5001 gives UNEXPECTED.
        val errorType = when (error.errorCode / 1000) {
            2, 3 -> PKPlayerErrorType.LOAD_ERROR // network, parsing
            4 -> PKPlayerErrorType.RENDERER_ERROR // decoding
            6 -> PKPlayerErrorType.DRM_ERROR
            else -> PKPlayerErrorType.UNEXPECTED
        }
        // Nothing is reported when the option has no listener. The state change after an error is
        // left to onPlaybackStateChanged.
        options?.playerEngineListener?.onError(
            PKError(errorType, PKError.Severity.Recoverable, error.message, error)
        )
    }
}
