package com.syveria.android.tv.listeners

import com.syveria.android.sdk.model.EpgChannel

/**
 * Events of the in-player channel menu's columns; each user overrides only those it handles.
 */
interface MenuListener {
    fun onChannelFocused(channel: EpgChannel) {}
    fun onChannelClick(channel: EpgChannel) {}
    fun onProgrammeFocus(index: Int) {}
    fun onProgrammeClick(index: Int) {}
}
