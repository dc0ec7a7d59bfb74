/*
 * A FrameLayout overlay that hides itself: show makes it visible, tells the listener and arms a
 * one-shot hide after DISMISS_TIMEOUT_MS, hideAfterTimeout re-arms that hide, and hide cancels it.
 * All timing runs on the view's own message queue through the single hideAction runnable.
 */
package com.syveria.android.sdk.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Overlay that hides itself when no key keeps it up: show() starts the timer, hideAfterTimeout()
 * restarts it.
 */
open class DismissalLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    fun interface DismissalListener {
        fun onVisibilityChange(visible: Boolean)
    }

    private var listener: DismissalListener? = null
    /**
     * One shared Runnable instance, so removeCallbacks(hideAction) finds exactly the pending hide.
     */
    private val hideAction = Runnable { hide() }

    val isVisible: Boolean
        get() = visibility == VISIBLE

    fun setListener(listener: DismissalListener?) {
        this.listener = listener
    }

    open fun show() {
        visibility = VISIBLE
        listener?.onVisibilityChange(true)
        hideAfterTimeout()
    }

    open fun hide() {
        // Cancels the timer so a manual hide is not followed by a second hide and listener call.
        removeCallbacks(hideAction)
        visibility = GONE
        listener?.onVisibilityChange(false)
    }

    fun hideAfterTimeout() {
        // Removing first keeps at most one hide pending; each call moves the deadline to 8000 ms
        // from now.
        removeCallbacks(hideAction)
        postDelayed(hideAction, DISMISS_TIMEOUT_MS)
    }

    fun isWindowAttached(): Boolean = isAttachedToWindow

    override fun onDetachedFromWindow() {
        // Drops the pending hide so it cannot fire after the view has left the window.
        removeCallbacks(hideAction)
        super.onDetachedFromWindow()
    }

    companion object {
        const val DISMISS_TIMEOUT_MS = 8000L
    }
}
