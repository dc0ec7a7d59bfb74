/*
 * Stacks the playback UI in one FrameLayout: the engine's view goes into playerContainerView, next
 * to the loader, block view, ad player and ad banner from the inflated layout. initVideoView must
 * run first. play either starts the engine directly or, for an item with an ad when the option
 * allows ads, holds the item in pendingItem and plays the ad, which reports back through
 * AdProgressTrackListener. The engine receives AD_PLAYING and AD_STOPPED around the ad, and stop,
 * destroy and a new ad-free play each end a running ad.
 */
package com.syveria.android.sdk.player.ui

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.media3.exoplayer.util.EventLogger
import coil.load
import com.syveria.android.sdk.R
import com.syveria.android.sdk.model.AdDataModel
import com.syveria.android.sdk.player.PlayerEngine
import com.syveria.android.sdk.player.PlayerState
import com.syveria.android.sdk.player.SecureMediaItem
import com.syveria.android.sdk.player.engine.PlayerInitOption
import com.syveria.android.sdk.player.exo.SecurePlayer
import com.syveria.android.sdk.player.model.BlockMessage
import com.syveria.android.sdk.player.model.PlayerWaterMark

/**
 * The player view of every screen: holds the engine's view, the loader, the block view, the ad
 * player (a pre-roll when the option allows ads and the item carries one) and an ad banner.
 */
class SecureVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), AdProgressTrackListener {

    private val playerContainerView: FrameLayout
    private val loadingView: View
    private val blockView: BlockView
    private val adPlayerView: AdPlayerView
    private val adBannerView: ImageView

    private var engine: PlayerEngine? = null
    private var option: PlayerInitOption? = null
    /**
     * The item held back while its ad plays; null when no ad is pending.
     */
    private var pendingItem: SecureMediaItem? = null
    /**
     * Collects EventLogger output when enableLogger is set. logText reads it and clearLog empties
     * it.
     */
    private val log = StringBuilder()
    private val hideBanner = Runnable { adBannerView.isVisible = false }

    init {
        LayoutInflater.from(context).inflate(R.layout.secure_video_view, this, true)
        playerContainerView = findViewById(R.id.playerContainerView)
        loadingView = findViewById(R.id.loading)
        blockView = findViewById(R.id.blockView)
        adPlayerView = findViewById(R.id.adPlayerView)
        adBannerView = findViewById(R.id.adBannerView)
    }

    /**
     * Prepares the engine with the option and shows its view; an engine set before is destroyed.
     */
    fun initVideoView(engine: PlayerEngine?, option: PlayerInitOption) {
        // Identity check: passing the same engine again runs initPlayer on it again without
        // destroying it.
        if (this.engine !== engine) this.engine?.destroy()
        this.engine = engine
        this.option = option
        // Also removes any earlier watermark, since the watermark is added to this container.
        playerContainerView.removeAllViews()
        engine?.initPlayer(option)
        engine?.getPlayerContainerView()?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            playerContainerView.addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
        // Added after the engine view, so it is drawn above the video.
        option.playerWaterMark?.let { showWaterMark(it) }
        if (option.enableLogger) {
            (engine as? SecurePlayer)?.exoPlayer?.addAnalyticsListener(object : EventLogger() {
                override fun logd(msg: String) {
                    log.appendLine(msg)
                }

                override fun loge(msg: String) {
                    log.appendLine(msg)
                }
            })
        }
    }

    fun engine(): PlayerEngine? = engine

    fun play(item: SecureMediaItem) {
        val ad = item.adDataModel
        // The ad plays only when the option allows ads and the item has one. The item then waits
        // in pendingItem until onPlayerAdComplete.
        if (option?.adContainer == true && ad != null) {
            pendingItem = item
            engine?.changeState(PlayerState.AD_PLAYING)
            adPlayerView.load(ad, this)
        } else {
            // A new item without an ad, arriving while an ad is still pending, ends that ad first.
            // The held item is dropped and never played.
            if (pendingItem != null) {
                pendingItem = null
                adPlayerView.stop()
                adPlayerView.isVisible = false
                engine?.changeState(PlayerState.AD_STOPPED)
            }
            engine?.play(item)
        }
    }

    override fun onPlayerAdStart() {
        // Hides the loader once the ad's video starts.
        loading(false)
    }

    /**
     * The ad ended, failed or was skipped: the item it held back plays now.
     */
    override fun onPlayerAdComplete() {
        adPlayerView.isVisible = false
        engine?.changeState(PlayerState.AD_STOPPED)
        // With no pending item, for example after stop cleared it, nothing is played.
        pendingItem?.let { engine?.play(it) }
        pendingItem = null
    }

    fun isAdPlaying(): Boolean = adPlayerView.isAdPlaying()

    fun pause() {
        engine?.pause()
    }

    fun resume(prepare: Boolean = false) {
        engine?.resume(prepare)
    }

    /**
     * clear also drops the item and hides the last frame until the next READY shows the video.
     */
    fun stop(clear: Boolean = false) {
        // Clearing pendingItem keeps a later ad completion from starting the item.
        pendingItem = null
        adPlayerView.stop()
        adPlayerView.isVisible = false
        engine?.stop(clear)
        if (clear) videoView(false)
    }

    fun destroy() {
        // The banner timer is removed so it does not fire after destroy. The engine is released
        // and nulled, so initVideoView is needed before playing again.
        removeCallbacks(hideBanner)
        adPlayerView.destroy()
        engine?.destroy()
        engine = null
    }

    fun loading(isLoading: Boolean) {
        loadingView.isVisible = isLoading
    }

    fun videoView(show: Boolean) {
        playerContainerView.isVisible = show
    }

    fun showBlockView(blockMessage: BlockMessage) {
        blockView.show(blockMessage)
    }

    fun hideBlockView() {
        blockView.hide()
    }

    /**
     * Shows the ad's image over the video for its display time.
     */
    fun setBanner(ad: AdDataModel) {
        removeCallbacks(hideBanner)
        adBannerView.load(ad.media.mediaUrl)
        adBannerView.isVisible = true
        // bannerDuration is in seconds, so 8 hides the banner after 8000 ms. The earlier banner's
        // timer was removed above, so a new banner gets its full time.
        postDelayed(hideBanner, ad.bannerDuration * 1000L)
    }

    fun loggerEnabled(): Boolean = option?.enableLogger == true

    fun logText(): String? = log.toString()

    fun clearLog() {
        log.clear()
    }

    /**
     * size and offset are in dp; position names the corner ("top_left", "bottom_right"...).
     */
    private fun showWaterMark(waterMark: PlayerWaterMark) {
        // size and offset are scaled by density. At density 2.0, a size of 60 dp gives a 120 px
        // width, and an offset of 10 dp gives a 20 px margin on every side.
        val density = resources.displayMetrics.density
        // Any position without "bottom" is placed at the top, and any position without "right" at
        // the start.
        val vertical = if (waterMark.position.contains("bottom")) Gravity.BOTTOM else Gravity.TOP
        val horizontal = if (waterMark.position.contains("right")) Gravity.END else Gravity.START
        val margin = (waterMark.offset * density).toInt()
        // The width is fixed and the height wraps; adjustViewBounds keeps the image's aspect
        // ratio.
        playerContainerView.addView(ImageView(context).apply {
            alpha = waterMark.alpha
            adjustViewBounds = true
            load(waterMark.url)
        }, LayoutParams((waterMark.size * density).toInt(), LayoutParams.WRAP_CONTENT, vertical or horizontal).apply {
            setMargins(margin, margin, margin, margin)
        })
    }
}
