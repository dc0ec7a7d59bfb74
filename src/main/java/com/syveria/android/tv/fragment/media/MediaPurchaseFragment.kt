/*
 * Shows the purchase screen for one media item passed in the fragment arguments: it fills in the
 * details, logos and first package offer, and plays the item's stream in the secure video view.
 * onViewCreated reads the parcelable and hands it to loadMediaData. loadMediaData builds a
 * MediaViewModel keyed by the media id and observes its play data; when that data arrives,
 * setObservables initializes the player and picks a source. The buy buttons call
 * createPaymentRequest, which posts a wallet transaction through OmsManager and, on success,
 * navigates to the barcode screen with the activation bundle plus the returned amount, trace
 * number and product code. The isLoading flag and the listener's shared bufferQueue job carry
 * state between callbacks.
 */
package com.syveria.android.tv.fragment.media

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import coil.load
import ly.count.android.sdk.Countly
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.toSegmentation
import com.syveria.android.sdk.datamodel.MediaViewModel
import com.syveria.android.sdk.datamodel.MediaViewModelParams
import com.syveria.android.sdk.extentions.apiErrorMessage
import com.syveria.android.sdk.model.MediaDataModel
import com.syveria.android.sdk.model.NetworkRequestError
import com.syveria.android.sdk.model.toApiError
import com.syveria.android.sdk.network.OmsManager
import com.syveria.android.sdk.network.request.WalletCreateResponse
import com.syveria.android.sdk.network.request.WalletTransactionRequest
import com.syveria.android.sdk.network.videoStorageUrl
import com.syveria.android.sdk.player.PlayerState
import com.syveria.android.sdk.player.PlayerStateChangeListener
import com.syveria.android.sdk.player.SecureMediaItem
import com.syveria.android.sdk.player.engine.PlayerInitOption
import com.syveria.android.sdk.player.exo.ExoHelper
import com.syveria.android.sdk.player.exo.LoadControlProfile
import com.syveria.android.sdk.player.exo.PlayerContentType
import com.syveria.android.sdk.player.exo.SecurePlayer
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.sdk.widget.setLoading
import com.syveria.android.tv.R
import com.syveria.android.tv.databinding.MediaPurchaseFragmentBinding
import com.syveria.android.tv.fragment.BaseFragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class MediaPurchaseFragment : BaseFragment() {

    /**
     * Stays null until loadMediaData builds it, so setObservables does nothing if it is called
     * earlier.
     */
    private var viewModel: MediaViewModel? = null
    /**
     * Set when a wallet request starts and cleared in both Retrofit callbacks, so a second tap on
     * either buy button is ignored while a request is in flight.
     */
    private var isLoading = false
    /**
     * Assigned in onCreateView; every use goes through a null-safe call, so UI updates that arrive
     * late are silently skipped.
     */
    var binding: MediaPurchaseFragmentBinding? = null

    /**
     * Gives focus back to the play indicator when focus is redirected into this fragment.
     */
    override fun fragmentFocusRedirect() {
        binding?.playIndicator?.requestFocus()
    }

    override fun hasNavigationBar(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = MediaPurchaseFragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //Get passed data
        val media = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable("media", MediaDataModel::class.java)
        } else {
            arguments?.getParcelable<MediaDataModel>("media")
        } ?: return

        loadMediaData(media)
    }

    override fun onResume() {
        super.onResume()
        // Starts a Countly view named "VOD Purchase" on every resume, so returning from the
        // barcode screen records the view again.
        Countly.sharedInstance()?.views()?.startAutoStoppedView("VOD Purchase")
    }

    private fun loadMediaData(media: MediaDataModel) {
        //Create view model of the selected media to load play data.
        var viewModelFactory =
            MediaViewModel.Factory(MediaViewModelParams(resources, "media-playable", media.id.toString()))
        // The provider is scoped to this fragment, so the same MediaViewModel is returned if the
        // view is rebuilt; setObservables must run after this assignment because it reads
        // viewModel.
        viewModel = ViewModelProvider(this, viewModelFactory)[MediaViewModel::class.java]
        setObservables()


        //Load media data
        binding?.let {
            it.title.text = media.title
            // Genres with no name become empty entries, so names Drama, null, Comedy render as
            // "Drama, , Comedy".
            it.textGenre.text = media.genres?.joinToString(", ") { data -> data.name ?: "" }
            it.movieContent.text = media.description
            // Directors need an exact "Director" department; the cast line below takes both
            // "Actor" and "Acting".
            it.textMovieDirector.text = media.casts?.filter { data -> data.department == "Director" }?.joinToString(", ") { data -> data.name }
            it.textMovieCast.text = media.casts?.filter { data -> (data.department == "Actor") || (data.department == "Acting") }?.joinToString(", ") { file -> file.name }
            // If the OMS configuration or the base price is missing, the null value is passed
            // straight into the format arguments.
            it.moviePrice.text = getString(
                R.string.movie_price,
                SharedManager.safeOmsConfiguration()?.currency?.currencySymbol,
                media.prices?.baseBuyPrice
            )
        }

        //Load  logos
        val logoUrl = media.broadcaster?.profilePath?.let { videoStorageUrl(it) }
        Timber.v("URL ==> $logoUrl")
        binding?.contentProviderImageView?.load(logoUrl)
        binding?.payPerViewDescription?.text = media.templates?.payPerViewMsg

        // Only the first package is offered; the package container is made visible only when such
        // a package exists.
        media.packages?.firstOrNull()?.let { videoPackage ->
            binding?.let {
                it.packageContainer.visibility = VISIBLE
                it.packagePrice.text = getString(
                    R.string.movie_package_price,
                    SharedManager.safeOmsConfiguration()?.currency?.currencySymbol,
                    videoPackage.cost
                )
                it.packageDescriptionText.text = videoPackage.description
                it.packageCode.text = videoPackage.code
            }
        }

        val backIvUrl = media.backdropPath?.let { videoStorageUrl(it) }
        binding?.ivImageViewBack?.load(backIvUrl) {
            // Shows the placeholder drawable when the backdrop fails to load, including when no
            // backdrop path exists.
            error(com.syveria.resources.R.drawable.media_placeholder)
        }

        binding?.playIndicator?.requestFocus()

        // A purchase starts only when a base buy price exists; otherwise the tap is just logged.
        // The bundle holds the redirect and activation text for the next screen, and
        // createPaymentRequest adds the transaction fields before navigating.
        binding?.btnBuyPayPerView?.setOnClickListener {
            val buyPrice = media.prices?.baseBuyPrice
            buyPrice?.let { price ->
                val payload = mapOf(
                    "movieId" to (media.uuid ?: ""), "clientPlatform" to "iptv"
                )
                val data = Bundle().apply {
                    putString("redirectTo", "movie")
                    putString("media_id", media.id.toString())
                    putString("type", "vod_pay_per_view")
                    putString("title", "Movie Activation Guide")
                    putString("description", media.templates?.payPerViewActivationMsg ?: "")
                    putString("logo", media.broadcaster?.profilePath?.let { videoStorageUrl(it) })
                }
                createPaymentRequest("vod_pay_per_view", amount = price, payload, data)
            } ?: run {
                Timber.v("Unable to find amount.")
            }
        }

        // Uses the same first package shown above; when that package has no cost, the tap does
        // nothing and logs nothing.
        binding?.btnPurchasePackage?.setOnClickListener {
            media.packages?.firstOrNull()?.let {
                val payload = mapOf(
                    "videoPackageCode" to (it.code ?: ""), "clientPlatform" to "iptv"
                )
                val amount = it.cost
                amount?.let { cost ->
                    val data = Bundle().apply {
                        putString("redirectTo", "movie")
                        putString("media_id", media.id.toString())
                        putString("type", "vod_package")
                        putString("title", "Package Activation Guide")
                        putString("description", media.templates?.packageActivationMsg ?: "")
                        putString(
                            "logo", media.broadcaster?.profilePath?.let { videoStorageUrl(it) })
                    }
                    createPaymentRequest("vod_package", amount = cost, payload, data)
                }
            }
        }
    }

    /**
     * PLAYER STATE LISTENER: DRIVES THE LOADING INDICATOR AND PLAYER RELOADS
     */
    private val stateChangeListener =
        object : PlayerStateChangeListener {

            // One job is shared by all branches and holds either a pending reload or a delayed
            // loading indicator; later states cancel it or replace it.
            var bufferQueue: Job? = null

            // The checks run in order: an unexpected idle triggers a reload, a state other than
            // BUFFERING cancels pending work, UDP buffering triggers a delayed reload, and any
            // other case updates the loading indicator. The two early returns skip the indicator
            // update.
            override fun onStateChanged(oldState: PlayerState, newState: PlayerState) {
                // Force a reload when the player drops to idle without being stopped.
                val engine = binding?.videoView?.engine()
                // READY to IDLE while the engine is not stopped counts as an unexpected drop, so a
                // reload is launched at once.
                if (oldState == PlayerState.READY && newState == PlayerState.IDLE &&
                    engine != null && !engine.isPlayerStopped()
                ) {
                    Timber.v("Restart the playback when became ideal.")
                    bufferQueue = lifecycleScope.launch {
                        (binding?.videoView?.engine() as? SecurePlayer)?.forcePlayerReload()
                    }
                    return
                }

                // Cancels the pending job as soon as buffering ends. For example, buffering that
                // turns READY after 1.5 s never shows the indicator.
                if (newState != PlayerState.BUFFERING) {
                    bufferQueue?.cancel()
                }

                // For UDP media items, reload the player and resume after a short delay when it starts buffering.
                val safeEngine = binding?.videoView?.engine() as? SecurePlayer
                // For UDP items, a drop from READY into BUFFERING schedules a reload and resume
                // after 2 s. Any non-buffering state before then cancels it through the check
                // above.
                if (
                    safeEngine != null && safeEngine.isUdpMediaItem() &&
                    oldState == PlayerState.READY && newState == PlayerState.BUFFERING
                ) {
                    bufferQueue = lifecycleScope.launch {
                        delay(2000L)
                        safeEngine.forcePlayerReload()
                        binding?.videoView?.resume()
                    }
                    return
                }

                // Update the loading indicator
                when (newState) {
                    // Example: buffering for 2.5 s shows the indicator at the 2 s mark, and READY
                    // then hides it; buffering for 1.5 s shows nothing.
                    PlayerState.BUFFERING -> {
                        // Show loading only if buffering lasts past the delay
                        bufferQueue?.cancel()
                        bufferQueue = lifecycleScope.launch {
                            delay(2000L) //Add 2s delay
                            binding?.videoView?.loading(true)
                        }
                    }

                    // Unlike the buffering branch, the existing job is not cancelled before it is
                    // replaced here.
                    PlayerState.LOADING -> {
                        // Show loading only if loading lasts past the delay
                        bufferQueue = lifecycleScope.launch {
                            delay(1000L) //Add 1s delay
                            binding?.videoView?.loading(true)
                        }
                    }

                    // Hides the indicator and shows the video surface once playback is ready.
                    PlayerState.READY -> {
                        binding?.videoView?.loading(false)
                        binding?.videoView?.videoView(true)
                    }

                    else -> {}
                }
            }
        }

    private fun setObservables() {
        // Bound to the view lifecycle, so updates stop when the view is destroyed even though the
        // ViewModel lives on.
        viewModel?.data?.observe(viewLifecycleOwner) { playData ->

            val sources = playData?.video?.mediaSources
            // The player is set up when the source list is null or non-empty; an empty list skips
            // everything. A null list still initializes the player, but no source is selected, so
            // nothing plays.
            if (sources == null || sources.isNotEmpty()) {
                //Init player
                initQuickPlayer()

                // Prioritize formats: DASH Video -> HLS Video -> any non-text source
                var selectedMediaSource = sources?.firstOrNull {
                    it.mimeType?.contains("dash+xml") == true
                } ?: sources?.firstOrNull {
                    it.mimeType?.contains("vnd.apple.mpegurl") == true
                } ?: sources?.firstOrNull {
                    it.mimeType?.contains("text") == false
                }

                // Play the selected media source
                selectedMediaSource?.url?.let { videoUrl ->
                    val streamUrl = videoStorageUrl(videoUrl)
                    streamUrl?.let { validUrl ->
                        binding?.videoView?.visibility = VISIBLE
                        binding?.videoView?.play(SecureMediaItem(validUrl))

                        lifecycleScope.launch {
                        }
                    }
                }

            }
        }
    }

    /**
     * CREATE PAYMENT TRANSACTION REQUEST
     */
    private fun createPaymentRequest(
        type: String,
        amount: String,
        extra: Map<String, String>,
        data: Bundle
    ) {
        // Drops the call while an earlier transaction has no response yet.
        if (isLoading) return
        isLoading = true
        val request = WalletTransactionRequest(amount, type, true, extra)
        OmsManager.walletTransactionCreate(request, object : Callback<WalletCreateResponse> {
            override fun onResponse(
                call: Call<WalletCreateResponse>,
                response: Response<WalletCreateResponse>
            ) {
                // The success path, the error path and onFailure all reset the flag and both
                // buttons' loading state.
                isLoading = false
                binding?.btnBuyPayPerView?.setLoading(false)
                binding?.btnPurchasePackage?.setLoading(false)
                val responseBody = response.body()
                if (response.isSuccessful && responseBody != null) {
                    // The returned amount overrides anything in the bundle; it falls back to 0
                    // when the field is null.
                    val transactionAmount = response.body()?.amount ?: 0L
                    data.putLong("amount", transactionAmount)
                    data.putString("traceNumber", responseBody.traceNumber.toString())
                    data.putString("productCode", responseBody.productCode.toString())
                    // The response can arrive after the fragment has left its activity; without
                    // this check, findNavController would throw.
                    if (isAdded) findNavController().navigate(R.id.nav_gpay_barcode, data)
                } else {
                    // The error body is parsed into an API error with the HTTP code. With no body,
                    // no message is shown.
                    val errorMessage = response.errorBody()?.string()
                    val apiError = errorMessage?.toApiError(response.code())
                    apiError?.let {
                        binding?.textError?.apiErrorMessage(apiError.message)
                    }
                }
            }

            override fun onFailure(call: Call<WalletCreateResponse>, t: Throwable) {
                // Transport failures are reported to Countly with the call's segmentation before
                // the error text is shown.
                Countly.sharedInstance()?.crashes()?.recordHandledException(t, call.toSegmentation())
                t.printStackTrace()
                isLoading = false
                binding?.btnBuyPayPerView?.setLoading(false)
                binding?.btnPurchasePackage?.setLoading(false)
                binding?.textError?.apiErrorMessage(NetworkRequestError(t).message)
            }
        })
    }

    /**
     * Initialize the quick player
     */
    private fun initQuickPlayer() {
        // The engine comes from SharedManager and may be null, so the listener below is attached
        // only when it exists.
        val player = SharedManager.preparePlayerEngine(requireContext())

        // Configure the video view for VOD playback
        binding?.videoView?.initVideoView(player,
            PlayerInitOption(
                activity,
                PlayerContentType.VOD,
                aspectRatio = StoreKey.VIDEO_ASPECT_RATIO.asString(),
                preferAudioLanguage = StoreKey.PLAYER_PREFER_AUDIO_LANGUAGE.asString(),
                preferSubTitleLanguage = StoreKey.PLAYER_SUB_TITLE_DEFAULT_LANGUAGE.asString(),
                requestUserAgent = StoreKey.SYVERIA_USER_AGENT.asString(),
                exoLoadController = ExoHelper().loadControlProfile(LoadControlProfile.LIVE_TURBO_MODE)
            )
        )

        //Enable player state change listener for loading indicator and reloads.
        player?.playerStateChangeListener = stateChangeListener

        //Hide the loading indicator
        binding?.videoView?.loading(false)
    }

    override fun onPause() {
        super.onPause()
        // Playback pauses whenever the fragment leaves the foreground.
        binding?.videoView?.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The video view is released only when the fragment itself is destroyed, not when its view
        // is.
        binding?.videoView?.destroy()
    }
}
