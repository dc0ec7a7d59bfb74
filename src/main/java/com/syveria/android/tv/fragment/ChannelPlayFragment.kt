/*
 * Plays live TV channels on a remote-driven screen. The view model fetches channel details, and
 * the channel observer then shows a block message, asks for a PIN, plays a decrypted stream or
 * opens an external deep link. Player state changes and playback errors launch recovery actions
 * through the stored bufferQueue and channelRestartQueue jobs. Remote keys switch channels by
 * typed number or by D-pad neighbour under the configured channel strategy, and they open the
 * stats overlay and the channel menu. A "Channel Play" analytics event is opened when playback
 * starts and closed on every stop path, with channelWatchEventMap marking that an event is open.
 */
package com.syveria.android.tv.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import ly.count.android.sdk.Countly
import com.syveria.android.sdk.NativeInterface
import com.syveria.android.sdk.milliToSeconds
import com.syveria.android.sdk.storageLogDirectory
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.configuration.ChannelStrategy
import com.syveria.android.sdk.datamodel.ChannelViewModel
import com.syveria.android.sdk.datamodel.ChannelViewModelParams
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.model.AdDataModel
import com.syveria.android.sdk.model.EpgChannel
import com.syveria.android.sdk.model.EpgChannelCategory
import com.syveria.android.sdk.model.EpgChannelProgram
import com.syveria.android.sdk.player.PlayerEngine
import com.syveria.android.sdk.player.PlayerEngineListener
import com.syveria.android.sdk.player.PlayerState
import com.syveria.android.sdk.player.PlayerStateChangeListener
import com.syveria.android.sdk.player.SecureMediaItem
import com.syveria.android.sdk.player.engine.PKError
import com.syveria.android.sdk.player.engine.PKEvent
import com.syveria.android.sdk.player.engine.PlayerInitOption
import com.syveria.android.sdk.player.exo.ExoHelper
import com.syveria.android.sdk.player.exo.PlayerContentType
import com.syveria.android.sdk.player.exo.SecurePlayer
import com.syveria.android.sdk.player.model.BlockMessage
import com.syveria.android.sdk.utils.ErrorCodes
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.sdk.utils.format
import com.syveria.android.sdk.utils.toUtcDate
import com.syveria.android.sdk.widget.DismissalLayout
import com.syveria.android.tv.HomeActivity
import com.syveria.android.tv.databinding.ChannelPlayFragmentBinding
import com.syveria.android.tv.executeAsyncTask
import com.syveria.android.tv.fragment.catchup.RecordingDialogFragment
import com.syveria.android.tv.listeners.RemoteKeyListener
import com.syveria.android.tv.presentation.common.MediaFeedbackDialog
import com.syveria.android.tv.tvApplication
import com.syveria.android.tv.widget.ChannelGuideView
import com.syveria.android.tv.widget.ChannelMenuItemSelector
import com.syveria.android.tv.widget.ChannelMenuView
import com.syveria.android.tv.widget.ChannelStatsListener
import com.syveria.android.tv.widget.ChannelStatsView
import com.syveria.android.tv.widget.PinMode
import com.syveria.android.tv.widget.dialog.OptionDialogFragment
import com.syveria.android.tv.widget.dialog.OptionDialogType
import com.syveria.android.tv.widget.dialog.OptionListItem
import com.syveria.resources.R
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.util.Date
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * HomeActivity registers this fragment as a remote key listener only while it is resumed.
 * initPlayer also passes it as the player engine listener, so key presses and playback errors both
 * arrive here.
 */
internal class ChannelPlayFragment : BaseFragment(), RemoteKeyListener, PlayerEngineListener {

    /**
     * _binding is set in onCreateView. The binding getter throws a NullPointerException if it is
     * read before that.
     */
    private var _binding: ChannelPlayFragmentBinding? = null
    internal val binding get() = _binding!!

    /**
     * Inflated from its stub in delayInitialization, once for each view. Most UI decisions check
     * it through isIdealScreen and show or hide it.
     */
    internal var channelStatView: ChannelStatsView? = null
    /**
     * Stays null until the first showChannelMenu call inflates the menu stub. That null check is
     * what keeps the stub from being inflated twice.
     */
    internal var channelMenuView: ChannelMenuView? = null
    internal var channelGuideView: ChannelGuideView? = null

    /**
     * Read once when the fragment is built. When true, D-pad up/down switch channels and
     * left/right show the stats overlay. When false, the two roles swap.
     */
    private val channelSwitchUpDown = StoreKey.UI_CHANNEL_CHANGE_UP_DOWN.asBoolean()
    private val mediaP2PEngineEnable = StoreKey.PLAYER_P2P_ENGINE.asBoolean()

    /**
     * Non-null only between channelStartEvent and channelStopEvent. It is both the segmentation
     * for the timed event and the flag that one is open, so repeated stops end the event only
     * once.
     */
    private var channelWatchEventMap: Map<String, String>? = null

    internal var engine: PlayerEngine? = null

    /**
     * Holds the pending delayed channel change from number entry. Each key press cancels it, so
     * only the last typed number is acted on.
     */
    private var channelSwitchJob: Job? = null
    /*Re-tray playback on error*/
    private var channelRestartQueue: Job? = null
    /**
     * Reset to true on every loadChannel, so each new channel starts with error display allowed.
     */
    internal var playbackCanShowError = true

    /**
     * Set only when a channel is picked from the menu inside a category marked as a local
     * selection, and null otherwise. Under GROUP_CATEGORIES its upper-cased name chooses which
     * list next/previous channel moves through.
     */
    private var channelSelectionCategory: EpgChannelCategory? = null

    /**
     * When turbo speed is on, this is false. initPlayer then turns the loader off once, and
     * showLoadingProgressbar ignores every later call.
     */
    private val enableLoader = !StoreKey.PLAYER_TURBO_SPEED.asBoolean()

    internal var viewModel: ChannelViewModel? = null

    /**
     * Receives local "AD_BANNER" broadcasts only between onResume and onPause. It shows the banner
     * only when channel ads are enabled in the current OMS configuration.
     */
    private val bannerBroadcast = object: BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // API 33 added the typed getParcelable overload. Older releases use the untyped one,
            // and an intent without a "data" extra is ignored.
            val data = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent?.extras?.getParcelable("data", AdDataModel::class.java)
            } else {
                intent?.extras?.getParcelable<AdDataModel>("data")
            } ?: return
            val ads = SharedManager.safeOmsConfiguration()?.adsOms
            if (ads?.channelAdsEnabled == true) {
                binding.videoView.setBanner(data)
            }
        }
    }

    /**
     * On Create
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The channel id comes from the "channel_id" argument. It is null when the argument is
        // missing.
        val viewModelFactory = ChannelViewModel.Factory(
            ChannelViewModelParams(
                channelId = arguments?.getString("channel_id")
            )
        )
        // Scoped to this fragment's ViewModelStore, so the same view model and its current channel
        // outlive view recreation.
        viewModel = ViewModelProvider(this, viewModelFactory)
            .get(ChannelViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The root is returned through the getter, so inflation must assign _binding first.
        _binding = ChannelPlayFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupUi creates the engine and attaches it to the video view before any observer can
        // call play. LiveData delivers only once the view lifecycle is started, so the stats
        // overlay from delayInitialization exists before the first channel result arrives.
        setupUi()
        setObservables()
        delayInitialization()
    }

    /**
     * On Resume
     */
    override fun onResume() {
        super.onResume()
        // Registered on every resume and paired with the unregister in onPause, so the banner is
        // only updated while the screen is in front.
        context?.let { ctx ->
            LocalBroadcastManager.getInstance(ctx)
                .registerReceiver(bannerBroadcast, IntentFilter("AD_BANNER"))
        }
        (activity as? HomeActivity)?.addRemoteKeyListener(this)
        // The Countly view "Channel Play" is started here. It is an auto-stopped view, so it ends
        // when the next view starts.
        Countly.sharedInstance()?.views()?.startAutoStoppedView("Channel Play")
        // Playback was stopped in onPause, so resuming reloads the current channel by id. A
        // deep-link channel only shows the stats overlay, because reloading it would open the
        // external source again.
        viewModel?.currentChannel()?.let { channel ->
            when (channel.isDeeplinkUrl()) {
                true -> channelStatView?.show()
                else -> loadChannel(channelId = channel.id.toString())
            }
        }
    }

    /**
     * On Pause
     */
    override fun onPause() {
        super.onPause()
        // onReleased runs on pause, on view destruction and on destruction alike, so it may be
        // called several times on one instance.
        viewModel?.onReleased()
        context?.let { ctx ->
            LocalBroadcastManager.getInstance(ctx).unregisterReceiver(bannerBroadcast)
        }
        (activity as? HomeActivity)?.removeRemoteKeyListener(this)
        // Stops with clear = false, unlike the clear = true stops used before a new channel loads.
        engine?.stop(clear = false)
        // Closes the open watch event, so time spent paused is not counted as watching.
        channelStopEvent()
    }

    override fun onDestroyView() {
        // The menu is released before the view model and the video view are torn down.
        channelMenuView?.release()
        viewModel?.onReleased()
        super.onDestroyView()
        // _binding is never cleared in this class, so the binding can still be read after
        // super.onDestroyView.
        binding.videoView.destroy()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The native interface started by loadPlayer through HomeActivity is stopped only when the
        // fragment itself is destroyed, not on pause.
        viewModel?.onReleased()
        (activity as? HomeActivity)?.stopNativeInterface()
    }

    /**
     * The channel player takes the full screen, with no navigation bar.
     */
    override fun hasNavigationBar(): Boolean = false

    /** ---------------------------------Player Control------------------------------------------ */

    override fun fragmentFocusEnter() {
    }

    /**
     * Delegates to the view model, so the player, menu, recording and feedback paths all read the
     * same current channel.
     */
    internal fun currentChannel(): EpgChannel? {
        return viewModel?.currentChannel()
    }

    /**
     * Turns player state changes into recovery coroutines. bufferQueue keeps the most recent one,
     * and it is cancelled whenever the new state is not BUFFERING. A READY to IDLE restart
     * replaces the reference without cancelling the old job, because it returns before the cancel
     * step.
     */
    private val stateChangeListener = object : PlayerStateChangeListener {

        // Launched on lifecycleScope, so any pending recovery also ends when the fragment is
        // destroyed.
        var bufferQueue: Job? = null

        override fun onStateChanged(oldState: PlayerState, newState: PlayerState) {
            when(newState) {
                // Ad states return early, so an ad starting or stopping never starts or cancels a
                // recovery job.
                PlayerState.AD_PLAYING -> {
                    channelStatView?.hide()
                    return
                }
                // Records, in seconds, when the last ad ended. canPlayAds measures its cooldown
                // from this value.
                PlayerState.AD_STOPPED -> {
                    if (isIdealScreen()) {
                        channelStatView?.show()
                    }
                    StoreKey.PLAYER_ADS_SECONDS.putLong(Date().time.milliToSeconds())
                    return
                }
                else -> {

                }
            }
            Timber.v("PlayerEvent: State from ${oldState.name} TO ${newState.name}")
            // A drop from READY to IDLE triggers a reload only when the engine says it was not
            // stopped. Idle states after an explicit stop, or with a null engine, are left alone.
            if (oldState == PlayerState.READY && newState == PlayerState.IDLE) {
                if (engine?.isPlayerStopped() == false) {
                    Timber.v("Restart the playback when became ideal.")
                    bufferQueue = lifecycleScope.launch {
                        restartOnIdle()
                    }
                    return
                }
            }
            // Any progress out of buffering cancels the pending buffering or UDP watchdog, so it
            // only acts while the stall lasts.
            if (newState != PlayerState.BUFFERING) {
                bufferQueue?.cancel()
            }
            // UDP sources that stall after being ready get a delayed reload instead of the
            // progress check used for other streams.
            if ((engine as? SecurePlayer)?.isUdpMediaItem() == true &&
                oldState == PlayerState.READY && newState == PlayerState.BUFFERING) {
                bufferQueue = lifecycleScope.launch {
                    udpBufferingRecovery()
                }
                return
            }
            when(newState) {
                PlayerState.BUFFERING -> {
                    // Cancelled again before relaunching, so repeated BUFFERING states never stack
                    // more than one progress watcher.
                    bufferQueue?.cancel()
                    bufferQueue = lifecycleScope.launch {
                        bufferingRecovery()
                    }
                }
                PlayerState.LOADING -> {
                    // LOADING gets the same progress action as buffering. Any earlier job was
                    // already cancelled by the non-BUFFERING check above.
                    bufferQueue = lifecycleScope.launch {
                        loadingRecovery()
                    }
                }
                PlayerState.READY -> {
                    // READY hides the loader and shows the video surface. When either
                    // failure-display option is on, it also cancels the pending error restart and
                    // removes any error block.
                    showLoadingProgressbar(false)
                    binding.videoView.videoView(show = true)
                    if (SharedManager.local.channelConfiguration.playbackFailureMessage
                        || SharedManager.local.channelConfiguration.usePlaybackErrorDrawable) {
                        channelRestartQueue?.cancel()
                        binding.videoView.hideBlockView()
                    }
                }
                else -> {}
            }
        }
    }

    private fun setupUi() {
        initPlayer()
        // Bound to viewLifecycleOwner, so the back callback is removed along with the view.
        val onBackPressedCallback = ChannelPlayBackPressedCallback(this)
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, onBackPressedCallback)
    }

    /**
     * Init Player
     */
    private fun initPlayer() {
        // preparePlayerEngine may return null. In that case no state listener is attached and the
        // video view is set up with a null engine.
        engine = SharedManager.preparePlayerEngine(
            context = requireContext()
        )?.apply {
            this.playerStateChangeListener = stateChangeListener
        }
        val errorHandler = (engine as? SecurePlayer)
        // Every option is read from StoreKey and the OMS configuration at this moment. A later
        // settings change needs the player to be set up again.
        binding.videoView.initVideoView(
            engine = engine,
            option = PlayerInitOption(
                activity = activity,
                contentType = PlayerContentType.CHANNEL,
                enableLogger = StoreKey.PLAYER_LOGGER_WINDOW.asBoolean(),
                enableDebugger = StoreKey.PLAYER_DEBUG_WINDOW.asBoolean(),
                aspectRatio = StoreKey.VIDEO_ASPECT_RATIO.asString(),
                preferAudioLanguage = StoreKey.PLAYER_PREFER_AUDIO_LANGUAGE.asString(),
                preferSubTitleLanguage = StoreKey.PLAYER_SUB_TITLE_DEFAULT_LANGUAGE.asString(),
                adContainer = SharedManager.safeOmsConfiguration()?.adsOms?.channelAdsEnabled ?: false,
                playerWaterMark = SharedManager.safeOmsConfiguration()?.watermarkSettings?.toWaterMark(),
                requestUserAgent = StoreKey.SYVERIA_USER_AGENT.asString(),
                exoLoadController = ExoHelper().loadControlFromLatency(),
                playerEngineListener = this
            )
        )
        // With turbo speed on, the loader is hidden once here and never shown again.
        if (!enableLoader) {
            binding.videoView.loading(false)
        }
    }

    override fun ecoModeEnter() {
        // Eco mode keeps the media item (clear = false), so exiting can resume it with prepare =
        // true instead of reloading the channel.
        binding.videoView.stop(clear = false)
    }

    override fun ecoModeExit() {
        binding.videoView.resume(prepare = true)
    }

    /**
     * Each recovery builds a fresh action around this fragment. Idle restarts reload the channel,
     * UDP stalls use a delayed reload, and buffering and loading share the progress action.
     */
    private suspend fun restartOnIdle() = StateChangeReloadAction(this).invoke()

    private suspend fun udpBufferingRecovery() = StateChangeDelayedReloadAction(this).invoke()

    private suspend fun bufferingRecovery() = StateChangeProgressAction(this).invoke()

    private suspend fun loadingRecovery() = StateChangeProgressAction(this).invoke()

    /**
     * Runs inside the channelRestartQueue job that onError launches, so loadChannel and READY can
     * cancel it.
     */
    private suspend fun onErrorRestart(error: PKError) = ChannelPlayOnErrorAction(error, this).invoke()

    /**
     * With a null date the whole shared guide is returned. With a date, only programmes ending
     * after it are kept. For example, a programme stopping at 21:00 survives a 20:30 date but not
     * a 21:00 one, because the check is a strict greater-than.
     */
    private fun programmeGuideLoader(preferredDate: Date?) =
        SharedManager.channelProgrammeGuide.filter { preferredDate == null || it.programmeStopAt > preferredDate }

    @Suppress("UNUSED_PARAMETER")
    private fun programmeGuideResult(result: List<EpgChannelProgram>) = ShowProgrammeGuideAction(this).invoke()

    private fun searchChannels() = findNavController().navigate(com.syveria.android.tv.R.id.nav_search)

    /**
     * The listener only logs the overlay's visibility changes.
     */
    private fun channelStatsDismissalListener() = DismissalLayout.DismissalListener { visible ->
        Timber.v("Channel stats visible: $visible")
    }

    internal fun showLoadingProgressbar(isVisible: Boolean) {
        // Does nothing when turbo speed disabled the loader, so callers can invoke it without
        // checking.
        if (enableLoader) {
            binding.videoView.loading(isVisible)
        }
    }

    /** ---------------------------------Channel Controllers------------------------------------ */

    private fun setObservables() {
        // Any view model error stops playback with clear = true and closes the watch event. An
        // unauthorised error then drops the access token and moves to the loading screen, popping
        // tv_navigation_root inclusive so back cannot return. Any other error shows a black block
        // message.
        viewModel?.error?.observe(viewLifecycleOwner) { error ->
            binding.videoView.stop(clear = true)
            channelStopEvent()
            when(error.isUnauthorised()) {
                true -> {
                    StoreKey.AUTH_ACCESS_TOKEN.removeStoreKey()
                    // The error message is handed on as "logout_message" for the loading screen to
                    // show.
                    findNavController().navigate(com.syveria.android.tv.R.id.nav_loading, Bundle().apply {
                        putString("logout_message", error.message)
                    }, NavOptions.Builder()
                        .setLaunchSingleTop(true)
                        .setPopUpTo(com.syveria.android.tv.R.id.tv_navigation_root, true, false)
                        .build()
                    )
                }
                false -> {
                    binding.videoView.showBlockView(
                        BlockMessage(
                            backgroundColor = Color.BLACK,
                            title = error.title,
                            message = error.message
                        )
                    )
                }
            }
        }
        // Main channel pipeline. It notifies HomeActivity, updates history and the stats overlay,
        // stops old playback, then shows an error block, a PIN lock, the player or a deep link. A
        // null channel reaches the block branch, because both URL checks fail.
        viewModel?.channel?.observe(viewLifecycleOwner) { apiResponse ->
            val epgChannel = apiResponse?.data
            (activity as? HomeActivity)?.onEpgChannelChanged(epgChannel)
            if (epgChannel != null) {
                val epgChannelID = epgChannel.id

                // Maintain history list
                val prevHistoryList = StoreKey.CHANNEL_HISTORY_LIST.asString().split(";").toMutableList()
                if (prevHistoryList.contains(epgChannelID.toString())) {
                    prevHistoryList.remove(epgChannelID.toString())
                }
                prevHistoryList.add(0, epgChannelID.toString())
                StoreKey.CHANNEL_HISTORY_LIST.putString(prevHistoryList
                    .filter { it.isNotEmpty() }
                    .take(25)
                    .joinToString(";")
                )
            }

            val storedFavoriteList = StoreKey.FAVORITE_CHANNELS.asSetList()
            // The star state comes from the stored favourite id set, compared by the id's string
            // form.
            channelStatView?.setChannelData(epgChannel,
                storedFavoriteList.contains(epgChannel?.id.toString()))
            Timber.v("ChannelUrl: ${epgChannel?.channelUrl()}")
            // The previous stream is stopped and its event closed before deciding how to present
            // the new channel, so no path leaves the old channel playing.
            binding.videoView.stop(clear = true)
            channelStopEvent()
            if (isIdealScreen()) {
                channelStatView?.show()
            }
            // If we have direct url channel, then play it.
            // Or If we have deeplink url in meta, then redirect user to external source
            if (epgChannel?.channelUrl == null && epgChannel?.meta?.deepLinkUrl == null) {
                // A subscription-expired code uses the localized resource strings. Otherwise the
                // API's title and message are used, with fixed fallback texts when they are null
                // or empty.
                val isSubscriptionExpire = apiResponse?.errorCode == ErrorCodes.SUBSCRIPTION_EXPIRED.code
                val errorTitle = when(isSubscriptionExpire) {
                    true -> getString(R.string.subscription_expire_title)
                    else -> if (apiResponse?.title.isNullOrEmpty()) {
                        "Error ( ${epgChannel?.channelNo} : ${epgChannel?.localizedName} )"
                    } else {
                        apiResponse?.title
                    }
                }
                val errorMessage = when(isSubscriptionExpire) {
                    true -> getString(R.string.subscription_expire_message)
                    else -> if (apiResponse?.message.isNullOrEmpty()) {
                        "This channel is temporarily unavailable due to technical failure."
                    } else {
                        apiResponse?.message
                    }
                }
                binding.videoView.showBlockView(
                    BlockMessage(
                        backgroundColor = Color.BLACK,
                        title = errorTitle,
                        message = errorMessage,
                        icon = R.drawable.playback_failure
                    )
                )
                // Leaves the observer so no lock or playback is attempted for a channel with
                // nothing to play.
                return@observe
            }

            // Handle channel restrictions
            if (SharedManager.authProfileRestricted(epgChannel!!.contentRating ?: 0) == true ||
                epgChannel.adult == true) {
                binding.lockLayout.showLock(mode = PinMode.VERIFICATION,
                    callback = {
                        binding.videoView.hideBlockView()
                        epgChannel.channelUrl()?.let { channelUrl ->
                            loadPlayer(epgChannel, channelUrl)
                        } ?: epgChannel.meta?.deepLinkUrl?.let { deepLinkUrl ->
                            loadDeeplinkUrl(deepLinkUrl)
                        }
                    })
            } else {
                // An unrestricted channel prefers its stream URL. The deep link is used only when
                // channelUrl() returns null.
                binding.videoView.hideBlockView()
                epgChannel.channelUrl()?.let { channelUrl ->
                    loadPlayer(epgChannel, channelUrl)
                } ?: epgChannel.meta?.deepLinkUrl?.let { deepLinkUrl ->
                    loadDeeplinkUrl(deepLinkUrl)
                }
            }
        }
    }

    /**
     * Shows the channel icon as a backdrop, hides the loader and asks the application to open the
     * external link. A failure shows an error only if the current channel still has this same
     * link, so a late failure does not cover a channel switched to since.
     */
    private fun loadDeeplinkUrl(deepLinkUrl: String) {
        val channel = currentChannel()
        binding.videoView.showBlockView(
            BlockMessage(
                imageUrl = channel?.channelIcon()
            )
        )
        showLoadingProgressbar(false)
        context?.let { ctx ->
            tvApplication(ctx)?.loadDeeplinkUrl(
                url = deepLinkUrl,
                errorCallback = {
                    if (currentChannel()?.meta?.deepLinkUrl == deepLinkUrl) {
                        binding.videoView.showBlockView(
                            blockMessage = BlockMessage(
                                title = "Error",
                                message = "Unable to open this channel on your device.",
                                backgroundColor = Color.BLACK
                            )
                        )
                    }
                }
            )
        }
    }

    /**
     * HomeActivity's native interface turns the channel URL into a playable one asynchronously.
     * Playback, ads and the watch event all start from the success callback.
     */
    private fun loadPlayer(channel: EpgChannel, channelUrl: String) {
        (activity as? HomeActivity)?.initNativeInterface(
            channelUrl = channelUrl,
            callback = object: NativeInterface.CallBack {
                override fun onDecrypted(url: String?, isUdpDataSource: Boolean) {
                    // The callback can arrive after the fragment was removed, and binding must not
                    // be touched then. A null URL is dropped the same way.
                    if (!isAdded || url == null) {
                        return // Happens when fragment destroyed before playing
                    }
                    // When the ad cooldown has passed, one ad whose placements include 2 is picked
                    // at random. None is picked when no model matches.
                    val playAds = canPlayAds()
                    val randomChannelAds = if (playAds) {
                        SharedManager.adModels.filter { it.placements?.contains(2) == true } // Channel Ad Type
                            .shuffled().firstOrNull()
                    } else null
                    randomChannelAds?.adPlacementCode = "channel"
                    // Both DRM values may be null when the channel has no meta. isUdpDataSource is
                    // later checked by the state listener through isUdpMediaItem.
                    val mediaItem = SecureMediaItem(
                        url = url,
                        autoPlay = true,
                        drmObject = mapOf(
                            "drm_content_id" to channel.meta?.drmContentId,
                            "drm_license_url" to channel.meta?.drmLicenseUrl
                        ),
                        isUdpDataSource = isUdpDataSource,
                        adDataModel = randomChannelAds
                    )
                    binding.videoView.play(mediaItem)
                    channelStartEvent(epgChannel = channel)
                    // When an ad may play, the overlay is not shown here. AD_STOPPED shows it
                    // after the ad instead.
                    if (isIdealScreen() && !playAds) {
                        channelStatView?.show()
                    }
                }
                override fun onFail(errorMessage: String?, statusCode: Int) {
                    Timber.e("NativeInterface: Code: $statusCode :: $errorMessage")
                    // Same detachment guard as onDecrypted. The failure is still logged first.
                    if (!isAdded) {
                        return
                    }
                    showLoadingProgressbar(false)
                    binding.videoView.showBlockView(
                        BlockMessage(
                            backgroundColor = Color.BLACK,
                            title = "Error ( ${channel.channelNo} : ${channel.localizedName} )",
                            message = "This channel is temporarily unavailable due to technical failure.",
                            icon = R.drawable.playback_failure
                        )
                    )
                }
            })
    }

    /**
     * Can play advertisement
     */
    private fun canPlayAds(): Boolean {
        // Example: with a last ad at second 1000 and the default 120 second threshold, ads are
        // allowed only once the current time in seconds passes 1120. At exactly 1120 they are not.
        val lastAdWatchTime = StoreKey.PLAYER_ADS_SECONDS.asLong()
        val adsInterval = SharedManager.safeOmsConfiguration()?.adsOms?.adVastThreshold ?: 120
        val canPlayAdBlock = lastAdWatchTime + adsInterval < Date().time.milliToSeconds()
        return canPlayAdBlock
    }

    /**
     * Init Top View
     */
    private fun delayInitialization(){
        // A ViewStub can be inflated only once. Each new view brings a fresh stub, because this
        // runs once per onViewCreated.
        channelStatView = (binding.stubChannelStats.inflate() as? ChannelStatsView)?.apply {
            this.setListener(listener = channelStatsDismissalListener())
        }
        channelStatView?.initialize(listener = object : ChannelStatsListener {
            override fun onMenuAudioSelectorPressed() {
                // Track names are shown in list order, so the chosen index maps straight back to
                // the same track object.
                val audioTracks = engine?.audioTracks() ?: listOf()
                val audioTracksName = audioTracks.map { it.name }
                if (audioTracks.isNotEmpty()) {
                    showTracks(audioTracksName) { index ->
                        engine?.selectAudioTrack(audioTracks[index])
                    }
                } else {
                    // With no audio tracks, only a notification is shown and no dialog opens.
                    parentActivity()?.showNotification(
                        message = getString(R.string.player_no_audio_tracks))
                }
            }

            override fun onMenuSearchPressed() {
                // Navigation to search is launched on the fragment's lifecycleScope, not called
                // directly.
                lifecycleScope.launch {
                    searchChannels()
                }
            }

            override fun onMenuGuidePressed() {
                showProgrammeGuide()
            }

            override fun onMenuRecordingPressed() {
                // The dialog gets the current channel as "channel". A chosen recording dismisses
                // the dialog and opens the recording player with it as "recording".
                RecordingDialogFragment().apply {
                    callbackListener {
                        this@apply.dismiss()
                        this@ChannelPlayFragment.findNavController().navigate(com.syveria.android.tv.R.id.nav_recording_player, Bundle().apply {
                            putParcelable("recording", it)
                        })
                    }
                    arguments = Bundle().apply {
                        putParcelable("channel", this@ChannelPlayFragment.viewModel?.currentChannel())
                    }
                }.show(childFragmentManager, "RecordingDialogFragment")
            }

            override fun onChannelFavoriteToggle(isFavorite: Boolean) {
                // Membership of the current channel id in the stored set is flipped and the whole
                // set is written back. Nothing happens when there is no current channel.
                val storedFavoriteList = StoreKey.FAVORITE_CHANNELS.asSetList().toMutableSet()
                viewModel?.currentChannel()?.let { safeChannel ->
                    if (storedFavoriteList.contains(safeChannel.id.toString())) {
                        storedFavoriteList.remove(safeChannel.id.toString())
                    } else {
                        storedFavoriteList.add(safeChannel.id.toString())
                    }
                    StoreKey.FAVORITE_CHANNELS.putSet(storedFavoriteList)
                }
            }

            override fun onMediaReportPressed() {
                // The feedback metadata uses an empty channel id when no channel is loaded.
                MediaFeedbackDialog().apply {
                    setMediaFeedbackMeta(metaData = mapOf(
                        "feedback_type" to "channel",
                        "channel_id" to (currentChannel()?.id?.toString() ?: ""),
                    ))
                }.show(childFragmentManager, "MediaFeedbackDialog")
            }
        })
    }

    /**
     * Reopening the menu reuses the same view. The selector is set only on first inflation, and
     * each call then shows the menu at the current channel.
     */
    internal fun showChannelMenu() {
        if (channelMenuView == null) {
            channelMenuView = (binding.stubChannelMenu.inflate() as? ChannelMenuView)?.apply {
                this.channelMenuItemSelector = (object : ChannelMenuItemSelector {
                    override fun onChannelPressed(channel: EpgChannel, category: EpgChannelCategory?) {
                        // Only locally selected categories are remembered. Any other pick clears
                        // the category, so GROUP_CATEGORIES navigation falls back to the channel's
                        // own first category.
                        channelSelectionCategory = if (category?.isLocalSelection == true) {
                            category // only if set from local selector
                        } else null
                        channelMenuView?.hide()
                        loadChannel(channel.id.toString())
                        Countly.sharedInstance()?.events()
                            ?.recordEvent("Channel Change", mapOf("location" to "Channel Menu"))
                    }
                })
            }
        }
        channelMenuView?.showChannelMenu(channel = currentChannel())
    }

    private fun showProgrammeGuide() {
        // Tied to the view lifecycle, so a guide load still running is cancelled when the view
        // goes away. Loader exceptions are swallowed and simply show nothing.
        viewLifecycleOwner.lifecycleScope.launch {
            executeAsyncTask(
                lifecycleScope = this,
                asyncFun = { programmeGuideLoader(preferredDate = null) },
                onException = { },
                updateUI = { result -> programmeGuideResult(result) }
            )
        }
    }

    private fun showTracks(audioTracks: List<String>?, callback: SharedCallback<Int>) {
        // A null list opens no dialog and never calls the callback.
        if (audioTracks == null) {
            return
        }
        // Option ids are the list indices as strings, so the selection index lines up with the
        // caller's track list.
        val options = audioTracks.mapIndexed { index, label ->
            OptionListItem(
                id = index.toString(),
                name = label
            )
        }
        OptionDialogFragment().apply {
            arguments = Bundle().apply {
                putSerializable("type", OptionDialogType.CONFIRM)
                putString("title", this@ChannelPlayFragment.getString(R.string.player_audio_tracks))
                putString("message", "")
                // The options must be wrapped in an ArrayList for the bundle.
                putParcelableArrayList("options", options.let { ArrayList(it) })
            }
            setSelectionListener {
                callback.onCallback(it)
                this@apply.dismiss()
            }
        }.show(childFragmentManager, "OptionDialog")
    }

    /** -------------------------------------Analytics--------------------------------------- */

    /**
     * Log when user start play new channel.
     */
    private fun channelStartEvent(epgChannel: EpgChannel) {
        // A missing channel name is sent as an empty string. The map is kept for the end call,
        // because the timed event gets its segmentation when it ends.
        channelWatchEventMap = mapOf(
            "channel" to (epgChannel.channelName ?: ""),
            "service" to "IPTV")
        Countly.sharedInstance()?.events()?.startEvent("Channel Play")
    }

    /**
     * Log when to stop logging for channel.
     */
    private fun channelStopEvent() {
        // Returns silently when no event is open, so every stop path can call this.
        val eventMap = channelWatchEventMap ?: return
        // Ends the timed event with count 1 and sum 1.0, then clears the map so a second call does
        // nothing.
        Countly.sharedInstance()?.events()
            ?.endEvent("Channel Play", eventMap, 1, 1.0)
        channelWatchEventMap = null
    }

    /** ----------------------------------------Direction------------------------------------ */

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Keys are ignored while a dialog, menu, lock, focused overlay or ad is on screen. The
        // method always returns false, so the event is never marked consumed.
        if (!isIdealScreen()) {
            return false
        }
        when (keyCode) {
            // DEL removes the last typed digit instead of adding one.
            KeyEvent.KEYCODE_DEL -> onChannelSearchKeyPad("", true)
            KeyEvent.KEYCODE_MENU -> {
                showChannelMenu()
                Countly.sharedInstance()?.events()
                    ?.recordEvent("CHANNEL_MENU", mapOf("location" to "DPAD_MENU"))
            }
            KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_4,
            KeyEvent.KEYCODE_5, KeyEvent.KEYCODE_6, KeyEvent.KEYCODE_7, KeyEvent.KEYCODE_8, KeyEvent.KEYCODE_9 -> {
                Timber.v("Keypad Number Pressed")
                // The key's display label supplies the digit text appended to the on-screen
                // number.
                onChannelSearchKeyPad(event?.displayLabel.toString())
            }
            /*Channel Down*/
            KeyEvent.KEYCODE_DPAD_UP -> {
                // With up/down switching on, up goes to the previous channel. Otherwise a first
                // press shows the overlay and a second one moves focus into its controls.
                if (channelSwitchUpDown) loadPreviousChannel()
                else {
                    when(channelStatView?.isVisible == true) {
                        true -> channelStatView?.focusControllers()
                        false -> channelStatView?.show()
                    }
                }
            }
            /*Channel Up*/
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                // The mirror of the up key: next channel, or show the overlay and then focus it.
                if (channelSwitchUpDown) loadNextChannel()
                else {
                    when(channelStatView?.isVisible == true) {
                        true -> channelStatView?.focusControllers()
                        false -> channelStatView?.show()
                    }
                }
            }
            // Left and right take the overlay role when up/down switching is on, and switch
            // channels when it is off.
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                if (channelSwitchUpDown) {
                    when(channelStatView?.isVisible == true) {
                        true -> channelStatView?.focusControllers()
                        false -> channelStatView?.show()
                    }
                } else {
                    loadPreviousChannel()
                }
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                if (channelSwitchUpDown) {
                    when(channelStatView?.isVisible == true) {
                        true -> channelStatView?.focusControllers()
                        false -> channelStatView?.show()
                    }
                } else {
                    loadNextChannel()
                }
            }
            KeyEvent.KEYCODE_DPAD_CENTER -> {
                // Centre hides the overlay before opening the channel menu, so the two never show
                // together.
                channelStatView?.hide()
                showChannelMenu()
            }
        }
        return false
    }

    /**
     * Channel Search Index
     */
    private fun onChannelSearchKeyPad(key: String, isDeleteKey: Boolean = false) {
        // Typed digits build up to a three-digit channel number. For example, 1 then 2 shows "12"
        // and switches after 2.5 s. A third digit makes "123" and switches after 0.5 s. A key
        // pressed while three digits show starts a new number.
        channelSwitchJob?.cancel()
        binding.textChannelNumberIndicator.let { indicator ->
            if (isDeleteKey) {
                // With one digit or none left, the indicator is cleared and hidden. Otherwise the
                // last digit is dropped and the 2.5 s timer restarts with what remains. For
                // example, "12" becomes "1".
                if (indicator.text.isEmpty() || indicator.text.length == 1) {
                    indicator.setText("")
                    indicator.visibility = View.GONE
                }
                indicator.setText(indicator.text?.dropLast(1))
                if (!indicator.text.isNullOrEmpty()) {
                    channelSwitchJob = viewLifecycleOwner.lifecycleScope.launch {
                        delay(2500)
                        channelChangeRequest(indicator.text.toString())
                    }
                }
                return
            }
            indicator.visibility = View.VISIBLE
            // Once three digits are on screen, the new key starts a fresh number instead of making
            // a fourth digit.
            if ((indicator.text?.length ?: 0) >= 3) {
                indicator.setText(String.format("%s", key))
            } else {
                indicator.setText(String.format("%s%s", indicator.text, key))
            }
            // A complete three-digit number fires after 500 ms, while shorter entries wait 2500 ms
            // for more digits.
            channelSwitchJob = if (indicator.text?.toString()?.length == 3) {
                viewLifecycleOwner.lifecycleScope.launch {
                    delay(500)
                    channelChangeRequest(indicator.text.toString())
                }
            } else {
                viewLifecycleOwner.lifecycleScope.launch {
                    delay(2500)
                    channelChangeRequest(indicator.text.toString())
                }
            }
        }
    }

    /**
     * Begin direct channel change detection
     */
    private fun channelChangeRequest(channelNumber: String) {
        // The indicator is cleared before the lookup, so it disappears whether or not the number
        // matches.
        binding.textChannelNumberIndicator.let { indicator ->
            indicator.setText("")
            indicator.visibility = View.GONE
        }
        Timber.v(channelNumber)
        // The number is parsed with toIntOrNull and compared with each channel's channelNo. A
        // channel that is already playing is not reloaded, and no match shows "Channel not
        // found.".
        SharedManager.safeChannels().firstOrNull() { channel ->
            channel.channelNo == channelNumber.toIntOrNull()
        }?.let { channel ->
            if (viewModel?.currentChannel()?.id == channel.id) {
                return
            }
            loadChannel(channel.id.toString())
        } ?: run {
            parentActivity()?.showNotification(message = "Channel not found.")
        }
    }

    /**
     * Is the screen does not show any popup or dialog.
     */
    private fun isIdealScreen(): Boolean {
        // The screen counts as idle only when the overlay controls are not focused, the menu and
        // lock are hidden, and no ad is playing.
        if (channelStatView?.hasControllerFocused() == true) {
            return false
        }
        if (channelMenuView?.visibility == View.VISIBLE) {
            return false
        }
        if (binding.lockLayout.visibility == View.VISIBLE) {
            return false
        }
        return !binding.videoView.isAdPlaying()
    }

    /**
     * Loading given channel to player
     */
    internal fun loadChannel(channelId: String?) {
        // Playback stops and the error restart is cancelled even when the id is null. Only a
        // non-null id shows the loader and asks the view model to fetch, and the result comes back
        // through the channel observer.
        playbackCanShowError = true
        binding.videoView.stop(clear = true)
        channelRestartQueue?.cancel() // Clear current error watch
        channelId ?: return
        showLoadingProgressbar(true)
        viewModel?.fetchChannelDetail(channelId)
    }

    /**
     * Load Next Channel
     */
    private fun loadNextChannel() {
        // Channels are sorted by safeChannelNo and the first one numbered above the current
        // channel is chosen, wrapping to the lowest. A missing current channel counts as number 0.
        // Example: with channels 1, 4 and 7 and channel 7 playing, nothing is higher, so channel 1
        // loads.
        val currentChannel = currentChannel()
        val currentIndex = currentChannel?.channelNo ?: 0
        SharedManager.safeChannels().sortedBy { it.safeChannelNo() }.run {
            when(SharedManager.local.channelConfiguration.channelStrategy) {
                ChannelStrategy.ALL -> {
                    // ALL walks every channel in number order.
                    return@run this.firstOrNull { channel ->
                        channel.safeChannelNo() > currentIndex }?.id ?: this.firstOrNull()?.id
                }
                ChannelStrategy.CATEGORY -> {
                    // CATEGORY stays inside the current channel's first category and wraps to its
                    // lowest-numbered member.
                    val currentGroup = currentChannel()?.categories?.firstOrNull()
                    return@run this.filter {
                        it.categories?.contains(currentGroup) == true
                    }.firstOrNull { channel -> channel.safeChannelNo() > currentIndex
                    }?.id ?: this.firstOrNull { it.categories?.contains(currentGroup) == true }?.id
                }
                ChannelStrategy.GROUP_CATEGORIES -> {
                    // GROUP_CATEGORIES uses the remembered menu category. "ALL", "FAVORITES" and
                    // "HISTORY" are matched by upper-cased name, and anything else falls back to
                    // the current channel's first category.
                    val currentCategoryName = channelSelectionCategory?.name?.uppercase()
                    when (currentCategoryName) {
                        "ALL" -> {
                            return@run this.firstOrNull { channel ->
                                channel.safeChannelNo() > currentIndex
                            }?.id ?: this.firstOrNull()?.id
                        }
                        "FAVORITES" -> {
                            // Favourites are matched by the id's string form against the stored
                            // set.
                            val favoriteList = StoreKey.FAVORITE_CHANNELS.asSetList()
                            return@run this.filter {
                                favoriteList.contains(it.id.toString())
                            }.firstOrNull { channel -> channel.safeChannelNo() > currentIndex
                            }?.id ?: this.firstOrNull {
                                favoriteList.contains(it.id.toString())
                            }?.id
                        }
                        "HISTORY" -> {
                            // History membership uses the same id strings written by the channel
                            // observer.
                            val historyList = StoreKey.CHANNEL_HISTORY_LIST.asString().split(";")
                            return@run this.filter {
                                historyList.contains(it.id.toString())
                            }.firstOrNull { channel -> channel.safeChannelNo() > currentIndex
                            }?.id ?: this.firstOrNull {
                                historyList.contains(it.id.toString())
                            }?.id
                        }
                        else -> {
                            // Also reached when no category was remembered, because a null name
                            // matches none of the named cases.
                            val currentGroup = currentChannel()?.categories?.firstOrNull()
                            return@run this.filter {
                                it.categories?.contains(currentGroup) == true
                            }.firstOrNull { channel -> channel.safeChannelNo() > currentIndex
                            }?.id ?: this.firstOrNull { it.categories?.contains(currentGroup) == true }?.id
                        }
                    }
                }
                else -> {
                    // Any other strategy always jumps to the lowest-numbered channel.
                    return@run this.firstOrNull()?.id
                }
            }
        }?.let { channelId ->
            loadChannel(channelId = channelId.toString())
        }
    }

    /**
     * Load Previous Channel
     */
    private fun loadPreviousChannel() {
        // The mirror of loadNextChannel. Channels are sorted descending and the first one numbered
        // below the current channel is chosen, wrapping to the highest. Example: with channels 1,
        // 4 and 7 and channel 1 playing, channel 7 loads.
        val currentChannel = currentChannel()
        val currentIndex = currentChannel?.channelNo ?: 0
        SharedManager.safeChannels().sortedByDescending { it.safeChannelNo() }.run {
            when(SharedManager.local.channelConfiguration.channelStrategy) {
                ChannelStrategy.ALL -> {
                    // With no lower number, firstOrNull of the descending list gives the highest
                    // channel.
                    return@run this.firstOrNull { channel -> channel.safeChannelNo() < currentIndex }?.id
                        ?: this.firstOrNull()?.id
                }
                ChannelStrategy.CATEGORY -> {
                    // Stays in the current channel's first category, as the next-channel path
                    // does.
                    val currentGroup = currentChannel()?.categories?.firstOrNull()
                    return@run this.filter {
                        it.categories?.contains(currentGroup) == true
                    }.firstOrNull { channel -> channel.safeChannelNo() < currentIndex
                    }?.id ?: this.firstOrNull { it.categories?.contains(currentGroup) == true }?.id
                }
                ChannelStrategy.GROUP_CATEGORIES -> {
                    // Same category-name dispatch as loadNextChannel, with the comparison
                    // reversed.
                    val currentCategoryName = channelSelectionCategory?.name?.uppercase()
                    when (currentCategoryName) {
                        "ALL" -> {
                            return@run this.firstOrNull { channel ->
                                channel.safeChannelNo() < currentIndex
                            }?.id ?: this.firstOrNull()?.id
                        }
                        "FAVORITES" -> {
                            // Only favourites take part, and the walk wraps to the
                            // highest-numbered favourite.
                            val favoriteList = StoreKey.FAVORITE_CHANNELS.asSetList()
                            return@run this.filter {
                                favoriteList.contains(it.id.toString())
                            }.firstOrNull { channel -> channel.safeChannelNo() < currentIndex
                            }?.id ?: this.firstOrNull {
                                favoriteList.contains(it.id.toString())
                            }?.id
                        }
                        "HISTORY" -> {
                            // Only channels found in the stored history take part.
                            val historyList = StoreKey.CHANNEL_HISTORY_LIST.asString().split(";")
                            return@run this.filter {
                                historyList.contains(it.id.toString())
                            }.firstOrNull { channel -> channel.safeChannelNo() < currentIndex
                            }?.id ?: this.firstOrNull {
                                historyList.contains(it.id.toString())
                            }?.id
                        }
                        else -> {
                            // Used when no remembered category name matches.
                            val currentGroup = currentChannel()?.categories?.firstOrNull()
                            return@run this.filter {
                                it.categories?.contains(currentGroup) == true
                            }.firstOrNull { channel -> channel.safeChannelNo() < currentIndex
                            }?.id ?: this.firstOrNull { it.categories?.contains(currentGroup) == true }?.id
                        }
                    }
                }
                else -> {
                    // Falls back to the highest-numbered channel.
                    return@run this.firstOrNull()?.id
                }
            }
        }?.let { channelId ->
            loadChannel(channelId = channelId.toString())
        }
    }

    /** ----------------------------------------Log Dispatcher------------------------------------ */

    /**
     * On Playback Exception Listener
     */
    override fun onError(error: PKError) {
        // Retry when player exception found on playback
        channelRestartQueue?.cancel()
        // The restart runs on the lifecycle owner found from the video view's tree. If none is
        // found, channelRestartQueue becomes null and no restart runs.
        channelRestartQueue = binding.videoView.let { engine ->
            engine.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                onErrorRestart(error)
            }
        }
    }

    /**
     * Player events are received but not used.
     */
    override fun onEvent(event: PKEvent) {
    }

    /*Dispatch logs to us*/
    internal fun dispatchLogs(callback: SharedCallback<Boolean?>) {
        // Log text is taken and cleared at once, so a second call sends only newer output. With no
        // text or no channel name, the callback gets true at once. Otherwise the upload owns the
        // callback.
        val logText = binding.videoView.logText() ?: ""
        binding.videoView.clearLog()
        if (logText.isNotEmpty()) {
            viewModel?.currentChannel()?.channelName?.let {
                val logDir = context?.storageLogDirectory()
                val logTimeStamp = format(Date().toUtcDate(), "yyyy_MM_dd_HH_mm_ss")
                // The file name gets spaces and slashes replaced and is lower-cased. For example,
                // "News 24/7" becomes "news_24_7", giving "<UTC timestamp>-CH-news_24_7.txt".
                val channel = viewModel?.currentChannel()?.channelName?.replace(" ", "_")?.replace("/", "_")?.lowercase()
                val logFileName = "$logTimeStamp-CH-${channel}"
                val logPath = File("$logDir/$logFileName.txt")
                Timber.v("LogPath: $logPath")
                FileOutputStream(logPath).also { stream ->
                    OutputStreamWriter(stream).also { writer ->
                        writer.write(logText)
                        // Flushing and closing the writer before the stream makes sure all text is
                        // on disk before the upload reads the file.
                        writer.flush()
                        writer.close()
                    }
                    stream.close()
                }
                viewModel?.uploadLogFile(
                    logMeta = mapOf(
                        "title" to (viewModel?.currentChannel()?.channelName ?: "N/A"),
                        "type" to "channel"
                    ),
                    logFile = logPath,
                    completion = callback)
                // Returns so the immediate true callback below is skipped; the upload reports
                // completion.
                return
            }
        }
        callback.onCallback(true)
    }

    private fun getUriFromFile(context: Context, filePath: String): Uri {
        // Below Android N a plain file URI is returned. From N on, the FileProvider authority is
        // the package name plus ".provider".
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            Uri.fromFile(File(filePath))
        } else {
            FileProvider.getUriForFile(context, context.packageName + ".provider", File(filePath))
        }
    }
}
