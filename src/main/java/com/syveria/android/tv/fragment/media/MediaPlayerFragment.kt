/*
 * Runs VOD playback for a MediaViewModel of type "media-playable", built with the media_id and
 * video_id arguments. onViewCreated prepares the player engine first and then observes two
 * sources. Data starts its video through play and fills the episode list; an error stops playback
 * and fills the state view. The video field tracks what is playing. saveProgress reads the
 * engine's position for it before another video replaces it and on pause, and
 * controllerTimelineUpdate forwards positions from the controls. onDestroyView releases the
 * controls and destroys the video view before the binding is dropped.
 */
package com.syveria.android.tv.fragment.media

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.datamodel.MediaViewModel
import com.syveria.android.sdk.datamodel.MediaViewModelParams
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.model.MediaVideo
import com.syveria.android.sdk.network.videoStorageUrl
import com.syveria.android.sdk.player.MediaControllerListener
import com.syveria.android.sdk.player.PlayerState
import com.syveria.android.sdk.player.PlayerStateChangeListener
import com.syveria.android.sdk.player.SecureMediaItem
import com.syveria.android.sdk.player.engine.PlayerInitOption
import com.syveria.android.sdk.player.exo.PlayerContentType
import com.syveria.android.sdk.utils.ErrorCodes
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.tv.adapter.holder.shared.VideoListAdapter
import com.syveria.android.tv.databinding.MediaPlayerFragmentBinding
import com.syveria.android.tv.fragment.BaseFragment

/**
 * Plays a title (media_id: its next unwatched episode) or one video (video_id) from the position
 * saved for it. MediaViewModel checks the subscription before it fetches the playlist; a refusal
 * shows the block with its reason. The position is reported every minute (controller) and when
 * the screen leaves; the other episodes are listed above the controls.
 */
class MediaPlayerFragment : BaseFragment(), MediaControllerListener {

    private var binding: MediaPlayerFragmentBinding? = null
    private var viewModel: MediaViewModel? = null
    /**
     * Null until the first play; saveProgress and controllerTimelineUpdate report under this
     * video's id.
     */
    private var video: MediaVideo? = null

    override fun hasNavigationBar(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The arguments go by position, the title's id third and the video's id fourth, and either
        // may be null.
        val params = MediaViewModelParams(resources, "media-playable",
            arguments?.getString("media_id"), arguments?.getString("video_id"))
        viewModel = ViewModelProvider(this, MediaViewModel.Factory(params))[MediaViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = MediaPlayerFragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The engine is attached before the observers, since LiveData delivers an already set
        // value as soon as observe is called.
        initPlayer()
        viewModel?.data?.observe(viewLifecycleOwner) { response ->
            val episodes = response?.episodes ?: emptyList()
            // An episode choice only hands its id to the view model as video_id.
            binding?.recyclerView?.adapter = VideoListAdapter(SharedCallback { episode ->
                viewModel?.mediaPlayCallback(mapOf("video_id" to episode.id.toString()))
            }).apply { replaceList(episodes) }
            // A single episode, or none, hides the list.
            binding?.recyclerView?.visibility = if (episodes.size > 1) View.VISIBLE else View.GONE
            // The first data item's title is passed as the heading; play falls back to the video's
            // own title.
            response?.video?.let { play(it, response.data?.firstOrNull()?.title) }
        }
        viewModel?.error?.observe(viewLifecycleOwner) { error ->
            if (error == null) return@observe
            binding?.videoView?.stop(true)
            binding?.playerControls?.hide()
            binding?.stateView?.visibility = View.VISIBLE
            // The primary button is hidden, so the block offers no action.
            binding?.stateView?.binding?.btnPrimary?.visibility = View.GONE
            if (error.errorCode == ErrorCodes.SUBSCRIPTION_EXPIRED.code) {
                binding?.stateView?.binding?.textTitle?.text = getString(com.syveria.resources.R.string.subscription_expire_title)
                // An empty message for an expired subscription falls back to the default expiry
                // text.
                binding?.stateView?.binding?.textSubTitle?.text = error.message.ifEmpty {
                    getString(com.syveria.resources.R.string.subscription_expire_message)
                }
            } else {
                binding?.stateView?.binding?.textTitle?.text = getString(com.syveria.resources.R.string.common_error_playback_failed)
                binding?.stateView?.binding?.textSubTitle?.text = error.message
            }
        }
    }

    private fun initPlayer() {
        val player = SharedManager.preparePlayerEngine(requireContext())
        binding?.videoView?.initVideoView(player, PlayerInitOption(
            activity,
            PlayerContentType.VOD,
            aspectRatio = StoreKey.VIDEO_ASPECT_RATIO.asString(),
            preferAudioLanguage = StoreKey.PLAYER_PREFER_AUDIO_LANGUAGE.asString(),
            preferSubTitleLanguage = StoreKey.PLAYER_SUB_TITLE_DEFAULT_LANGUAGE.asString(),
            requestUserAgent = StoreKey.SYVERIA_USER_AGENT.asString(),
        ))
        // player is nullable, and when it is null no state listener is attached. LOADING and
        // BUFFERING show the loading indicator and any other state hides it; READY also shows the
        // video view.
        player?.playerStateChangeListener = object : PlayerStateChangeListener {
            override fun onStateChanged(oldState: PlayerState, newState: PlayerState) {
                binding?.playerControls?.setPlayerState(newState)
                binding?.videoView?.loading(newState == PlayerState.LOADING || newState == PlayerState.BUFFERING)
                if (newState == PlayerState.READY) binding?.videoView?.videoView(true)
            }
        }
        binding?.playerControls?.setPlayer(player)
        // The fragment receives the timeline updates from the controls.
        binding?.playerControls?.setMediaController(this)
    }

    /**
     * Plays the first DASH, else HLS, else any non-text source of the video, from its saved
     * position.
     */
    private fun play(next: MediaVideo, title: String?) {
        // Runs before video is replaced, so the outgoing video's position is reported under its
        // own id. On the first play video is still null and nothing is sent.
        saveProgress()
        video = next
        val sources = next.mediaSources ?: emptyList()
        // A source with a null mimeType is never picked, since the third test needs contains to
        // return false. With "video/mp4" and "application/vnd.apple.mpegurl" sources, HLS wins.
        val source = sources.firstOrNull { it.mimeType?.contains("dash+xml") == true }
            ?: sources.firstOrNull { it.mimeType?.contains("vnd.apple.mpegurl") == true }
            ?: sources.firstOrNull { it.mimeType?.contains("text") == false }
        // Without a usable source the method returns, though video already points at the new one.
        val url = source?.url?.let { videoStorageUrl(it) } ?: return
        // title prefers the passed title and sub_title the localized subtitle, each falling back
        // to the video's title; a key whose value stays null is left out.
        binding?.playerControls?.setMeta(listOfNotNull(
            (title ?: next.title)?.let { "title" to it },
            (next.getLocalizedSubTitle() ?: next.title)?.let { "sub_title" to it },
        ).toMap())
        binding?.playerControls?.show()
        // Without saved playback the video starts at 0.
        binding?.videoView?.play(SecureMediaItem(url, startPosition = next.playback?.resume_position ?: 0,
            subTitles = source.subTitles))
    }

    /**
     * Reports where the current video stands, so the next start resumes there.
     */
    private fun saveProgress() {
        val video = video ?: return
        // With no engine there is nothing to report.
        val engine = binding?.videoView?.engine() ?: return
        val position = engine.currentPosition()
        // A position of 0 is not reported.
        if (position > 0) viewModel?.videoProgressUpdate(video.id.toString(), position, engine.duration())
    }

    override fun controllerTimelineUpdate(position: Long, duration: Long) {
        video?.let { viewModel?.videoProgressUpdate(it.id.toString(), position, duration) }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Any key brings the controls back while they are hidden.
        if (binding?.playerControls?.isVisible == false && binding?.stateView?.visibility != View.VISIBLE) {
            binding?.playerControls?.show()
        }
        // Every key is reported as handled.
        return true
    }

    override fun onPause() {
        super.onPause()
        // Progress is reported whenever the screen goes to the background.
        saveProgress()
        binding?.videoView?.pause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The controls and the video view are released while the binding still exists, before it
        // is dropped.
        binding?.playerControls?.release()
        binding?.videoView?.destroy()
        binding = null
    }
}
