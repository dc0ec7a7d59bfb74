/*
 * Groups optional Media3 ExoPlayer load controls and codec selector with tunneling, bitrate and
 * user-agent settings, all defaulted so an empty constructor call works.
 */
package com.syveria.android.sdk.configuration

import androidx.media3.exoplayer.LoadControl
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector

class PlayerConfiguration(
    val exoplayerLoadControl: LoadControl? = null,
    val exoplayerLoadControlVideo: LoadControl? = null,
    val mediaCodecSelector: MediaCodecSelector? = null,
    val tunnelingEnabled: Boolean = false,
    val forceHighestSupportedBitrate: Boolean = true,
    val userAgent: String = "Player"
)
