/*
 * Handles programme guide events on the playback screen. Clicking a programme on the channel
 * already playing just closes the guide. Clicking any other records a "Channel Change" event with
 * Countly and loads that channel. Focus changes are ignored, and dismissing the guide resets two
 * layout guidelines.
 */
package com.syveria.android.tv.fragment

import androidx.constraintlayout.widget.Guideline
import ly.count.android.sdk.Countly
import com.syveria.android.sdk.model.EpgChannelProgram
import com.syveria.android.tv.R
import com.syveria.android.tv.widget.ChannelGuideItemListener

internal class ChannelPlayProgrammeGuideListener(private val fragment: ChannelPlayFragment) :
    ChannelGuideItemListener {

    override fun onChannelGuideClicked(epgChannelProgram: EpgChannelProgram?) {
        // A null programme counts as the current channel only when there is no current channel;
        // otherwise loadChannel receives a null id.
        if (epgChannelProgram?.channelId == fragment.viewModel?.currentChannel()?.id)
            fragment.channelGuideView?.hide()
        else {
            Countly.sharedInstance()?.events()
                ?.recordEvent("Channel Change", mapOf("location" to "Channel Guide"))
            fragment.loadChannel(epgChannelProgram?.channelId?.toString())
        }
    }

    override fun onChannelGuideFocused(epgChannelProgram: EpgChannelProgram?) {}

    override fun onGuideDismissed() {
        // Puts the horizontal guideline at the top edge (0.0) and the vertical one at the right
        // edge (1.0).
        fragment.view?.findViewById<Guideline>(R.id.horizontalGuideline)
            ?.setGuidelinePercent(0.0f) //adjust horizontal guideline
        fragment.view?.findViewById<Guideline>(R.id.verticalGuideline)
            ?.setGuidelinePercent(1.0f) //adjust vertical guideline
    }
}
