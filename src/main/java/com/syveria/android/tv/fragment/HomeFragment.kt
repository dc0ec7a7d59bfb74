/*
 * Builds the TV home screen: a vertical DpadRecyclerView of rows fed by HomeDataViewModel, an
 * optional image ad banner above it, and a small live video view that previews channels and shows
 * highlight images. Each items emission becomes one ConcatAdapter holding an optional pager header
 * adapter followed by a SharedHorizontalAdapter of application, channel and movie rows. Focusing a
 * channel asks ChannelViewModel for its details, and the channel observer then either starts live
 * playback or shows the channel icon. A PlayerStateChangeListener drives the loading spinner and
 * stream reloads through delayed coroutines held in one shared Job. The view lifecycle callbacks
 * pause, resume and destroy the player and clear the binding.
 */
package com.syveria.android.tv.fragment

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadRecyclerView
import com.rubensousa.dpadrecyclerview.OnViewHolderSelectedListener
import com.rubensousa.dpadrecyclerview.ParentAlignment
import com.rubensousa.dpadrecyclerview.spacing.DpadLinearSpacingDecoration
import com.rubensousa.dpadrecyclerview.spacing.DpadSpacingLookup
import ly.count.android.sdk.Countly
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.datamodel.ChannelViewModel
import com.syveria.android.sdk.datamodel.ChannelViewModelParams
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.model.EpgChannel
import com.syveria.android.sdk.model.MediaDataModel
import com.syveria.android.sdk.model.MediaVideo
import com.syveria.android.sdk.model.MenuContentMeta
import com.syveria.android.sdk.model.MenuContentModel
import com.syveria.android.sdk.network.omsStorageUrl
import com.syveria.android.sdk.network.videoStorageUrl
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
import com.syveria.android.tv.api.models.HeaderModel
import com.syveria.android.tv.adapter.holder.shared.AppSimpleListAdapter
import com.syveria.android.tv.adapter.holder.shared.ChannelListAdapter
import com.syveria.android.tv.adapter.holder.shared.MediaBackdropListAdapter
import com.syveria.android.tv.adapter.headers.PagerHeaderAdapter
import com.syveria.android.tv.adapter.holder.shared.SharedHorizontalAdapter
import com.syveria.android.tv.databinding.HomeFragmentBinding
import com.syveria.android.tv.keycodeUpDPad
import com.syveria.android.tv.launchApplication
import com.syveria.android.tv.tvApplication
import com.syveria.android.tv.listeners.ChannelListListener
import com.syveria.android.tv.listeners.MediaDataItemListener
import com.syveria.android.tv.viewmodel.HomeDataViewModel
import com.syveria.android.tv.viewmodel.HomeDataViewModelParams
import com.syveria.android.tv.widget.DpadStateHolder
import com.syveria.android.tv.widget.HorizontalListConfig
import com.syveria.android.tv.widget.common.SharedListModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

class HomeFragment : BaseFragment(), MediaDataItemListener, ChannelListListener {

    private val stateHolder = DpadStateHolder()
    private var homeViewModel: HomeDataViewModel? = null
    /**
     * Last row selected in the recycler, kept on the fragment so it outlives view recreation and
     * can be restored in setupRecyclerView; -1 means nothing to restore.
     */
    private var selectedPosition: Int = -1

    var binding: HomeFragmentBinding? = null
    var channelViewModel: ChannelViewModel? = null

    var handler: Handler? = null
    /**
     * Replaced with a fresh instance in every onViewCreated, so adapters from a destroyed view are
     * never attached to the new one.
     */
    var concatAdapter: ConcatAdapter =
        ConcatAdapter(ConcatAdapter.Config.Builder().setIsolateViewTypes(true).build())

    private val stateChangeListener = object : PlayerStateChangeListener {
        // Holds the single pending delayed action (spinner or reload). Every state other than
        // BUFFERING cancels it, so a short buffering phase under 2000 ms never shows the spinner.
        var bufferQueue: Job? = null

        override fun onStateChanged(oldState: PlayerState, newState: PlayerState) {
            // A drop from READY straight to IDLE while the engine reports it was not stopped
            // counts as an unexpected stall: a reload is launched and the rest of the handling is
            // skipped.
            if (oldState == PlayerState.READY && newState == PlayerState.IDLE) {
                // Reload the stream when the player went idle without being stopped
                if (binding?.videoView?.engine()?.isPlayerStopped() == false) {
                    Timber.v("Restart the playback when became ideal.")
                    bufferQueue = lifecycleScope.launch {
                        (binding?.videoView?.engine() as? SecurePlayer)?.forcePlayerReload()
                    }
                    return
                }
            }
            // Cancelling here also drops a reload launched by the READY to IDLE branch if the next
            // state arrives before it runs, unless that next state is BUFFERING.
            if (newState != PlayerState.BUFFERING) {
                bufferQueue?.cancel()
            }

            // Reload UDP streams that start buffering after being ready.
            binding?.videoView?.engine()?.let {
                if (it is SecurePlayer && it.isUdpMediaItem()) {
                    // For UDP items, READY to BUFFERING waits 2000 ms and then reloads and
                    // resumes. Any later non-BUFFERING state cancels this first, so recovering
                    // within 2 s avoids the reload.
                    if (oldState == PlayerState.READY && newState == PlayerState.BUFFERING) {
                        bufferQueue = lifecycleScope.launch {
                            delay(2000)
                            it.forcePlayerReload()
                            binding?.videoView?.resume()
                        }
                        return
                    }
                }
            }

            when (newState) {
                PlayerState.BUFFERING -> {
                    // Example: BUFFERING at t=0 and READY at t=1500 ms cancels this job, so no
                    // spinner appears. READY at t=2500 ms arrives after the spinner was shown, and
                    // the READY branch hides it again.
                    bufferQueue = lifecycleScope.launch {
                        delay(2000)
                        binding?.videoView?.loading(true)
                    }
                }
                PlayerState.LOADING -> {
                    bufferQueue = lifecycleScope.launch {
                        delay(1000)
                        binding?.videoView?.loading(true)
                    }
                }
                PlayerState.READY -> {
                    // READY is the only state that hides the spinner and reveals the video
                    // surface.
                    binding?.videoView?.loading(false)
                    binding?.videoView?.videoView(true)

                    // remove the error placeholder once playback is ready
                    if (SharedManager.local.channelConfiguration.hasErrorPlaceholder()) {
                        binding?.videoView?.hideBlockView()
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * True only when an OMS configuration exists and its vodOms apiUrl is non-null.
     * setupRecyclerView uses it to choose parent alignment and spacing.
     */
    fun hasHeader(): Boolean {
        val oms = SharedManager.safeOmsConfiguration() ?: return false
        return oms.vodOms?.apiUrl != null
    }

    /**
     * Clears the hot-reload flag first so that performFocusRequest is no longer suppressed.
     * fragmentFocusEnter keeps the flag and so may skip the focus request.
     */
    override fun fragmentFocusRedirect() {
        arguments?.remove("NAVIGATION_HOT_RELOAD")
        performFocusRequest()
    }

    private fun performFocusRequest() {
        // While the arguments still carry NAVIGATION_HOT_RELOAD, focus is left where it is,
        // including after each items emission.
        if (arguments?.containsKey("NAVIGATION_HOT_RELOAD") != true) {
            binding?.recyclerView?.requestFocus()
        }
    }

    override fun fragmentFocusEnter() {
        performFocusRequest()
    }

    /**
     * Both view models are scoped to the fragment, not to its view, so their LiveData values
     * survive view recreation and are re-delivered to the new observers.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        channelViewModel =
            ViewModelProvider(this, ChannelViewModel.Factory(ChannelViewModelParams(null)))
                .get(ChannelViewModel::class.java)
        homeViewModel =
            ViewModelProvider(this, HomeDataViewModel.Factory(HomeDataViewModelParams(resources)))
                .get(HomeDataViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = HomeFragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Created before initObservables because the pager header adapter receives it.
        // onDestroyView clears its pending callbacks.
        handler = Handler(Looper.getMainLooper())
        concatAdapter =
            ConcatAdapter(ConcatAdapter.Config.Builder().setIsolateViewTypes(true).build())

        // Order matters: the player must be bound before the observers can start playback, and the
        // recycler must be configured before the first items emission sets its adapter.
        initQuickPlayer()
        setupRecyclerView(binding?.recyclerView)
        initObservables()

        // move focus up to the banner from the first list item.
        binding?.recyclerView?.setOnKeyInterceptListener(object :
            DpadRecyclerView.OnKeyInterceptListener {
            // Two-step move to the banner. A key event while the first item of the first row is
            // selected only marks the recycler with the FOCUS_OUT tag. A later event that
            // keycodeUpDPad accepts then sends focus to the banner and consumes it. Any event away
            // from that item clears the tag.
            override fun onInterceptKeyEvent(event: KeyEvent): Boolean {
                // if the banner isn't presented, do ignore this event
                if (binding?.adBannerView?.visibility != View.VISIBLE) return false

                if (binding?.recyclerView?.tag?.toString() == "FOCUS_OUT" && event.keycodeUpDPad()) {
                    binding?.recyclerView?.tag = null
                    // receive focus via ad view.
                    Timber.v("FOCUS OUT ...!")
                    binding?.adBannerView?.bannerFocusRequest()
                    return true
                }

                // Example: selectedPosition 0 and selectedSubPosition 2 clears the tag below. At 0
                // and 0 the tag is set and the event still goes to the recycler.
                if (binding?.recyclerView?.selectedPosition == 0) {
                    if (binding?.recyclerView?.selectedSubPosition == 0) {
                        binding?.recyclerView?.tag = "FOCUS_OUT"
                        return false
                    }
                }

                binding?.recyclerView?.tag = null

                return false
            }
        })
    }

    private fun initObservables() {
        // Only banners that have placement value 1 and an image mime type are kept. An empty
        // result hides the banner view, so the key interceptor above ignores events.
        homeViewModel?.banners?.observe(viewLifecycleOwner) { ads ->
            val filtered = ads.filter { ad ->
                ad.placements?.contains(1) == true &&
                        ad.media.mimeType?.startsWith("image") == true
            }

            if (filtered.isEmpty()) {
                binding?.adBannerView?.isVisible = false
                return@observe
            }

            binding?.adBannerView?.setFocusOutListener {
                onFocusOutListener()
            }

            binding?.adBannerView?.setBanner(true, filtered, 0)
            binding?.adBannerView?.isVisible = true
        }

        val horizontalAdapter = SharedHorizontalAdapter(
            stateHolder,
            HorizontalListConfig(
                false,
                false,
                animateFocusChanges = SharedManager.cache.animationEnable,
                focusOutListener = this
            )
        )

        // Rebuilds every row on each emission. Only the first media-header and the first
        // applications entry are used, while every channels and media-collection entry becomes its
        // own row. The row order is header, applications, channels, then movies.
        homeViewModel?.items?.observe(viewLifecycleOwner) { items ->
            val allLists = mutableListOf<SharedListModel>()

            // MEDIA header model
            val featured = items.firstOrNull { it.type == "media-header" }

            // Start from an empty ConcatAdapter so adapters from an earlier emission are not kept.
            concatAdapter.adapters.forEach { old -> concatAdapter.removeAdapter(old) }

            // The header is a separate adapter in the ConcatAdapter, placed before the horizontal
            // rows, so it sits at absolute position 0 for the spacing lookups.
            featured?.let {
                val featureAdapter = PagerHeaderAdapter(
                    handler = handler,
                    stateHolder = stateHolder
                )
                featureAdapter.setPrimaryCallback { media ->
                    onMediaPlay(media)
                }
                // Focusing a header item stops any channel preview and shows the item's image both
                // as the video-view highlight and as the backdrop.
                featureAdapter.setFocusItem { media ->
                    binding?.videoView?.stop(true)
                    setHighlight(media.imageUrl?.let { url -> videoStorageUrl(url) })
                    binding?.imageBackdrop?.backdropImageView(media.imageUrl)
                }
                featureAdapter.setSecondaryCallback { media ->
                    findNavController().navigate(
                        R.id.nav_movie_detail,
                        Bundle().apply {
                            putString("media_id", media.id.toString())
                            putParcelable("media", media)
                        }
                    )
                }

                // The header data is passed on only if every element is a HeaderModel. An empty
                // list also passes, because all returns true on empty input, and the header gets
                // an empty list.
                if (it.data.all { prop -> prop is HeaderModel }) {
                    @Suppress("UNCHECKED_CAST")
                    featureAdapter.setHeaderMovie(it.data as List<HeaderModel>)
                }

                concatAdapter.addAdapter(featureAdapter)
            }

            // APPLICATIONS model
            val applicationData = items.firstOrNull { it.type == "applications" }

            applicationData?.let { dataSet ->
                val applicationModels = "application"
                // Each entry is rebuilt as a new MenuContentModel. An entry that is not a
                // MenuContentModel becomes a placeholder with id -1, empty name and type, and
                // empty link strings.
                val applicationItems = dataSet.data.map {
                    val application = it as? MenuContentModel

                    val androidAppLink = application?.meta?.androidAppLink ?: ""
                    val appDownloadUrl = application?.meta?.appDownloadUrl ?: ""

                    MenuContentModel(
                        id = application?.id ?: -1,
                        name = application?.name ?: "",
                        url = application?.url,
                        icon = application?.icon,
                        type = application?.type ?: "",
                        fallbackUrl = application?.fallbackUrl,
                        meta = MenuContentMeta(
                            androidAppLink = androidAppLink,
                            appDownloadUrl = appDownloadUrl
                        )
                    )
                }

                val applicationHeader = dataSet.title
                val applicationAdapter = AppSimpleListAdapter(
                    SharedCallback { app ->
                        val deepLink = app.meta?.androidAppLink
                        val context = context
                        if (deepLink != null && context != null) {
                            // Only when launchApplication returns true does it go on to load a
                            // URL: a non-empty appDownloadUrl wins over fallbackUrl, and nothing
                            // is loaded when both are null or empty.
                            if (context.launchApplication(deepLink)) {
                                val downloadUrl = app.meta?.appDownloadUrl
                                if (!downloadUrl.isNullOrEmpty()) {
                                    context.tvApplication()?.loadDeeplinkUrl(
                                        downloadUrl
                                    )
                                } else if (!app.fallbackUrl.isNullOrEmpty()) {
                                    Timber.v("fallback: ${app.fallbackUrl}")
                                    context.tvApplication()?.loadDeeplinkUrl(
                                        app.fallbackUrl
                                    )
                                }
                            }
                        }
                    }
                )

                applicationAdapter.replaceList(applicationItems)
                applicationAdapter.setItemFocusListener { icon ->
                    setHighlight(icon.icon?.let { omsStorageUrl(it) })
                }
                allLists.add(
                    SharedListModel(
                        type = applicationModels,
                        title = applicationHeader,
                        adapter = applicationAdapter
                    )
                )
            }

            // CHANNELS model
            val channelItems = items
                .filter { it.type == "channels" }
                .map { model ->
                    val channelItemsModel = "channel"
                    val channelItemsHeader = model.title
                    val channelItemsAdapter =
                        ChannelListAdapter(SharedCallback { channel -> openChannelPlay(channel) })

                    @Suppress("UNCHECKED_CAST")
                    channelItemsAdapter.replaceList((model.data as? List<EpgChannel>) ?: emptyList())
                    // A focused channel shows its icon and notifies the activity, then stops the
                    // preview. For a non-null channel it hides that highlight again and requests
                    // details, and the channel observer below decides whether to play or show the
                    // icon.
                    channelItemsAdapter.setItemFocusListener { epgChannel ->
                        setHighlight(epgChannel?.channelIcon()?.let { omsStorageUrl(it) })
                        parentActivity()?.onEpgChannelChanged(epgChannel)

                        binding?.videoView?.stop(true)
                        epgChannel?.let {
                            binding?.videoView?.hideBlockView()
                            channelViewModel?.fetchChannelDetail(it.id.toString())
                        }
                    }

                    SharedListModel(
                        type = channelItemsModel,
                        title = channelItemsHeader,
                        adapter = channelItemsAdapter
                    )
                }

            if (channelItems.isNotEmpty()) {
                allLists.addAll(channelItems)
            }

            // MOVIE model
            val movieData = items.filter { it.type == "media-collection" }

            val moviesItems = mutableListOf<SharedListModel>()
            for (data in movieData) {
                // Empty media collections produce no row, while channel rows above are added even
                // when their list is empty.
                if (data.data.isEmpty()) continue

                val movieModule = "movie"
                val movieHeader = data.title
                val movieAdapter = MediaBackdropListAdapter(
                    SharedCallback { model -> onMovieClick(model) }
                )

                @Suppress("UNCHECKED_CAST")
                movieAdapter.replaceList((data.data as? List<MediaDataModel>) ?: emptyList())
                movieAdapter.setItemFocusListener { mediaModel ->
                    mediaModel?.let { onMediaHighlighted(it) }
                }

                val listModel = SharedListModel(
                    type = movieModule,
                    title = movieHeader,
                    adapter = movieAdapter
                )

                moviesItems.add(listModel)
            }

            if (moviesItems.isNotEmpty()) {
                allLists.addAll(moviesItems)
            }

            // horizontalAdapter is created once per view in initObservables and only its list is
            // replaced here, after the ConcatAdapter was emptied at the top of this observer.
            horizontalAdapter.replaceList(allLists)
            concatAdapter.addAdapter(horizontalAdapter)
            binding?.recyclerView?.adapter = concatAdapter

            performFocusRequest()
        }

        // Reacts to fetchChannelDetail. The preview is stopped first, so the previous channel
        // never keeps playing behind a new result, including a result with null data.
        channelViewModel?.channel?.observe(viewLifecycleOwner) {
            binding?.videoView?.stop(true)

            it?.data?.let { model ->
                val restricted = SharedManager.authProfileRestricted(model.contentRating ?: 0)
                val mediaPlaylist = model.channelUrl()
                // The stream is not played when it has no URL, when the profile is restricted for
                // this rating, or when either UDP encryption setting is on. In those cases only
                // the channel icon is shown.
                if (mediaPlaylist == null || restricted ||
                    SharedManager.udpEncryption() ||
                    SharedManager.udpxyEncryption()
                ) {
                    setHighlight(model.channelIcon()?.let { icon -> videoStorageUrl(icon) })
                } else {
                    binding?.videoView?.hideBlockView()
                    binding?.videoView?.loading(true)
                    binding?.videoView?.play(SecureMediaItem(mediaPlaylist, isLiveStream = true))
                }
            }
        }
    }

    /**
     * Pausing and resuming follow the fragment lifecycle so the preview never plays while the
     * screen is in the background.
     */
    override fun onPause() {
        super.onPause()
        binding?.videoView?.pause()
    }

    override fun onResume() {
        super.onResume()
        binding?.videoView?.resume()
        Countly.sharedInstance()?.views()?.startAutoStoppedView(
            "Home"
        )
    }

    override fun ecoModeEnter() {
        binding?.videoView?.stop(false)
    }

    override fun ecoModeExit() {
        binding?.videoView?.resume(true)
    }

    /**
     * The delayed coroutines run in the fragment's lifecycleScope rather than the view's. Nulling
     * the binding turns any of them that fire after this into no-ops, since every use goes through
     * binding?.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        handler?.removeCallbacksAndMessages(null)

        // Detaching the adapter lets the recycler release its view holders before the binding is
        // dropped.
        binding?.recyclerView?.adapter = null
        binding?.videoView?.destroy()
        binding = null
    }

    /**
     * Any highlighted movie stops the preview and shows its backdrop, or a block view with no
     * image when backdropPath is null.
     */
    override fun onMediaHighlighted(media: MediaDataModel) {
        Timber.v("Title: ${media.title}")
        binding?.videoView?.stop(true)
        setHighlight(media.backdropPath?.let { videoStorageUrl(it) })
    }

    /**
     * Shows the image full-size on a black, centred block view over the video; a null image still
     * shows the black block.
     */
    private fun setHighlight(image: String?) {
        binding?.videoView?.showBlockView(
            BlockMessage(
                gravity = Gravity.CENTER,
                backgroundColor = Color.BLACK,
                imageUrl = image,
            )
        )
    }

    override fun onMovieClick(media: MediaDataModel) {
        Countly.sharedInstance()
            ?.events()
            ?.recordEvent(
                "VOD Detail Pressed",
                mapOf(
                    "name" to (media.title ?: ""),
                    "location" to "Home",
                )
            )

        // A movie that carries a video goes straight to the player with video_id. Otherwise the
        // detail screen receives both media_id and the parcelled media.
        if (media.video != null) {
            findNavController().navigate(
                R.id.nav_movie_player,
                Bundle().apply {
                    putString("video_id", "${media.video?.id}")
                }
            )
        } else {
            findNavController().navigate(
                R.id.nav_movie_detail,
                Bundle().apply {
                    putString("media_id", media.id.toString())
                    putParcelable("media", media)
                }
            )
        }
    }

    override fun onMediaPlay(media: MediaDataModel) {
        super.onMediaPlay(media)
        Countly.sharedInstance()
            ?.events()
            ?.recordEvent(
                "VOD Play",
                mapOf(
                    "name" to (media.title ?: ""),
                    "location" to "Home",
                )
            )

        // The player is opened with media_id here, while onMoviePlay and onMovieClick pass
        // video_id, so the player screen reads one of the two keys.
        findNavController().navigate(
            R.id.nav_movie_player,
            Bundle().apply {
                putString("media_id", media.id.toString())
            }
        )
    }

    override fun onMoviePlay(video: MediaVideo) {
        super.onMoviePlay(video)

        Countly.sharedInstance()
            ?.events()
            ?.recordEvent(
                "VOD Play",
                mapOf(
                    "name" to (video.title ?: ""),
                    "location" to "Home",
                )
            )

        findNavController().navigate(
            R.id.nav_movie_player,
            Bundle().apply {
                putString("video_id", video.id.toString())
            }
        )
    }

    override fun onChannelClick(channel: EpgChannel) {
        Countly.sharedInstance()
            ?.events()
            ?.recordEvent(
                "Channel Pressed",
                mapOf(
                    "name" to (channel.channelName ?: ""),
                    "location" to "Home",
                )
            )

        // Records the analytics event and then shares the same open path as the channel row
        // callback, which skips the event.
        openChannelPlay(channel)
    }

    private fun initQuickPlayer() {
        // requireContext throws when the fragment is not attached. This runs from onViewCreated,
        // where a context is present.
        val context = requireContext()
        val player = SharedManager.preparePlayerEngine(context)

        binding?.videoView?.initVideoView(
            engine = player,
            option = PlayerInitOption(
                activity = activity,
                contentType = PlayerContentType.CHANNEL,
                requestUserAgent = StoreKey.SYVERIA_USER_AGENT.asString(),
                aspectRatio = StoreKey.VIDEO_ASPECT_RATIO.asString(),
                preferAudioLanguage = StoreKey.PLAYER_PREFER_AUDIO_LANGUAGE.asString(),
                preferSubTitleLanguage = StoreKey.PLAYER_SUB_TITLE_DEFAULT_LANGUAGE.asString(),
                exoLoadController = ExoHelper().loadControlFromLatency(PlayerLatency.LOW_LATENCY),
                playerEngineListener = object : PlayerEngineListener {
                    // The error drawable is shown only when the channel configuration enables it,
                    // the engine is not playing and the fragment is still added. A null player
                    // skips it as well.
                    override fun onError(error: PKError) {
                        if (SharedManager.local.channelConfiguration.usePlaybackErrorDrawable) {
                            if (player?.isPlaying() == false && isAdded) {
                                val drawable =
                                    ContextCompat.getDrawable(
                                        context,
                                        R.drawable.channel_error_drawable
                                    )
                                drawable?.let {
                                    binding?.videoView?.showBlockView(
                                        BlockMessage(
                                            iconDrawable = drawable
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
            )
        )

        // Attached after initVideoView, and so only to the engine returned here. A null engine
        // gets no state handling.
        player?.playerStateChangeListener = stateChangeListener
        binding?.videoView?.loading(false)
    }

    private fun setupRecyclerView(recyclerView: DpadRecyclerView?) {
        recyclerView?.apply {
            // Without a header, parent alignment is turned off, so rows are not pinned to an edge
            // while scrolling.
            setItemPrefetchEnabled(true)

            // No edge alignment when there is no header
            if (!hasHeader()) {
                setParentAlignment(ParentAlignment(ParentAlignment.Edge.NONE))
            }

            // Add spacing between the items in the vertical axis
            val spacingInPixels =
                resources.getDimensionPixelOffset(com.syveria.resources.R.dimen.grid_item_spacing)

            // Spacing goes between rows. With a header, position 0 (the pager header) gets none;
            // without one, every row gets it.
            addItemDecoration(DpadLinearSpacingDecoration.create(spacingInPixels).apply {
                setSpacingLookup(object : DpadSpacingLookup {
                    override fun shouldApplySpacing(
                        viewHolder: RecyclerView.ViewHolder,
                        itemCount: Int
                    ): Boolean {
                        // Do not add top spacing above the header, if there is one
                        return !hasHeader() || viewHolder.absoluteAdapterPosition > 0
                    }
                })
            })

            // Extra spacing decoration when a header is shown
            if (hasHeader()) {
                // A second decoration with the same spacing, driven by HeaderSpacingLookup, is
                // added only when a header is present.
                val spacingInPixels =
                    resources.getDimensionPixelOffset(com.syveria.resources.R.dimen.grid_item_spacing)
                addItemDecoration(
                    DpadLinearSpacingDecoration.create(spacingInPixels, 0).apply {
                        setSpacingLookup(HeaderSpacingLookup())
                    }
                )
            }

            // Restores the row that was selected before the view was destroyed, since
            // selectedPosition lives on the fragment.
            if (this@HomeFragment.selectedPosition != -1) {
                setSelectedPosition(this@HomeFragment.selectedPosition)
            }

            addOnViewHolderSelectedListener(object : OnViewHolderSelectedListener {
                // Every selection change records the row and passes true to
                // toggleBackdropImageView for every row except the first, the header row when
                // present.
                override fun onViewHolderSelected(
                    parent: RecyclerView,
                    child: RecyclerView.ViewHolder?,
                    position: Int,
                    subPosition: Int
                ) {
                    // Store the current selected row
                    this@HomeFragment.selectedPosition = position

                    // Toggle if the background image is displayed or not
                    binding?.imageBackdrop?.toggleBackdropImageView(position != 0)
                }
            })
        }
    }

    /**
     * The home screen always asks for the navigation bar.
     */
    override fun hasNavigationBar(): Boolean {
        return true
    }
}

/**
 * Applies spacing to every item except the first one.
 */

class HeaderSpacingLookup : DpadSpacingLookup {
    /**
     * Example: absolute positions 0, 1 and 2 give false, true and true, so only the first item of
     * the combined adapter skips the spacing.
     */
    override fun shouldApplySpacing(viewHolder: RecyclerView.ViewHolder, itemCount: Int): Boolean {
        return viewHolder.absoluteAdapterPosition > 0
    }
}
