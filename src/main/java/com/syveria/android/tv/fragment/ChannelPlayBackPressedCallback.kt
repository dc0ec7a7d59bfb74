/*
 * Handles the back key on the channel playback screen by closing one open overlay per press and
 * leaving the screen only when none is open. The checks run in a fixed order: lock layout, stat
 * view, option menu, then guide. Leaving disables this callback, posts the played channel id as a
 * fragment result and pops the navigation back stack. When the video view's logger is enabled, a
 * confirm dialog first offers to export logs, and leaving happens from its selection listener
 * instead.
 */
package com.syveria.android.tv.fragment

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import com.syveria.android.tv.widget.dialog.OptionDialogFragment
import com.syveria.android.tv.widget.dialog.OptionDialogType
import com.syveria.android.tv.widget.dialog.OptionListItem
import com.syveria.resources.R

/**
 * Starts enabled, so it takes back presses from the moment it is registered.
 */
internal class ChannelPlayBackPressedCallback(private val fragment: ChannelPlayFragment) :
    OnBackPressedCallback(true) {

    override fun handleOnBackPressed() {
        //Check if this channel is in protect state, if yes hide overlay and show channel stat view
        if (fragment.binding.lockLayout.visibility == View.VISIBLE) {
            fragment.binding.lockLayout.dismissLayout()
            // Showing the stat view here means the next back press hits the stat view check and
            // hides it, rather than leaving the screen.
            fragment.channelStatView?.show()
            return
        }

        //Check if channel stat view is visible, if yes hide it
        fragment.channelStatView?.let { statView ->
            if (statView.isVisible) {
                statView.hide()
                return
            }
        }
        //Check if channel option menu is visible, if yes hide it
        fragment.channelMenuView?.let { menuView ->
            if (menuView.isVisible) {
                menuView.hide()
                return
            }
        }
        //Check if channel guide is visible, if yes hide it
        fragment.channelGuideView?.let { guideView ->
            if (guideView.isVisible) {
                guideView.hide()
                return
            }
        }

        fragment.findNavController().run {
            // With logging on, the screen is not left now; the dialog's selection listener decides
            // when to leave.
            if (fragment.binding.videoView.loggerEnabled()
            ) {
                val dialog = OptionDialogFragment()
                val optionList = arrayListOf(
                    OptionListItem("1", "Yes Export Logs"),
                    OptionListItem("2", fragment.getString(R.string.logout_action_no))
                )
                val bundle = Bundle().apply {
                    putSerializable("type", OptionDialogType.CONFIRM)
                    putString("title", "Export Logs")
                    putString("message", "Do you want to export current log session to file?")
                    putParcelableArrayList("options", optionList)
                }
                dialog.apply {
                    arguments = bundle
                    setSelectionListener {
                        // 0 matches the first entry in the list, the export option; any other
                        // value leaves without exporting.
                        if (it == 0) {
                            // Leaving waits until the log dispatch calls back; the value passed to
                            // the callback is ignored.
                            fragment.dispatchLogs { _ ->
                                dialog.dismiss()
                                isEnabled = false
                                sendPlayedChannel()
                                popBackStack()
                            }
                        } else {
                            dialog.dismiss()
                            isEnabled = false
                            sendPlayedChannel()
                            popBackStack()
                        }
                    }
                }.show(fragment.childFragmentManager, "OptionDialog")
            } else {
                // Disabled before popping so later back presses during teardown are no longer
                // consumed by this callback.
                isEnabled = false
                //Send selected channel id to parent
                sendPlayedChannel()
                popBackStack()
            }
        }
    }

    private fun sendPlayedChannel() {
        // -1L is sent when there is no current channel.
        fragment.setFragmentResult("channelPlayedInfo", bundleOf("channel_id" to (fragment.currentChannel()?.id ?: -1L)))
    }
}
