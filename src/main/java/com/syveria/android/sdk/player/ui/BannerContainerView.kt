/*
 * Cycles a list of banner ads through one ImageView, with a page counter such as "2/5". setBanner
 * stores the list and the slide flag, then shows the given position. show is the single path for
 * every move, key press and timer tick, and it cancels the pending timer first, so at most one
 * step is ever queued. Keys are handled only while the view holds focus, which bannerFocusRequest
 * asks for.
 */
package com.syveria.android.sdk.player.ui

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import coil.load
import com.syveria.android.sdk.R
import com.syveria.android.sdk.model.AdDataModel

/**
 * The home screens' banner: shows the given image ads one at a time, each for its display time
 * when sliding, LEFT/RIGHT step through them while it has focus, and DOWN hands focus back.
 */
class BannerContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val imageView: ImageView
    private val pageIndicator: TextView
    private var ads: List<AdDataModel> = emptyList()
    private var index = 0
    private var slide = false
    private var focusOutListener: (() -> Unit)? = null
    /**
     * Queued by show only when slide is on. It always steps one forward from the ad shown at that
     * moment.
     */
    private val showNext = Runnable { show(index + 1) }

    init {
        LayoutInflater.from(context).inflate(R.layout.banner_container_view, this, true)
        imageView = findViewById(R.id.adBannerImageView)
        pageIndicator = findViewById(R.id.pageIndicator)
        isFocusable = true
    }

    fun setBanner(slide: Boolean, ads: List<AdDataModel>, position: Int) {
        this.slide = slide
        this.ads = ads
        show(position)
    }

    fun bannerFocusRequest() {
        requestFocus()
    }

    fun setFocusOutListener(listener: () -> Unit) {
        focusOutListener = listener
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_LEFT -> show(index - 1)
            KeyEvent.KEYCODE_DPAD_RIGHT -> show(index + 1)
            // DOWN is consumed only when a focus-out listener is set; otherwise it goes to the
            // default key handling.
            KeyEvent.KEYCODE_DPAD_DOWN -> focusOutListener?.invoke() ?: return super.onKeyDown(keyCode, event)
            else -> return super.onKeyDown(keyCode, event)
        }
        return true
    }

    override fun onDetachedFromWindow() {
        // Drops the queued step so the timer does not fire on a detached view.
        removeCallbacks(showNext)
        super.onDetachedFromWindow()
    }

    private fun show(position: Int) {
        removeCallbacks(showNext)
        if (ads.isEmpty()) return
        // floorMod wraps both ways. With 3 ads, LEFT from index 0 calls show(-1), which gives
        // index 2, and RIGHT from 2 gives index 0.
        index = Math.floorMod(position, ads.size)
        val ad = ads[index]
        imageView.load(ad.media.mediaUrl)
        pageIndicator.text = if (ads.size > 1) "${index + 1}/${ads.size}" else ""
        // bannerDuration is in seconds, so 10 posts the next step after 10000 ms.
        if (slide) postDelayed(showNext, ad.bannerDuration * 1000L)
    }
}
