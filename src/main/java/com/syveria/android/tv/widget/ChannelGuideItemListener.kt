/*
 * Programme guide callbacks: a programme clicked or focused, possibly null, and the guide
 * dismissed, which has an empty default.
 */
package com.syveria.android.tv.widget

import com.syveria.android.sdk.model.EpgChannelProgram

interface ChannelGuideItemListener {
    fun onChannelGuideClicked(epgChannelProgram: EpgChannelProgram?)
    fun onChannelGuideFocused(epgChannelProgram: EpgChannelProgram?)
    fun onGuideDismissed() {}
}
