package com.syveria.android.tv.widget

import android.view.View

/**
 * Moves the channel column with the programme rows.
 */
class ProgramVScrollListener(private val guide: ChannelGuideView) : ScrollViewListener {
    override fun onScrollChanged(scrollView: View, x: Int, y: Int, oldX: Int, oldY: Int) {
        guide.binding.channelScroller.scrollTo(x, y)
    }
}

/**
 * Moves the programme rows with the channel column.
 */
class ChannelVScrollListener(private val guide: ChannelGuideView) : ScrollViewListener {
    override fun onScrollChanged(scrollView: View, x: Int, y: Int, oldX: Int, oldY: Int) {
        guide.binding.programVScroller.scrollTo(x, y)
    }
}

/**
 * Moves the timeline with the programme rows.
 */
class ProgramHScrollListener(private val guide: ChannelGuideView) : ScrollViewListener {
    override fun onScrollChanged(scrollView: View, x: Int, y: Int, oldX: Int, oldY: Int) {
        guide.binding.timelineHScroller.scrollTo(x, y)
    }
}
