/*
 * Channel list callbacks: clicks must be handled, focus changes are optional.
 */
package com.syveria.android.tv.listeners

import com.syveria.android.sdk.model.EpgChannel

interface ChannelListListener {
    fun onChannelClick(channel: EpgChannel)
    fun onChannelModelFocused(channel: EpgChannel?) {}
}
