package com.syveria.android.sdk.player.exo

import com.syveria.android.sdk.player.PlayerState
import com.syveria.android.sdk.player.PlayerStateChangeListener
import com.syveria.android.sdk.player.ui.SecureVideoView

/**
 * Drives a live preview: the loader while loading or buffering, the video once ready, and a
 * reload when a ready stream drops to IDLE without being stopped.
 */
class ExoPlayerLiveStateListener(private val videoView: SecureVideoView?) : PlayerStateChangeListener {
    override fun onStateChanged(oldState: PlayerState, newState: PlayerState) {
        when (newState) {
            PlayerState.LOADING, PlayerState.BUFFERING -> videoView?.loading(true)
            PlayerState.READY -> {
                videoView?.loading(false)
                videoView?.videoView(true)
            }
            PlayerState.IDLE -> {
                val engine = videoView?.engine()
                if (oldState == PlayerState.READY && engine?.isPlayerStopped() == false) {
                    (engine as? SecurePlayer)?.forcePlayerReload()
                }
            }
            else -> {}
        }
    }
}
