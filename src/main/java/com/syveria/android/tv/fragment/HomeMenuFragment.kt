/*
 * Runs the TV home screen: a grid of menu tiles beside a small live-channel preview player. Each
 * onResume rebuilds the player, greets the signed-in account and runs a subscription check that
 * sets smsSubscriptionEnabled; that flag gates most tile clicks and whether the preview plays.
 * startHomePlayer then picks a channel, either the first channel-history entry or the configured
 * home channel after a back-press reset, and loadChannel fetches its play data and either plays it
 * or shows a block view. onPause and onDestroyView stop playback, and every view access goes
 * through the nullable _binding.
 */
package com.syveria.android.tv.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.google.gson.JsonParser
import ly.count.android.sdk.Countly
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.model.EpgChannel
import com.syveria.android.sdk.model.toApiError
import com.syveria.android.sdk.network.ChannelPlayResponse
import com.syveria.android.sdk.network.OmsManager
import com.syveria.android.sdk.player.SecureMediaItem
import com.syveria.android.sdk.player.engine.PlayerInitOption
import com.syveria.android.sdk.player.exo.ExoHelper
import com.syveria.android.sdk.player.exo.ExoPlayerLiveStateListener
import com.syveria.android.sdk.player.exo.LoadControlProfile
import com.syveria.android.sdk.player.exo.PlayerContentType
import com.syveria.android.sdk.player.model.BlockMessage
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.sdk.utils.format
import com.syveria.android.tv.databinding.HomeMenuFragmentBinding
import com.syveria.resources.R
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject
import timber.log.Timber
import java.io.IOException
import java.util.Date

/**
 * Home menu screen with no navigation bar, pairing a preview player with navigation tiles whose
 * clicks depend on the subscription result.
 */
class HomeMenuFragment : BaseFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; every access uses ?. so network
     * callbacks that arrive after the view is gone do nothing.
     */
    private var _binding: HomeMenuFragmentBinding? = null
    /**
     * Keeps validation requests from overlapping: set before the request is enqueued and cleared
     * in both OkHttp callbacks.
     */
    private var loading = false
    override fun hasNavigationBar(): Boolean = false

    /**
     * Starts false and becomes true only when validation is switched off or the service reports
     * "Active"; click listeners read it at click time, so tiles wired once in initLayouts follow
     * later changes.
     */
    private var smsSubscriptionEnabled = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        _binding = HomeMenuFragmentBinding.inflate(inflater, container, false)
        return _binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initLayouts()
        // Disabling itself first stops repeated presses from re-entering; the stored reset flag
        // makes the next startHomePlayer tune the configured home channel instead of the history
        // channel.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                this.isEnabled = false
                StoreKey.HOME_MENU_CHANNEL_RESET.putBoolean(true)
                findNavController().popBackStack()
            }
        }
        // Bound to viewLifecycleOwner, so the callback is removed when this view is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, callback)
    }

    /**
     * Runs on every resume because onPause stops the player with clear; options come from stored
     * preferences, and the live state listener is attached only after initVideoView.
     */
    private fun initPlayer() {
        _binding?.videoView?.hideBlockView()
        val player = SharedManager.preparePlayerEngine(context = requireContext())
        _binding?.videoView?.initVideoView(engine = player,
            option = PlayerInitOption(
                aspectRatio = StoreKey.VIDEO_ASPECT_RATIO.asString(),
                preferAudioLanguage = StoreKey.PLAYER_PREFER_AUDIO_LANGUAGE.asString(),
                preferSubTitleLanguage = StoreKey.PLAYER_SUB_TITLE_DEFAULT_LANGUAGE.asString(),
                playerWaterMark = SharedManager.safeOmsConfiguration()?.watermarkSettings?.toWaterMark(),
                requestUserAgent = StoreKey.SYVERIA_USER_AGENT.asString(),
                contentType = PlayerContentType.CHANNEL,
                exoLoadController = ExoHelper().loadControlProfile(LoadControlProfile.LIVE)
            ))
        player?.playerStateChangeListener = ExoPlayerLiveStateListener(videoView = _binding?.videoView)
        _binding?.bannerImageView?.fetchBannerAds()
    }

    override fun onResume() {
        super.onResume()
        // With validation on, the menu stays locked until a fresh response arrives; with it off,
        // smsExternalValidation unlocks it at once.
        if (SharedManager.local.uiSubscriptionValidation) {
            smsSubscriptionEnabled = false
        }
        Countly.sharedInstance()?.views()?.startAutoStoppedView("Home Menu")
        parentActivity()?.closeNavigationMenu()
        initPlayer()
        // With no signed-in account, neither validation nor startHomePlayer runs, so the flag
        // keeps the false value left by onPause.
        SharedManager.authAccount()?.let { user ->
            _binding?.textName?.text = getString(R.string.auth_hello_username, user.name)
            // A null username is sent as an empty UserId.
            smsExternalValidation(user.username ?: "")
        }
        _binding?.dateTimeView?.resume()
        _binding?.bannerImageView?.fetchBannerAds()
    }

    /**
     * Eco mode pauses the preview; leaving it resumes with prepare = true so the stream is
     * prepared again.
     */
    override fun ecoModeEnter() {
        _binding?.videoView?.pause()
    }

    override fun ecoModeExit() {
        _binding?.videoView?.resume(prepare = true)
    }

    override fun onPause() {
        super.onPause()
        // Locks the menu again, releases the clock, cancels banner refresh and stops the player
        // with clear; initPlayer rebuilds it on the next resume.
        smsSubscriptionEnabled = false
        _binding?.dateTimeView?.release()
        _binding?.bannerImageView?.cancelScheduleRefresh()
        _binding?.videoView?.pause()
        _binding?.videoView?.stop(clear = true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The player is stopped and destroyed while the binding still exists, and only then is the
        // binding dropped.
        _binding?.videoView?.stop(clear = true)
        _binding?.videoView?.destroy()
        _binding = null
    }

    // Asks the subscriber service whether the account is active before the menu and player are unlocked
    private fun smsExternalValidation(user: String) {
        // Validation switched off: unlock and start the preview with no network call.
        if (!SharedManager.local.uiSubscriptionValidation) {
            smsSubscriptionEnabled = true
            startHomePlayer()
            return
        }
        // A request already in flight makes this call a no-op; its own response will call
        // startHomePlayer.
        if (loading) return
        loading = true
        // Payload shape: an object with "Request" (requestDate, extTransactionId, systemId,
        // password) and "GetCustomerList" (Mobile, UserId).
        val jsonObject = JSONObject()
        val requestObject = JSONObject()
        requestObject.put("requestDate",
            Date().format("yyyy-MM-dd'T'HH:mm:ss"))
        requestObject.put("extTransactionId", "-99999")
        requestObject.put("systemId", "<SYSTEM_ID>")
        requestObject.put("password", "<PASSWORD>")
        jsonObject.put("Request", requestObject)
        val customerObject = JSONObject()
        customerObject.put("Mobile", "")
        customerObject.put("UserId", user)
        jsonObject.put("GetCustomerList", customerObject)
        // Only the customer part of the payload is logged.
        Timber.v("Payload: $customerObject")
        val client = OkHttpClient()
        val mediaType = "application/json; charset=utf-8".toMediaTypeOrNull()
        val body: RequestBody = jsonObject.toString().toRequestBody(mediaType)
        val request: Request = Request.Builder()
            .url("https://admin.billing.example/api/IVRService.asmx/GetCustomerDetailsV1")
            .post(body)
            .build()
        // OkHttp runs these callbacks on a background thread, so player and view work is posted
        // with runOnUiThread; if the fragment is detached, activity is null and the post is
        // skipped.
        client.newCall(request).enqueue(object : Callback {
            // Only the loading flag is reset; startHomePlayer is not called, so the preview
            // neither plays nor shows the block view.
            override fun onFailure(call: Call, e: IOException) {
                e.printStackTrace()
                loading = false
            }

            override fun onResponse(call: Call, response: Response) {
                loading = false
                // With a null body nothing else happens, and the preview is left unstarted.
                response.body?.string()?.let { data ->
                    Timber.v("data: $data")
                    try {
                        val parser = JsonParser.parseString(data)
                        val jsonObject = parser.asJsonObject
                        // Expects an object with "d" holding "Status"; only an exact,
                        // case-sensitive "Active" unlocks, and any other status sets the flag to
                        // false.
                        smsSubscriptionEnabled =
                            "Active" == jsonObject.get("d").asJsonObject.get("Status").asString
                        activity?.runOnUiThread {
                            startHomePlayer()
                        }
                    } catch (ignored: Exception) {
                        ignored.printStackTrace()
                        activity?.runOnUiThread {
                            startHomePlayer()
                        }
                    }
                }
            }
        })
    }

    /**
     * Focus moves to the preview first, so the D-pad starts there whether the channel plays or the
     * block view shows.
     */
    private fun startHomePlayer() {
        _binding?.playerContainerView?.requestFocus()
        // While locked, a 401 block message covers the preview and no channel request is made.
        if (!smsSubscriptionEnabled) {
            _binding?.videoView?.showBlockView(
                BlockMessage(
                    textSize = context?.resources?.getDimension(R.dimen.font_sm),
                    code = "401",
                    message = "User is not active."
                )
            )
            return
        }
        Timber.v("Recent: ${StoreKey.CHANNEL_HISTORY_LIST.asString()}")
        // History is the default; the reset flag overrides it even when no home channel matches,
        // and then selected is null and nothing loads.
        var selected = channelFromLastHistory()
        if (StoreKey.HOME_MENU_CHANNEL_RESET.asBoolean()) {
            StoreKey.HOME_MENU_CHANNEL_RESET.putBoolean(false)
            // The configured home channel is a string parsed to Int and matched against channelNo,
            // not id; for example "5" selects the channel whose channelNo is 5, while a
            // non-numeric value gives null.
            val channel = SharedManager.safeOmsConfiguration()?.appHomeChannelNumber
                ?.let { channel -> channel.toIntOrNull() }?.let { channelNum ->
                    SharedManager.safeChannels().find { it.channelNo == channelNum }
                }
            selected = channel
        }
        selected?.let { selected ->
            _binding?.bannerImageView?.setChannelId(selected.id)
            loadChannel(channelId = selected.id.toString())
            // The click checks the flag again, so the full-screen player opens only while
            // unlocked, with the channel id passed as a string.
            _binding?.playerContainerView?.setOnClickListener {
                if (smsSubscriptionEnabled) {
                    findNavController().navigate(com.syveria.android.tv.R.id.nav_channel_play, bundleOf(
                        "channel_id" to selected.id.toString()
                    ))
                }
            }
        }
    }

    /**
     * History is a ";"-separated string of channel ids, and only the first entry is used; "42;17"
     * yields id 42, while an empty string splits to [""], which parses to null and finds nothing.
     */
    private fun channelFromLastHistory(): EpgChannel? {
        val recentListOfChannels: List<String> =
            StoreKey.CHANNEL_HISTORY_LIST.asString().split(";")
        val recentChannelId = recentListOfChannels.firstOrNull()?.toLongOrNull()
        // The null check inside the predicate makes an unparsable entry match no channel instead
        // of failing.
        return SharedManager.safeChannels().find { recentChannelId != null && it.id == recentChannelId }
    }

    /**
     * Requests play data for one channel; each response stops the current playback before deciding
     * what to show.
     */
    private fun loadChannel(channelId: String) {
        OmsManager.channelPlayContent(channelId = channelId,
            viewingActivityData = emptyMap(),
            object : retrofit2.Callback<ChannelPlayResponse> {
                override fun onResponse(call: retrofit2.Call<ChannelPlayResponse>,
                                        response: retrofit2.Response<ChannelPlayResponse>) {
                    _binding?.videoView?.stop(clear = true)
                    if (response.isSuccessful) {
                        val channel = response.body()?.data
                        // The parent activity is told about the channel even when it is null.
                        parentActivity()?.onEpgChannelChanged(channel)
                        // Blocks when there is no channel or neither a stream URL nor a deep link;
                        // the message is built by string concatenation, so null parts appear as
                        // "null", e.g. "Off air ( 5 : News )".
                        if (channel == null || (channel.channelUrl == null && channel.meta?.deepLinkUrl == null)) {
                            _binding?.videoView?.showBlockView(BlockMessage(
                                backgroundColor = Color.BLACK,
                                code = response.body()?.title,
                                message = response.body()?.message + " ( " + channel?.channelNo + " : " + channel?.localizedName + " )"))
                            return
                        }
                        // A missing content rating counts as 0 when checked against the profile
                        // restriction.
                        val restricted =
                            SharedManager.authProfileRestricted(channel.contentRating ?: 0)
                        val channelUrl = channel.channelUrl()
                        // Playback starts only with a resolved URL and an unrestricted profile;
                        // otherwise the player stays stopped and no block view is shown here.
                        if (channelUrl != null && !restricted) {
                            _binding?.videoView?.hideBlockView()
                            _binding?.videoView?.loading(true)
                            _binding?.videoView?.play(
                                SecureMediaItem(
                                    url = channelUrl,
                                )
                            )
                        }
                    } else {
                        // The error body is parsed into an API error, falling back to the HTTP
                        // code and status message when parsing yields nothing.
                        val apiError = response.errorBody()?.string()?.toApiError(response.code())
                        _binding?.videoView?.showBlockView(BlockMessage(
                            backgroundColor = Color.BLACK,
                            code = apiError?.title ?: response.code().toString(),
                            message = apiError?.message ?: response.message()))
                    }
                }

                // A network failure is only logged; the view keeps whatever it showed before.
                override fun onFailure(call: retrofit2.Call<ChannelPlayResponse>, t: Throwable) {
                    t.printStackTrace()
                }
            })
    }

    /**
     * Called once per view from onViewCreated; each tile gets its text, icon, background and click
     * action, and all but Settings check smsSubscriptionEnabled when clicked.
     */
    private fun initLayouts() {
        // =====================
        // LIVE TV
        // =====================
        _binding?.homeMenuLive?.apply {
            // Live TV opens the channel list with navigation "LIVE_TV".
            menuName.text = getString(R.string.home_tv)
            menuIcon.setImageResource(com.syveria.android.tv.R.drawable.ic_menu_tv)
            menuContainer.background = context?.let {
                ContextCompat.getDrawable(it, com.syveria.android.tv.R.drawable.menu_gradient_1)
            }
            root.setOnClickListener {
                if (smsSubscriptionEnabled) {
                    findNavController()
                        .navigate(
                            com.syveria.android.tv.R.id.home_channels,
                            bundleOf("navigation" to "LIVE_TV")
                        )
                }
            }
        }

        // =====================
        // MOVIES
        // =====================
        _binding?.homeMenuOnDemand?.apply {
            menuName.text = getString(R.string.home_movies)
            menuIcon.setImageResource(com.syveria.android.tv.R.drawable.ic_menu_video)
            menuContainer.background = context?.let {
                ContextCompat.getDrawable(it, com.syveria.android.tv.R.drawable.menu_gradient_2)
            }
            root.setOnClickListener {
                if (smsSubscriptionEnabled) {
                    findNavController()
                        .navigate(
                            com.syveria.android.tv.R.id.home_movies,
                            bundleOf("navigation" to "VOD")
                        )
                }
            }
        }

        // =====================
        // FAVORITES
        // =====================
        _binding?.homeMenuReminder?.apply {
            // Favorites, Catchup and EPG Guide share nav_home_fragment, told apart by the
            // "navigation" argument.
            menuName.text = "Favorites"
            menuIcon.setImageResource(R.drawable.ic_bookmark_outline)
            menuContainer.background = context?.let {
                ContextCompat.getDrawable(it, com.syveria.android.tv.R.drawable.menu_gradient_3)
            }
            root.setOnClickListener {
                if (smsSubscriptionEnabled) {
                    findNavController()
                        .navigate(
                            com.syveria.android.tv.R.id.nav_home_fragment,
                            bundleOf("navigation" to "LIVE_TV")
                        )
                }
            }
        }

        // =====================
        // MART
        // =====================
        _binding?.homeMenuMart?.apply {
            // Image-only tile: the label and icon are hidden and the image fills the container on
            // a white background.
            menuName.text = ""
            menuContainer.setBackgroundColor(Color.WHITE)
            menuContainer.setImageResource(com.syveria.android.tv.R.drawable.mb_menu_mart)
            menuContainer.scaleType = ImageView.ScaleType.FIT_CENTER
            menuIcon.visibility = View.GONE
            menuName.visibility = View.GONE
            root.setOnClickListener {
                if (smsSubscriptionEnabled) {
                    // Launches another installed app; if it is not installed,
                    // getLaunchIntentForPackage returns null and the click does nothing.
                    activity?.packageManager
                        ?.getLaunchIntentForPackage("com.meghbela.mart")
                        ?.let { startActivity(it) }
                }
            }
        }

        // =====================
        // CATCHUP
        // =====================
        _binding?.homeMenuCatchup?.apply {
            menuName.text = "Catchup"
            menuIcon.setImageResource(com.syveria.android.tv.R.drawable.ic_menu_recordings)
            menuContainer.background = context?.let {
                ContextCompat.getDrawable(it, com.syveria.android.tv.R.drawable.menu_gradient_5)
            }
            root.setOnClickListener {
                if (smsSubscriptionEnabled) {
                    findNavController()
                        .navigate(
                            com.syveria.android.tv.R.id.nav_home_fragment,
                            bundleOf("navigation" to "CATCHUP_TV")
                        )
                }
            }
        }

        // =====================
        // EPG
        // =====================
        _binding?.homeMenuPVR?.apply {
            menuName.text = "EPG Guide"
            menuIcon.setImageResource(com.syveria.resources.R.drawable.ic_device_tv_old)
            menuContainer.background = context?.let {
                ContextCompat.getDrawable(it, com.syveria.android.tv.R.drawable.menu_gradient_6)
            }
            root.setOnClickListener {
                if (smsSubscriptionEnabled) {
                    findNavController()
                        .navigate(
                            com.syveria.android.tv.R.id.nav_home_fragment,
                            bundleOf("navigation" to "TV_GUIDE")
                        )
                }
            }
        }

        // =====================
        // STORE
        // =====================
        _binding?.homeMenuStore?.apply {
            menuName.text = "Apps"
            menuIcon.setImageResource(com.syveria.android.tv.R.drawable.ic_menu_store)
            menuContainer.background = context?.let {
                ContextCompat.getDrawable(it, com.syveria.android.tv.R.drawable.menu_gradient_7)
            }
            root.setOnClickListener {
                if (smsSubscriptionEnabled) {
                    findNavController().navigate(com.syveria.android.tv.R.id.nav_applications)
                }
            }
        }

        // =====================
        // SETTINGS
        // =====================
        _binding?.homeMenuSettings?.apply {
            menuName.text = getString(R.string.settings)
            menuIcon.setImageResource(R.drawable.prefs_settings)
            menuContainer.background = context?.let {
                ContextCompat.getDrawable(it, com.syveria.android.tv.R.drawable.menu_gradient_8)
            }
            root.setOnClickListener {
                // Settings is never gated; it opens in either state and receives the current flag
                // as "optionNavigationBar".
                findNavController()
                    .navigate(
                        com.syveria.android.tv.R.id.home_settings_root,
                        bundleOf(
                            "navigation" to "SETTINGS",
                            "optionNavigationBar" to smsSubscriptionEnabled
                        )
                    )
            }
        }

        // =====================
        // EYE (HOME APP)
        // =====================
        _binding?.homeMenuEye?.apply {
            menuName.text = "Home"
            menuContainer.setImageResource(com.syveria.android.tv.R.drawable.mb_menu_eye)
            menuContainer.scaleType = ImageView.ScaleType.CENTER_CROP
            menuIcon.visibility = View.GONE
            menuName.visibility = View.GONE
            root.setOnClickListener {
                if (smsSubscriptionEnabled) {
                    // Same external-launch pattern as the Mart tile: nothing happens when the
                    // package has no launch intent.
                    activity?.packageManager
                        ?.getLaunchIntentForPackage("com.kapron.ap.aicamview.tv")
                        ?.let { startActivity(it) }
                }
            }
        }

        // =====================
        // ACCOUNT
        // =====================
        _binding?.homeMenuAccount?.apply {
            menuName.text = getString(R.string.account)
            menuIcon.setImageResource(R.drawable.navigation_account)
            menuContainer.background = context?.let {
                ContextCompat.getDrawable(it, com.syveria.android.tv.R.drawable.menu_gradient_10)
            }
            root.setOnClickListener {
                if (smsSubscriptionEnabled) {
                    // Account opens only while unlocked.
                    findNavController().navigate(com.syveria.android.tv.R.id.home_accounts)
                }
            }
        }

        // =====================
        // SMART HOME
        // =====================
        _binding?.homeMenuSmartHome?.apply {
            // The text is set but then hidden, since this tile shows only its image.
            menuName.text = getString(R.string.account)
            menuContainer.setImageResource(com.syveria.android.tv.R.drawable.mb_menu_smart_home)
            menuContainer.scaleType = ImageView.ScaleType.CENTER_CROP
            menuIcon.visibility = View.GONE
            menuName.visibility = View.GONE
            root.setOnClickListener {
                if (smsSubscriptionEnabled) {
                    // Smart Home and Games share the nav_games destination, told apart by the
                    // "title" and "type" arguments.
                    findNavController()
                        .navigate(
                            com.syveria.android.tv.R.id.nav_games,
                            bundleOf(
                                "title" to "MB SmartHomes",
                                "type" to "mb-smart-homes"
                            )
                        )
                }
            }
        }

        // =====================
        // GAMES
        // =====================
        _binding?.homeMenuGames?.apply {
            menuName.text = "Games"
            menuIcon.setImageResource(com.syveria.android.tv.R.drawable.ic_menu_video_call)
            menuContainer.background = context?.let {
                ContextCompat.getDrawable(it, com.syveria.android.tv.R.drawable.menu_gradient_12)
            }
            root.setOnClickListener {
                if (smsSubscriptionEnabled) {
                    findNavController()
                        .navigate(
                            com.syveria.android.tv.R.id.nav_games,
                            bundleOf(
                                "title" to "Games",
                                "type" to "games"
                            )
                        )
                }
            }
        }
    }

}
