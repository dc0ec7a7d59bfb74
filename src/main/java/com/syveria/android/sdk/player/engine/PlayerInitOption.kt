/*
 * Immutable bundle of settings handed to a player engine at setup. Only the content type and the
 * request user agent are required. Every other value has a default, such as a 20 s request
 * timeout, English audio and subtitle preference, a fill aspect ratio and forcing the highest
 * supported bitrate.
 */
package com.syveria.android.sdk.player.engine

import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.media3.exoplayer.LoadControl
import androidx.media3.ui.PlayerView
import com.syveria.android.sdk.player.PlayerEngineListener
import com.syveria.android.sdk.player.exo.PlayerContentType
import com.syveria.android.sdk.player.model.PlayerWaterMark

/**
 * Views, load control, watermark, headers and listener default to null, so an option built from
 * the two required values carries none of them.
 */
class PlayerInitOption (
    val activity: FragmentActivity? = null,
    val contentType: PlayerContentType,
    val enableLogger: Boolean = false,
    val enableDebugger: Boolean = false,
    val requestTimeout: Int = 20 * 1000, //20 seconds
    val requestUserAgent: String,
    val aspectRatio: String = "fill",
    val preferAudioLanguage: String = "en",
    val preferSubTitleLanguage: String = "en",
    val adContainer: Boolean = false,
    val playerView: PlayerView? = null,
    val playerWaterMark: PlayerWaterMark? = null,
    val parentContainerView: ViewGroup? = null,
    val orientationListener: Boolean = false,
    val exoLoadController: LoadControl? = null,
    val forceHighestSupportedBitrate: Boolean = true,
    val preventDeadlock: Boolean = false,
    val headers: Map<String, String>? = null,
    val playerEngineListener: PlayerEngineListener? = null,
) {

}
