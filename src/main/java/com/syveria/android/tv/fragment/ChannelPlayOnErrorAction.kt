/*
 * Recovers from a playback error after a 3.5 second wait. If the error is a media3
 * PlaybackException and the engine is a SecurePlayer, its ExoPlayer is prepared again. If the
 * engine is still not playing, a block view covers the video. playbackFailureMessage in the
 * channel configuration takes precedence over usePlaybackErrorDrawable.
 */
package com.syveria.android.tv.fragment

import android.graphics.Color
import androidx.core.content.ContextCompat
import androidx.media3.common.PlaybackException
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.player.engine.PKError
import com.syveria.android.sdk.player.exo.SecurePlayer
import com.syveria.android.sdk.player.model.BlockMessage
import com.syveria.resources.R
import kotlinx.coroutines.delay

internal class ChannelPlayOnErrorAction(
    private val pkError: PKError,
    private val fragment: ChannelPlayFragment
) : suspend () -> Unit {

    override suspend fun invoke() {
        delay(3500) //Delay player by 3.5 seconds before trying to reload player content

        //Prepare player again
        (pkError.exception as? PlaybackException)?.let {
            (fragment.engine as? SecurePlayer)?.exoPlayer?.prepare()
        }

        fragment.engine?.apply {
            if (!this.isPlaying()) {
                if (SharedManager.local.channelConfiguration.playbackFailureMessage) {
                    if (fragment.playbackCanShowError) {
                        // Cleared before showing, so repeated errors show the failure message only
                        // once until the fragment sets the flag again.
                        fragment.playbackCanShowError = false
                        fragment.binding.videoView.showBlockView(
                            BlockMessage(
                                backgroundColor = Color.BLACK,
                                icon = R.drawable.playback_failure,
                                message = fragment.getString(R.string.common_error_playback_failed)
                            )
                        )
                    }
                } else if (SharedManager.local.channelConfiguration.usePlaybackErrorDrawable) {
                    // With no context, for example when the fragment is detached, no drawable is
                    // loaded and nothing is shown.
                    fragment.context?.let { context ->
                        ContextCompat.getDrawable(
                            context,
                            com.syveria.android.tv.R.drawable.channel_error_drawable
                        )
                    }?.let {
                        fragment.binding.videoView.showBlockView(BlockMessage(iconDrawable = it))
                    }
                }
            }
        }
    }
}
