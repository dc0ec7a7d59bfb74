/*
 * Shows a home screen of TV channel rows and previews the focused channel in an embedded player.
 * After the view is created, the programme-info or banner area is hidden first; then the list is
 * set up, the player engine is prepared and the view model is observed. Focusing a channel stops
 * the preview and asks the view model for that channel's detail; the channelDataModel observer
 * then either shows a block view or starts live playback. When programme info is enabled, focusing
 * also fills in the current and next programme from the shared guide. A player state listener
 * reloads stalled streams and delays the loading indicator, so brief buffering does not flash a
 * spinner.
 */
package com.syveria.android.tv.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ImageRequest
import com.rubensousa.dpadrecyclerview.DpadRecyclerView
import com.rubensousa.dpadrecyclerview.OnViewHolderSelectedListener
import com.rubensousa.dpadrecyclerview.ParentAlignment
import ly.count.android.sdk.Countly
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.model.AdDataModel
import com.syveria.android.sdk.model.EpgChannel
import com.syveria.android.sdk.player.PlayerEngineListener
import com.syveria.android.sdk.player.PlayerState
import com.syveria.android.sdk.player.PlayerStateChangeListener
import com.syveria.android.sdk.player.SecureMediaItem
import com.syveria.android.sdk.player.engine.PKError
import com.syveria.android.sdk.player.engine.PlayerInitOption
import com.syveria.android.sdk.player.exo.ExoHelper
import com.syveria.android.sdk.player.exo.PlayerContentType
import com.syveria.android.sdk.player.exo.PlayerLatency
import com.syveria.android.sdk.player.exo.SecurePlayer
import com.syveria.android.sdk.player.model.BlockMessage
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.tv.executeAsyncTask
import com.syveria.android.tv.HomeActivity
import com.syveria.android.tv.R
import com.syveria.android.tv.adapter.headers.EmptyHeaderAdapter
import com.syveria.android.tv.adapter.holder.shared.ChannelListAdapter
import com.syveria.android.tv.adapter.holder.shared.SharedHorizontalAdapter
import com.syveria.android.tv.databinding.HomeChannelFragmentBinding
import com.syveria.android.tv.viewmodel.ChannelHomeViewModel
import com.syveria.android.tv.widget.DpadStateHolder
import com.syveria.android.tv.widget.HorizontalListConfig
import com.syveria.android.tv.widget.common.ListModel
import com.syveria.android.tv.widget.common.SharedListModel
import com.syveria.android.sdk.widget.EmptyStateData
import java.util.Date
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

class HomeChannelFragment : BaseFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView. Observers, coroutines and player callbacks
     * can run after the view is gone, so every access goes through a null-safe call.
     */
    var binding: HomeChannelFragmentBinding? = null

    /**
     * This single instance is passed to every SharedHorizontalAdapter that loadChannelSections
     * builds, including ones rebuilt when the sections change.
     */
    private val stateHolder: DpadStateHolder = DpadStateHolder()

    private val viewModel: ChannelHomeViewModel by viewModels()

    override fun hasNavigationBar(): Boolean {
        return true
    }

    override fun fragmentFocusRedirect() {
        // The hot-reload key is removed first; while it is present, performFocusRequest returns
        // without requesting focus.
        arguments?.remove("NAVIGATION_HOT_RELOAD")
        performFocusRequest()
    }

    private fun performFocusRequest() {
        arguments?.let {
            // Only whether the key is present matters; its value is never read.
            if (it.containsKey("NAVIGATION_HOT_RELOAD")) return
        }
        binding?.recyclerView?.requestFocus()
    }

    /**
     * Unlike fragmentFocusRedirect, this keeps any hot-reload key, so focus is skipped while that
     * key remains.
     */
    override fun fragmentFocusEnter() {
        performFocusRequest()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = HomeChannelFragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The first block decides the visibility of the programme-info and banner areas; the list,
        // player and observers are set up in the third block.
        lifecycleScope.executeAsyncTask({
            if (hasProgramInfoEnabled()) {
                // Made invisible rather than gone, so it keeps its space until a focused channel
                // has a current programme.
                binding?.channelProgramInfo?.isInvisible = true
            } else {
                // Without programme info, both views start gone; the banners observer may show the
                // banner view later.
                binding?.adBannerView?.isGone = true
                binding?.channelProgramInfo?.isGone = true
            }
        }, {}, {
            setupRecyclerView(binding?.recyclerView)
            initQuickPlayer()
            initObservables()
        })

    }

    private fun initObservables() {
        viewModel.banners.observe(viewLifecycleOwner) { banners ->
            if (!hasProgramInfoEnabled()) {
                val adBanners: List<AdDataModel> =
                    banners.filter { it.placements?.contains(1) == true && it.media.mimeType?.startsWith("image") == true }
                if (adBanners.isEmpty()) {
                    binding?.adBannerView?.isGone = true
                } else {
                    binding?.adBannerView?.isVisible = true
                    binding?.adBannerView?.setBanner(true, adBanners, 0)
                }
            }
        }
        viewModel.sections.observe(viewLifecycleOwner) {
            loadChannelSections(it)
        }
        viewModel.channelDataModel.observe(viewLifecycleOwner) {

            // Any earlier playback is cleared before the new value is checked, so a value without
            // data leaves the player stopped.
            binding?.videoView?.stop(clear = true)
            val channelModel: EpgChannel = it?.data ?: return@observe

            val hasAdult: Boolean =
                SharedManager.authProfileRestricted(channelModel.contentRating ?: 0)
            val channelUrl: String? = channelModel.channelUrl()

            // A missing stream URL and a restricted rating are handled the same way: the channel
            // icon is shown on black and nothing plays.
            if (channelUrl == null || hasAdult) {

                val messageModel = BlockMessage(
                    gravity = Gravity.CENTER,
                    backgroundColor = Color.BLACK,
                    imageUrl = channelModel.channelIcon()
                )

                binding?.videoView?.showBlockView(messageModel)
                return@observe
            }
            binding?.videoView?.hideBlockView()
            // The loading indicator switches on here and is switched off when the state listener
            // sees READY.
            binding?.videoView?.loading(isLoading = true)
            val mediaItem = SecureMediaItem(channelUrl, isLiveStream = true)
            binding?.videoView?.play(mediaItem)
        }
    }

    private fun loadChannelSections(sections: List<ListModel>) {
        // An empty section list replaces the adapter with an empty-state header, and no focus is
        // requested.
        if (sections.isEmpty()) {
            val emptyModel = EmptyHeaderAdapter(
                stateData = EmptyStateData(
                    summary = getString(com.syveria.resources.R.string.home_channel_empty_summary),
                    title = getString(com.syveria.resources.R.string.home_channel_empty)
                )
            )
            binding?.recyclerView?.adapter = emptyModel
        } else {
            val adapter = SharedHorizontalAdapter(
                stateHolder,
                HorizontalListConfig(
                    reverseLayout = false,
                    isScrollSpeedLimited = false,
                    animateFocusChanges = SharedManager.cache.animationEnable,
                    focusOutListener = this
                )
            )

            // Each section becomes one horizontal row of channels. If a section's data is not a
            // List, that row is empty.
            val channelAdapters: List<SharedListModel> = sections.map { model ->
                val channelAdapter = ChannelListAdapter { openChannelPlay(it) }
                @Suppress("UNCHECKED_CAST")
                channelAdapter.replaceList((model.data as? List<EpgChannel>) ?: emptyList())
                channelAdapter.setItemFocusListener {
                    onChannelModelFocused(it)
                }
                SharedListModel(
                    "channel",
                    model.title,
                    adapter = channelAdapter
                )
            }

            adapter.replaceList(channelAdapters)
            binding?.recyclerView?.adapter = adapter
            // Focus moves into the new list once its adapter is set, unless the hot-reload key is
            // present.
            performFocusRequest()
        }
    }

    private fun initQuickPlayer() {
        val context = requireContext()
        // The engine may be null; the error listener and the state-listener assignment both use
        // null-safe calls.
        val engine = SharedManager.preparePlayerEngine(context)
        val listener = object : PlayerEngineListener {
            override fun onError(pkError: PKError) {
                if (!SharedManager.local.channelConfiguration.usePlaybackErrorDrawable) return
                // If engine is null, isPlaying() yields null and null != false is true, so the
                // method returns. The placeholder appears only when the engine exists and is not
                // playing.
                if (engine?.isPlaying() != false) return
                // Guards against the callback arriving after the fragment is detached, when
                // context-based drawables and binding no longer apply.
                if (!isAdded) return
                val placeholder =
                    ContextCompat.getDrawable(context, R.drawable.channel_error_drawable)
                placeholder?.let {
                    binding?.videoView?.showBlockView(BlockMessage(iconDrawable = it))
                }
            }
        }
        val initOption = PlayerInitOption(
            contentType = PlayerContentType.CHANNEL,
            aspectRatio = StoreKey.VIDEO_ASPECT_RATIO.asString(),
            preferAudioLanguage = StoreKey.PLAYER_PREFER_AUDIO_LANGUAGE.asString(),
            preferSubTitleLanguage = StoreKey.PLAYER_SUB_TITLE_DEFAULT_LANGUAGE.asString(),
            playerWaterMark = SharedManager.safeOmsConfiguration()?.watermarkSettings?.toWaterMark(),
            requestUserAgent = StoreKey.SYVERIA_USER_AGENT.asString(),
            exoLoadController = ExoHelper().loadControlFromLatency(PlayerLatency.LOW_LATENCY),
            playerEngineListener = listener
        )
        binding?.videoView?.initVideoView(engine, initOption)
        // stateChangeListener is a property initialised when the fragment is constructed, so it is
        // already set when this runs from onViewCreated.
        engine?.playerStateChangeListener = stateChangeListener
    }

    private fun setupRecyclerView(recyclerView: DpadRecyclerView?) {
        recyclerView?.let { view ->
            view.setItemPrefetchEnabled(true)
            // Five items are prefetched when a nested list is first laid out.
            view.setInitialPrefetchItemCount(5)
            view.setParentAlignment(
                ParentAlignment(
                    edge = ParentAlignment.Edge.NONE
                )
            )
            view.addOnViewHolderSelectedListener(object : OnViewHolderSelectedListener {
                override fun onViewHolderSelected(
                    parent: RecyclerView,
                    child: RecyclerView.ViewHolder?,
                    position: Int,
                    subposition: Int
                ) {
                    // Selection changes are only logged; no extra data is loaded here.
                    Timber.v("loadMore ... position $position and $subposition")
                }
            })
        }
    }

    override fun onPause() {
        super.onPause()
        binding?.videoView?.pause()
    }

    override fun onResume() {
        super.onResume()
        binding?.videoView?.resume()
        // Each resume also starts a Countly view named "TV" that is stopped automatically.
        Countly.sharedInstance()?.views()?.startAutoStoppedView("TV")
    }

    override fun ecoModeEnter() {
        // Eco mode stops playback with clear = false, and ecoModeExit resumes it with
        // resume(true).
        binding?.videoView?.stop(clear = false)
    }

    override fun ecoModeExit() {
        binding?.videoView?.resume(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The player is destroyed while binding is still set; after binding is nulled, later
        // callbacks reach no views.
        binding?.videoView?.destroy()
        binding = null
    }

    private fun onChannelModelFocused(channelModel: EpgChannel?) {
        // The activity is told about every focus change, including a null channel. Playback is
        // stopped before the null check, so a null channel leaves the preview stopped.
        parentActivity()?.onEpgChannelChanged(channelModel)
        binding?.videoView?.stop(clear = true)
        channelModel ?: return
        binding?.videoView?.hideBlockView()
        viewModel.fetchChannelDetail(channelModel.id.toString())
        if (hasProgramInfoEnabled()) {
            val channelPrograms = SharedManager.channelProgrammeGuide
            val currentProgramme = channelPrograms.firstOrNull {
                // The current programme must start strictly before now and stop at or after now.
                // For example, with a 10:00–11:00 programme at exactly 11:00, stop >= now still
                // matches. If nothing matches, the panel becomes invisible and the next-programme
                // image is left unchanged.
                it.channelId == channelModel.id && it.programmeStartAt < Date() && it.programmeStopAt >= Date()
            } ?: kotlin.run {
                binding?.channelProgramInfo?.isInvisible = true
                return
            }
            binding?.channelProgramInfo?.isVisible = true
            binding?.programTitle?.text = currentProgramme.title
            // The time goes on the first line and the content on the second; a null content shows
            // the time alone.
            binding?.programInfo?.text = currentProgramme.content
                ?.let { content -> "${currentProgramme.formattedProgrammeTime()}\n$content" }
                ?: kotlin.run {
                    currentProgramme.formattedProgrammeTime()
                }
            binding?.programImageView?.let { view ->
                Coil.imageLoader(view.context).enqueue(
                    ImageRequest.Builder(view.context)
                        .data(currentProgramme.icon)
                        .target(view)
                        .build()
                )
            }

            // The next programme is the one running when the current one stops.
            val nextProgramme =
                channelPrograms.firstOrNull {
                    // With the current programme at 10:00–11:00, an 11:00–12:00 entry matches
                    // because it starts at or before 11:00 and stops after 11:00. The current
                    // programme is excluded because its stop is not later than itself. The first
                    // match in guide order wins.
                    it.channelId == channelModel.id &&
                            it.programmeStartAt <= currentProgramme.programmeStopAt
                            && it.programmeStopAt > currentProgramme.programmeStopAt
                } ?: kotlin.run {
                    // With no next programme, the placeholder image is shown and the method
                    // returns.
                    binding?.nextProgramImageView?.let { view ->
                        Coil.imageLoader(view.context).enqueue(
                            ImageRequest.Builder(view.context)
                                .data(com.syveria.resources.R.drawable.ic_channel_placeholder_sm)
                                .target(view)
                                .build()
                        )
                    }
                    return
                }
            Timber.v("ID: ${currentProgramme.id} Next ID ${nextProgramme.id}")
            binding?.nextProgramImageView?.let { view ->
                Coil.imageLoader(view.context).enqueue(
                    ImageRequest.Builder(view.context)
                        .data(nextProgramme.icon)
                        .target(view)
                        .build()
                )
            }
        }
    }

    private fun hasProgramInfoEnabled() =
        SharedManager.local.properties.containsKey("home_channel_program_info")

    private val stateChangeListener: PlayerStateChangeListener =
        object : PlayerStateChangeListener {

            // Holds the latest delayed reload or spinner job, so a later state change can cancel
            // it.
            private var bufferQueue: Job? = null

            override fun onStateChanged(oldState: PlayerState, newState: PlayerState) {

                val engine = binding?.videoView?.engine()

                // READY to IDLE while the engine is not stopped triggers a reload. A null engine
                // gives null == false, which is false, so no reload happens.
                if (oldState == PlayerState.READY
                    && newState == PlayerState.IDLE && engine?.isPlayerStopped() == false
                ) {
                    Timber.v("Restart the playback when became ideal.")
                    bufferQueue = lifecycleScope.launch {
                        (binding?.videoView?.engine() as? SecurePlayer)?.forcePlayerReload()
                    }
                    return
                }

                // Leaving BUFFERING cancels any pending delayed job, so a spinner or UDP reload
                // does not fire after playback recovers.
                if (newState != PlayerState.BUFFERING)
                    bufferQueue?.cancel()

                val player = engine as? SecurePlayer
                // Reload UDP streams that start buffering after being ready.
                if (player != null && player.isUdpMediaItem() && oldState == PlayerState.READY && newState == PlayerState.BUFFERING) {
                    bufferQueue = lifecycleScope.launch {
                        delay(2000)
                        if (binding == null) return@launch
                        player.forcePlayerReload()
                        binding?.videoView?.resume()
                    }
                    return
                }

                when (newState) {
                    // The spinner appears only after 2 seconds of continuous buffering; any
                    // earlier pending job is cancelled first.
                    PlayerState.BUFFERING -> {
                        bufferQueue?.cancel()
                        bufferQueue = lifecycleScope.launch {
                            delay(2000)
                            binding?.videoView?.loading(true)
                        }
                    }

                    // Loading shows the spinner after 1 second unless a later non-buffering state
                    // cancels the job.
                    PlayerState.LOADING ->
                        bufferQueue = lifecycleScope.launch {
                            delay(1000)
                            binding?.videoView?.loading(true)
                        }

                    PlayerState.READY -> {
                        // Reaching READY hides the spinner and shows the video surface.
                        binding?.videoView?.loading(isLoading = false)
                        binding?.videoView?.videoView(show = true)
                        // The block view is hidden only when an error placeholder is configured,
                        // which clears a placeholder shown by the error listener.
                        if (SharedManager.local.channelConfiguration.hasErrorPlaceholder()) {
                            binding?.videoView?.hideBlockView()
                        }
                    }

                    else -> {}
                }
            }
        }
}
