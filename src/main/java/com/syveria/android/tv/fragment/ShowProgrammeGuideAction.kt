/*
 * Shows the programme guide and fetches the guide for the current channel. On first use it
 * inflates the guide from its ViewStub, then stores the view on the fragment and attaches a guide
 * listener.
 */
package com.syveria.android.tv.fragment

import android.view.ViewStub
import com.syveria.android.tv.R
import com.syveria.android.tv.widget.ChannelGuideView

internal class ShowProgrammeGuideAction(
    private val fragment: ChannelPlayFragment
) : () -> Unit {

    override fun invoke() {
        // If the stub is missing or inflates to another type, channelGuideView stays null and the
        // fetch below does nothing.
        if (fragment.channelGuideView == null) {
            (fragment.view?.findViewById<ViewStub>(R.id.stub_channel_guide_view)?.inflate() as? ChannelGuideView)?.let {
                fragment.channelGuideView = it
                it.setChannelGuideItemListener(ChannelPlayProgrammeGuideListener(fragment))
            }
        }
        // post defers the fetch to a later turn of the view's message queue, after the current UI
        // work finishes.
        fragment.channelGuideView?.post {
            fragment.channelGuideView?.fetchRemoteChannelGuide(fragment.viewModel?.currentChannel()?.id)
        }
    }
}
