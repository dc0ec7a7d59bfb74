package com.syveria.android.sdk.player.ui

/**
 * Told by AdPlayerView when its ad starts playing and when it finishes, fails or is skipped.
 */
interface AdProgressTrackListener {
    fun onPlayerAdStart()
    fun onPlayerAdComplete()
}
