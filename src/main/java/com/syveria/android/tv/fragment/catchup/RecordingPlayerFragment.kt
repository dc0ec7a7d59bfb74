/*
 * Plays one catch-up recording full screen. onViewCreated gets a player engine from SharedManager
 * and binds both the video view and the on-screen controls to it. It fills the controls with the
 * recording's title, channel and start date, then starts playback of the media URL. The fragment
 * lifecycle drives the engine: playback pauses in onPause and resumes in onResume. onDestroyView
 * releases the controls, destroys the video view and drops the binding.
 */
package com.syveria.android.tv.fragment.catchup

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.model.EpgProgrammeRecording
import com.syveria.android.sdk.player.PlayerEngineListener
import com.syveria.android.sdk.player.SecureMediaItem
import com.syveria.android.sdk.player.engine.PKError
import com.syveria.android.sdk.player.engine.PlayerInitOption
import com.syveria.android.sdk.player.exo.PlayerContentType
import com.syveria.android.sdk.player.model.BlockMessage
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.sdk.utils.format
import com.syveria.android.tv.databinding.PlayerFragmentBinding
import com.syveria.android.tv.fragment.BaseFragment
import com.syveria.resources.R

/**
 * Plays a catch-up recording ("recording" argument, from RecordingDialogFragment) with the media
 * controls; Back returns to the channel.
 */
class RecordingPlayerFragment : BaseFragment() {
    private var binding: PlayerFragmentBinding? = null

    override fun hasNavigationBar(): Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = PlayerFragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The typed getParcelable exists from API 33; older versions use the untyped call.
        val recording = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            arguments?.getParcelable("recording", EpgProgrammeRecording::class.java)
        else arguments?.getParcelable("recording")
        // The same engine goes to the video view and to the controls, so the controls act on what
        // is playing.
        val engine = SharedManager.preparePlayerEngine(requireContext())
        binding?.videoView?.initVideoView(engine, PlayerInitOption(
            activity = activity,
            contentType = PlayerContentType.VOD,
            requestUserAgent = StoreKey.SYVERIA_USER_AGENT.asString(),
            playerEngineListener = object : PlayerEngineListener {
                // Any playback error covers the video with a black block view and the failure
                // message; nothing retries.
                override fun onError(error: PKError) {
                    binding?.videoView?.showBlockView(BlockMessage(backgroundColor = Color.BLACK, icon = R.drawable.playback_failure,
                        message = getString(R.string.common_error_playback_failed)))
                }
            }
        ))
        binding?.playerControls?.setPlayer(engine)
        // Missing values become empty strings, e.g. a recording without a start time shows an
        // empty date.
        binding?.playerControls?.setMeta(mapOf(
            "title" to (recording?.title ?: ""),
            "sub_title" to (recording?.channel?.localizedName ?: ""),
            "date" to (recording?.startAt?.format("dd MMM HH:mm") ?: "")
        ))
        binding?.playerControls?.show()
        // Without a recording or a media URL nothing plays, but the controls are still shown.
        recording?.mediaUrl?.let { binding?.videoView?.play(SecureMediaItem(it)) }
    }

    /**
     * Any key brings up the controls. Returning false does not consume the key, so it still goes
     * on to other handlers.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        binding?.playerControls?.show()
        return false
    }

    override fun onPause() {
        super.onPause()
        binding?.videoView?.pause()
    }

    override fun onResume() {
        super.onResume()
        binding?.videoView?.resume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The controls are released before the video view is destroyed, both while the binding is
        // still set.
        binding?.playerControls?.release()
        binding?.videoView?.destroy()
        binding = null
    }
}
