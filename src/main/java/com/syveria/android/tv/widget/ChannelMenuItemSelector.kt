/*
 * Reports a pressed channel together with its category, which may be null.
 */
package com.syveria.android.tv.widget

import com.syveria.android.sdk.model.EpgChannel
import com.syveria.android.sdk.model.EpgChannelCategory

interface ChannelMenuItemSelector {
    fun onChannelPressed(channel: EpgChannel, category: EpgChannelCategory?)
}
