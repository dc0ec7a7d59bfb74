package com.syveria.android.sdk.player

/**
 * States an engine reports through PlayerStateChangeListener. AD_PLAYING and AD_STOPPED frame a
 * pre-roll ad played before the item.
 */
enum class PlayerState {
    IDLE, LOADING, BUFFERING, READY, END, AD_PLAYING, AD_STOPPED
}
