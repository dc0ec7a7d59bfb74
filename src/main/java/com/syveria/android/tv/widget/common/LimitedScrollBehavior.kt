package com.syveria.android.tv.widget.common

import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadRecyclerView
import kotlin.math.abs

/**
 * Slow scrolling for a row: key presses made while the row scrolls are dropped, and one scroll
 * travels at most getMaxDistance() pixels (read on each scroll, so it follows the row's size).
 */
class LimitedScrollBehavior {

    fun setup(recyclerView: DpadRecyclerView, getMaxDistance: () -> Int) {
        recyclerView.setSmoothScrollMaxPendingMoves(0)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            private var travelled = 0

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) travelled = 0
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                travelled += abs(dx) + abs(dy)
                if (travelled >= getMaxDistance()) recyclerView.stopScroll()
            }
        })
    }
}
