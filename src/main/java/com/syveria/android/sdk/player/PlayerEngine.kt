/*
 * Defines the contract that each playback backend implements: lifecycle, position queries, track
 * listing and selection, and view sizing. The base class holds shared mutable state that
 * subclasses read and update: the current playbackState, a scaleMode that starts as "fill", and an
 * optional state-change listener.
 */
package com.syveria.android.sdk.player

import android.view.View

import com.syveria.android.sdk.player.engine.PlayerInitOption

abstract class PlayerEngine {
  var playbackState: PlayerState = PlayerState.IDLE
  var scaleMode: String = "fill"
  var playerStateChangeListener: PlayerStateChangeListener? = null

  abstract fun initPlayer(options: PlayerInitOption?): Unit
  abstract fun play(media: SecureMediaItem): Unit

  abstract fun resume(prepare: Boolean = false)

  abstract fun restart(): Unit
  abstract fun pause(): Unit
  abstract fun stop(clear: Boolean): Unit
  abstract fun destroy(): Unit

  open fun reattachedPlayer() {}

  abstract fun currentPosition(): Long
  abstract fun bufferedPosition(): Long
  abstract fun duration(): Long
  abstract fun seekTo(value: Long): Unit

  abstract fun isPlayerStopped(): Boolean
  abstract fun isPlaying(): Boolean
  abstract fun isLive(): Boolean

  abstract fun changeState(newState: PlayerState): Unit

  abstract fun getPlayerContainerView(): View?
  open fun setPlayerView(playerWidth: Int, playerHeight: Int) {
    // Reuses the existing LayoutParams and assigns them back so the view requests a new layout.
    // Nothing happens when there is no container view or it has no params.
    getPlayerContainerView()?.layoutParams?.apply {
      this.width = playerWidth
      this.height = playerHeight
      getPlayerContainerView()?.layoutParams = this
    }
  }

  abstract fun setResizeMode(value: String)
  abstract fun toggleMute(isMute: Boolean): Unit

  abstract fun videoTracks(): List<PlayerEngineTrack>
  abstract fun selectVideoTrack(track: PlayerEngineTrack)

  abstract fun audioTracks(): List<PlayerEngineTrack>
  abstract fun selectAudioTrack(track: PlayerEngineTrack)

  abstract fun subtitleTracks(): List<PlayerEngineTrack>
  abstract fun selectSubtitleTrack(track: PlayerEngineTrack)

  /**
   * Every type, known or unknown, maps to an empty map, so no extra headers are supplied.
   */
  fun headers(type: String): Map<String, String> {
    return when (type) {
      "vod" -> emptyMap()
      "catchup" -> emptyMap()
      "channel" -> emptyMap()
      else -> emptyMap()
    }
  }
}
