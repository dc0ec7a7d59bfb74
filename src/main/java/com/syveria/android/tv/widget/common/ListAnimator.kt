/*
 * Fades a row's title and list together through their view animators, between full opacity and
 * DESELECTED_ALPHA (0.6), over 200 ms.
 */
package com.syveria.android.tv.widget.common

import android.widget.TextView
import com.rubensousa.dpadrecyclerview.DpadRecyclerView

/**
 * Selection animation of a row: the selected row's title and list are fully opaque, the others
 * dimmed.
 */
class ListAnimator(
    private val recyclerView: DpadRecyclerView,
    private val title: TextView
) {

    fun startSelectionAnimation() {
        animateTo(1f)
    }

    fun startDeselectionAnimation() {
        animateTo(DESELECTED_ALPHA)
    }

    /**
     * Stops both fades and leaves the row fully opaque, whatever alpha a fade had reached.
     */
    fun cancel() {
        title.animate().cancel()
        recyclerView.animate().cancel()
        title.alpha = 1f
        recyclerView.alpha = 1f
    }

    private fun animateTo(alpha: Float) {
        title.animate().alpha(alpha).setDuration(DURATION).start()
        recyclerView.animate().alpha(alpha).setDuration(DURATION).start()
    }

    companion object {
        private const val DESELECTED_ALPHA = 0.6f
        private const val DURATION = 200L
    }
}
