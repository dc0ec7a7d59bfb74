package com.syveria.android.sdk.player.ui

import android.view.View

/**
 * Runs every second while an ad plays: once SKIP_AFTER_MS have played it shows the skip button and
 * gives it focus.
 */
class TimelineProgressHandler(private val view: AdPlayerView) : Runnable {
    override fun run() {
        val position = view.player?.currentPosition ?: return
        val skip = view.binding.btnAdSkip
        if (position >= SKIP_AFTER_MS && skip.visibility != View.VISIBLE) {
            skip.visibility = View.VISIBLE
            skip.requestFocus()
        }
        view.mUiUpdateHandler?.postDelayed(this, 1000)
    }

    companion object {
        private const val SKIP_AFTER_MS = 5000L
    }
}
