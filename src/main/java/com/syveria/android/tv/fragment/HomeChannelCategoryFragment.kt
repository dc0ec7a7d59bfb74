/*
 * Shows a home screen of channel rows for one category and its direct child categories, with a
 * preview player above them. onViewCreated runs three steps in order: it sets up the player,
 * builds the rows, then registers the LiveData observers. Focusing a channel stops playback and
 * asks ChannelHomeViewModel for the channel's details. The channelDataModel observer then either
 * plays the stream or shows a block view. The player state listener keeps one delayed job in
 * bufferQueue, used to delay the loading spinner and to reload a stalled stream. That job is
 * cancelled in onDestroyView, and because binding is null once the view is gone, every view access
 * goes through safe calls.
 */
package com.syveria.android.tv.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ImageRequest
import com.rubensousa.dpadrecyclerview.DpadRecyclerView
import com.rubensousa.dpadrecyclerview.OnViewHolderSelectedListener
import com.rubensousa.dpadrecyclerview.ParentAlignment
import ly.count.android.sdk.Countly
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.datamodel.ChannelViewModel
import com.syveria.android.sdk.datamodel.ChannelViewModelParams
import com.syveria.android.sdk.model.EpgChannel
import com.syveria.android.sdk.network.ChannelPlayResponse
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
import com.syveria.android.tv.R
import com.syveria.android.tv.adapter.holder.shared.ChannelListAdapter
import com.syveria.android.tv.adapter.holder.shared.SharedHorizontalAdapter
import com.syveria.android.tv.databinding.HomeChannelCategoryFragmentBinding
import com.syveria.android.tv.listeners.ChannelListListener
import com.syveria.android.tv.viewmodel.ChannelHomeViewModel
import com.syveria.android.tv.widget.DpadStateHolder
import com.syveria.android.tv.widget.HorizontalListConfig
import com.syveria.android.tv.widget.common.ListModel
import com.syveria.android.tv.widget.common.SharedListModel
import java.util.Date
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

class HomeChannelCategoryFragment : BaseFragment(), ChannelListListener {

    /**
     * Assigned in onCreateView and set back to null in onDestroyView, so it is null whenever no
     * view exists.
     */
    var binding: HomeChannelCategoryFragmentBinding? = null

    /**
     * Built in onCreate through a factory keyed by the "channel_id" argument, which may be null.
     */
    private var channelViewModel: ChannelViewModel? = null

    private var selectedPosition = RecyclerView.NO_POSITION

    /**
     * Shared with SharedHorizontalAdapter, which receives it when the rows are built.
     */
    private val stateHolder = DpadStateHolder()

    private val viewModel: ChannelHomeViewModel by viewModels()

    /**
     * Attached to the engine at the end of initQuickPlayer; it turns raw player state changes into
     * spinner, reload and block-view updates.
     */
    private val stateChangeListener = object : PlayerStateChangeListener {

        // Holds at most one pending delayed job; each new launch replaces the reference. For
        // example, LOADING at 0 ms schedules the spinner for 1000 ms, and READY at 500 ms cancels
        // it, so the spinner never appears.
        var bufferQueue: Job? = null

        override fun onStateChanged(oldState: PlayerState, newState: PlayerState) {

            // Restart the playback when the player goes idle while it was not stopped
            if (oldState == PlayerState.READY && newState == PlayerState.IDLE) {
                val engine = binding?.videoView?.engine()
                // An engine that goes READY to IDLE without having been stopped explicitly is
                // treated as a dropped stream.
                if (engine != null && engine.isPlayerStopped().not()) {
                    Timber.v("Restart the playback when became ideal.")
                    // The early return skips the spinner handling below, so an idle drop only
                    // triggers the reload.
                    bufferQueue = lifecycleScope.launch {
                        (binding?.videoView?.engine() as? SecurePlayer)?.forcePlayerReload()
                    }
                    return
                }
            }

            // Any state other than BUFFERING cancels a pending spinner or reload job, so a stream
            // that recovers in time shows neither.
            if (newState != PlayerState.BUFFERING) {
                bufferQueue?.cancel()
            }

            val player = binding?.videoView?.engine() as? SecurePlayer

            // A UDP channel that starts buffering gets reloaded after a short delay
            if (player?.isUdpMediaItem() == true
                && oldState == PlayerState.READY
                && newState == PlayerState.BUFFERING
            ) {

                // If the UDP stream is still buffering after 2000 ms, it is reloaded and resumed;
                // leaving BUFFERING earlier cancels this job at the check above.
                bufferQueue = lifecycleScope.launch {
                    delay(2000)
                    player.forcePlayerReload()
                    binding?.videoView?.resume()
                }
                // Returning here means the generic BUFFERING branch does not also schedule a
                // spinner for this transition.
                return
            }

            when (newState) {
                PlayerState.READY -> {
                    // READY hides the spinner and reveals the video surface that was hidden or
                    // covered before.
                    binding?.videoView?.loading(false)
                    binding?.videoView?.videoView(show = true)
                    // If for some reason, we still have an error drawable; hide it.
                    if (SharedManager.local.channelConfiguration.hasErrorPlaceholder()) {
                        binding?.videoView?.hideBlockView()
                    }
                }

                PlayerState.LOADING -> {
                    // No cancel is needed here because the check above has already cancelled any
                    // previous job for this non-BUFFERING state.
                    bufferQueue = lifecycleScope.launch {
                        delay(1000)
                        binding?.videoView?.loading(true)
                    }
                }

                PlayerState.BUFFERING -> {
                    // Repeated BUFFERING events skip the cancel above, so the previous job is
                    // cancelled here to keep only one pending spinner.
                    bufferQueue?.cancel()
                    bufferQueue = lifecycleScope.launch {
                        delay(2000)
                        binding?.videoView?.loading(true)
                    }
                }

                else -> {}
            }
        }
    }

    override fun fragmentFocusRedirect() {
        // Removing the flag lets performFocusRequest actually move focus to the rows.
        arguments?.remove("NAVIGATION_HOT_RELOAD")
        performFocusRequest()
    }

    private fun performFocusRequest() {
        // While "NAVIGATION_HOT_RELOAD" is present in the arguments, focus requests are ignored,
        // including the one at the end of loadChannels.
        if (arguments?.containsKey("NAVIGATION_HOT_RELOAD") == true) {
            return
        }
        binding?.recyclerView?.requestFocus()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val channelId = arguments?.getString("channel_id")
        val factory = ChannelViewModel.Factory(ChannelViewModelParams(channelId))
        channelViewModel = ViewModelProvider(this, factory)[ChannelViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = HomeChannelCategoryFragmentBinding.inflate(inflater, container, false)
        // The non-null assertion holds because binding was assigned on the line above.
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The player is prepared before the rows and observers exist, so the first observed
        // channel response finds an engine attached to the video view.
        initQuickPlayer()
        loadChannels()
        initObservables()
    }

    /**
     * Builds the channel rows for the selected category and its child categories.
     */
    private fun loadChannels() {
        setupRecyclerView(binding?.recyclerView)

        val adapter = SharedHorizontalAdapter(
            stateHolder, HorizontalListConfig(
                animateFocusChanges = SharedManager.cache.animationEnable, focusOutListener = this
            )
        )

        val sharedItems = ArrayList<ListModel>()

        // A missing or non-numeric "channel_category_id" gives null, and then no rows or adapter
        // are set at all.
        val categoryId = arguments?.getString("channel_category_id")?.toLongOrNull()
        if (categoryId != null) {
            // When no category matches, the title falls back to an empty string.
            val title = SharedManager.channelCategories.firstOrNull { it.id == categoryId }

            // The parent category's own row comes first, with its channels sorted by name; an
            // empty result adds no row.
            val channelItems = SharedManager.safeChannels().filter { channel ->
                channel.categories.contains(categoryId)
            }.sortedBy { it.channelName }

            if (channelItems.isNotEmpty()) {
                sharedItems.add(
                    ListModel(
                        "channels",
                        title = title?.localizedName ?: "", data = channelItems.toMutableList()
                    )
                )
            }

            // Apply the same procedure to all children items
            SharedManager.channelCategories.filter { it.parentId == categoryId }.forEach {
                // Only direct children are covered, through parentId equality, and their rows
                // follow the order of SharedManager.channelCategories.
                val childChannelItems =
                    SharedManager.safeChannels().filter { channel ->
                        channel.categories.contains(it.id)
                    }.sortedBy { channel -> channel.channelName }
                if (childChannelItems.isNotEmpty()) {
                    sharedItems.add(
                        ListModel(
                            "channels",
                            title = it.localizedName ?: "",
                            data = childChannelItems.toMutableList(),
                        )
                    )
                }
            }

            // Each row gets its own ChannelListAdapter: a click opens playback and item focus goes
            // through onChannelModelFocused.
            val data = sharedItems.map {
                val channelAdapter = ChannelListAdapter {
                    openChannelPlay(it)
                }.apply {
                    // If a row's data is not a list, the cast fails and the row is shown empty
                    // instead of throwing.
                    @Suppress("UNCHECKED_CAST")
                    replaceList((it.data as? List<EpgChannel>) ?: emptyList())
                    setItemFocusListener { channel ->
                        onChannelModelFocused(channel)
                    }
                }
                SharedListModel("channel", it.title, adapter = channelAdapter)
            }
            adapter.replaceList(data)

            binding?.recyclerView?.adapter = adapter

            // Called after the adapter is set, so focus can land on a populated list.
            performFocusRequest()
        }
    }

    private fun initObservables() {
        viewModel.banners.observe(viewLifecycleOwner) { response ->
            val items = response.filter {
                // A banner is kept only if its placements contain 1 and its MIME type starts with
                // "image"; a null in either check excludes it.
                it.placements?.contains(1) == true && it.media.mimeType?.startsWith(
                    "image"
                ) == true
            }
            if (items.isEmpty()) {
                binding?.adBannerView?.visibility = View.GONE
            } else {
                binding?.adBannerView?.visibility = View.VISIBLE
                binding?.adBannerView?.setBanner(true, items, 0)
            }
        }

        viewModel.channelDataModel.observe(viewLifecycleOwner) { response: ChannelPlayResponse? ->
            binding?.videoView?.stop(clear = true)

            response?.data?.apply {
                // A missing content rating is checked as 0.
                val restrictedStatus = SharedManager.authProfileRestricted(contentRating ?: 0)
                val channelUrl = channelUrl()
                // A missing stream URL or a restricted profile shows a block view with the channel
                // icon instead of playing.
                if (channelUrl == null || restrictedStatus) {
                    binding?.videoView?.showBlockView(
                        BlockMessage(
                            17,
                            -16777216,
                            imageUrl = channelIcon()
                        )
                    )
                } else {
                    binding?.videoView?.hideBlockView()
                    // The spinner is shown right away and is hidden by the READY branch of the
                    // state listener.
                    binding?.videoView?.loading(true)
                    binding?.videoView?.play(SecureMediaItem(channelUrl, isLiveStream = true))
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        binding?.videoView?.pause()
    }

    override fun onResume() {
        super.onResume()
        binding?.videoView?.resume()
        // Starts a Countly view named "TV" on every resume.
        Countly.sharedInstance()?.views()?.startAutoStoppedView("TV")
    }

    override fun ecoModeEnter() {
        // Stopping without clearing lets ecoModeExit resume with prepare = true.
        binding?.videoView?.stop(clear = false)
    }

    override fun ecoModeExit() {
        binding?.videoView?.resume(prepare = true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The pending job is cancelled here, so a queued UDP reload cannot call forcePlayerReload
        // on the engine it captured after that engine is destroyed.
        binding?.videoView?.destroy()
        stateChangeListener.bufferQueue?.cancel()
        binding = null
    }

    override fun onChannelClick(channel: EpgChannel) {
        openChannelPlay(channel)
    }

    /**
     * Prepares the player engine and attaches it to the video view.
     */
    private fun initQuickPlayer() {
        val ctx = requireContext()
        // The engine may be null; the error handler and the listener assignment below both use
        // safe calls.
        val engine = SharedManager.preparePlayerEngine(ctx)

        binding?.videoView?.initVideoView(engine, PlayerInitOption(
            contentType = PlayerContentType.CHANNEL,
            requestUserAgent = StoreKey.SYVERIA_USER_AGENT.asString(),
            aspectRatio = StoreKey.VIDEO_ASPECT_RATIO.asString(),
            preferAudioLanguage = StoreKey.PLAYER_PREFER_AUDIO_LANGUAGE.asString(),
            preferSubTitleLanguage = StoreKey.PLAYER_SUB_TITLE_DEFAULT_LANGUAGE.asString(),
            playerWaterMark = SharedManager.safeOmsConfiguration()?.watermarkSettings?.toWaterMark(),
            exoLoadController = ExoHelper().loadControlFromLatency(PlayerLatency.LOW_LATENCY),
            playerEngineListener = object : PlayerEngineListener {
                override fun onError(error: PKError) {
                    // Engine errors are only surfaced when the channel configuration enables the
                    // error drawable; otherwise they are ignored here.
                    if (SharedManager.local.channelConfiguration.usePlaybackErrorDrawable) {
                        // Only when the engine is not playing and the fragment is attached.
                        if (engine?.isPlaying() == false && isAdded) {
                            ContextCompat.getDrawable(ctx, R.drawable.channel_error_drawable)
                                ?.apply {
                                    binding?.videoView?.showBlockView(
                                        BlockMessage(iconDrawable = this@apply)
                                    )
                                }
                        }
                    }
                }
            }
        ))

        // A null engine leaves the state listener unattached, so neither the spinner nor the
        // reload logic runs.
        engine?.playerStateChangeListener = stateChangeListener
    }

    /**
     * Configures prefetching, alignment and selection logging of the [recyclerView].
     */
    private fun setupRecyclerView(recyclerView: DpadRecyclerView?) {
        if (recyclerView != null) {
            recyclerView.run {
                isItemPrefetchEnabled = true
                // Prefetches five items ahead when the list starts to scroll.
                initialPrefetchItemCount = 5
                // Edge.NONE applies no edge-based limit to how the selected row is aligned.
                setParentAlignment(ParentAlignment(ParentAlignment.Edge.NONE))
                addOnViewHolderSelectedListener(object : OnViewHolderSelectedListener {
                    override fun onViewHolderSelectedAndAligned(
                        parent: RecyclerView,
                        child: RecyclerView.ViewHolder?,
                        position: Int,
                        subPosition: Int
                    ) {
                        super.onViewHolderSelectedAndAligned(
                            parent, child, position, subPosition
                        )
                    }
                    override fun onViewHolderSelected(
                        parent: RecyclerView,
                        child: RecyclerView.ViewHolder?,
                        position: Int,
                        subPosition: Int
                    ) {
                        // Selection changes are only logged; no further rows are loaded here.
                        Timber.v("loadMore ... position $position and $subPosition")
                    }
                })
            }
        }
    }

    /**
     * Notifies the activity about the focused channel, then loads its details and programme info.
     */
    override fun onChannelModelFocused(channel: EpgChannel?) {
        (parentActivity())?.onEpgChannelChanged(channel)

        // Stop the current playback before switching channel.
        binding?.videoView?.stop(clear = true)

        // A null channel leaves the player stopped and the programme panel as it was.
        if (channel != null) {

            binding?.videoView?.hideBlockView()

            // The response arrives asynchronously through the channelDataModel observer, which
            // decides whether to play or block.
            viewModel.fetchChannelDetail(channel.id.toString())

            if (hasProgramInfoEnabled()) {
                // The current programme is the first entry for this channel that started strictly
                // before now and stops at or after now.
                val epgItem = SharedManager.channelProgrammeGuide.firstOrNull {
                    it.channelId == channel.id && it.programmeStartAt < Date() && it.programmeStopAt >= Date()
                }

                // With no current programme, the panel becomes INVISIBLE, keeping its layout
                // space, and the next-programme icon is left unchanged.
                if (epgItem == null) {
                    binding?.channelProgramInfo?.visibility = View.INVISIBLE
                    return
                }

                // Update the current UI with this programme information.
                binding?.channelProgramInfo?.visibility = View.VISIBLE
                binding?.programTitle?.text = epgItem.title

                // For example, a programme with null content shows only its formatted time;
                // otherwise the content goes on a second line.
                binding?.programInfo?.text =
                    if (epgItem.content != null) "${epgItem.formattedProgrammeTime()}\n${epgItem.content}"
                    else epgItem.formattedProgrammeTime()

                // Update icons for the current and the next programme.
                binding?.programImageView?.run {
                    Coil.imageLoader(context).enqueue(
                        ImageRequest.Builder(context).data(epgItem.icon).target(this).build()
                    )
                }

                // The next programme is the first entry that starts no later than the current
                // one's stop and ends after it; for a current slot of 20:00 to 21:00, a 21:00 to
                // 22:00 entry matches.
                val nextProgram = SharedManager.channelProgrammeGuide.firstOrNull {
                    it.channelId == channel.id && it.programmeStartAt <= epgItem.programmeStopAt && it.programmeStopAt > epgItem.programmeStopAt
                }

                // Without a next programme, the small channel placeholder is loaded into its image
                // view instead.
                if (nextProgram == null) {
                    binding?.nextProgramImageView?.run {
                        Coil.imageLoader(context).enqueue(
                            ImageRequest.Builder(context)
                                .data(com.syveria.resources.R.drawable.ic_channel_placeholder_sm)
                                .target(this).build()
                        )
                    }
                    return
                }

                Timber.v("ID: ${epgItem.id} Next ID ${nextProgram.id}")

                binding?.nextProgramImageView?.run {
                    Coil.imageLoader(context).enqueue(
                        ImageRequest.Builder(context).data(nextProgram.icon).target(this).build()
                    )
                }
            }
        }
    }

    /**
     * Always reports a navigation bar for this screen.
     */
    override fun hasNavigationBar(): Boolean = true

    /**
     * Checks whether the programme info property is set in the local properties.
     */
    private fun hasProgramInfoEnabled(): Boolean =
        (SharedManager.local.properties.containsKey("home_channel_program_info"))
}
