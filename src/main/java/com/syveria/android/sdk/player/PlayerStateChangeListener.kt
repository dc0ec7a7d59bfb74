/*
 * Receives a state change as the previous and the new PlayerState.
 */
package com.syveria.android.sdk.player

interface PlayerStateChangeListener {
    fun onStateChanged(oldState: PlayerState, newState: PlayerState)
}
