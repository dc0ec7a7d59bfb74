package com.syveria.android.tv.widget.common

import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

/**
 * Focus animation of a list item: it grows a little while focused and shrinks back when focus
 * leaves.
 */
class ItemAnimator(private val view: View) {

    fun startFocusGainAnimation() {
        animateTo(FOCUS_SCALE)
    }

    fun startFocusLossAnimation() {
        animateTo(1f)
    }

    fun cancel() {
        view.animate().cancel()
        view.scaleX = 1f
        view.scaleY = 1f
    }

    private fun animateTo(scale: Float) {
        view.animate().cancel()
        view.animate()
            .scaleX(scale)
            .scaleY(scale)
            .setDuration(DURATION)
            .setInterpolator(INTERPOLATOR)
            .start()
    }

    companion object {
        private const val FOCUS_SCALE = 1.1f
        private const val DURATION = 200L
        private val INTERPOLATOR = AccelerateDecelerateInterpolator()
    }
}
