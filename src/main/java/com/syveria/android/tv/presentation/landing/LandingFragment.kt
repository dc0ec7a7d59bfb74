/*
 * Drives the TV launcher home screen. It greets the signed-in account, connects buttons to
 * navigation destinations, fills up to six app tiles from the menu-content API and plays a
 * configured home channel in an embedded video view. Each resume re-checks the base package
 * subscription and rebuilds the player, and each pause stops playback, so the player runs only
 * between onResume and onPause. Retrofit callbacks read _binding with safe calls each time, so if
 * a response arrives after onDestroyView, its view updates are skipped. The cached subscription
 * answer decides what an app tile click does.
 */
package com.syveria.android.tv.presentation.landing

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.navigation.fragment.findNavController
import coil.Coil
import coil.request.ImageRequest
import ly.count.android.sdk.Countly
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.model.MenuContentModel
import com.syveria.android.sdk.model.toApiError
import com.syveria.android.sdk.network.AuthResponse
import com.syveria.android.sdk.network.ChannelPlayResponse
import com.syveria.android.sdk.network.OmsManager
import com.syveria.android.sdk.network.omsStorageUrl
import com.syveria.android.sdk.player.SecureMediaItem
import com.syveria.android.sdk.player.engine.PlayerInitOption
import com.syveria.android.sdk.player.exo.ExoHelper
import com.syveria.android.sdk.player.exo.ExoPlayerLiveStateListener
import com.syveria.android.sdk.player.exo.LoadControlProfile
import com.syveria.android.sdk.player.exo.PlayerContentType
import com.syveria.android.sdk.player.model.BlockMessage
import com.syveria.android.sdk.toSegmentation
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.tv.databinding.LandingFragmentBinding
import com.syveria.android.tv.fragment.BaseFragment
import com.syveria.android.tv.fragment.cas.CartFragmentDialog
import com.syveria.android.tv.launchApplication
import com.syveria.android.tv.tvApplication
import com.syveria.resources.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LandingFragment : BaseFragment() {

    /**
     * Holds the view binding from onCreateView until onDestroyView sets it back to null. Every
     * access uses a safe call because callbacks can outlive the view.
     */
    private var _binding: LandingFragmentBinding? = null
    /**
     * Has three states. It stays null until the subscription request answers and stays null if
     * that request fails. After an answer it is true for a successful HTTP response and false
     * otherwise.
     */
    private var hasSubscription: Boolean? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = LandingFragmentBinding.inflate(inflater, container, false)
        return _binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The side navigation menu is closed first because this screen reports no navigation bar.
        parentActivity()?.closeNavigationMenu(true)
        val user = SharedManager.authAccount()
        // The greeting is set only when an account is stored. Otherwise the layout's default text
        // stays.
        user?.let { account ->
            _binding?.textName?.text = getString(R.string.launcher_hi, account.name, account.username)
        }

        // Gives the primary button initial D-pad focus so the remote starts on the channels entry.
        _binding?.btnPrimaryLayout?.requestFocus()
        _binding?.btnPrimaryLayout?.setOnClickListener {
            findNavController().navigate(com.syveria.android.tv.R.id.home_channels)
        }

        _binding?.btnNotifications?.setOnClickListener {
            // Passes the same navigation arguments as the settings button below, but to the
            // accounts destination.
            findNavController().navigate(com.syveria.android.tv.R.id.home_accounts, Bundle().apply {
                putString("navigation", "SETTINGS")
                putBoolean("optionNavigationBar", false)
            })
        }

        _binding?.btnSettings?.setOnClickListener {
            findNavController().navigate(com.syveria.android.tv.R.id.home_settings_root, Bundle().apply {
                putString("navigation", "SETTINGS")
                putBoolean("optionNavigationBar", false)
            })
        }

        _binding?.bannerImageView?.fetchBannerAds()

        // Items are kept only when their platform is IPTV (in any letter case) and their placement
        // is LAUNCHER. They are then ordered by position, and Kotlin's compareBy puts null
        // positions first. Each item is matched by index to one of six fixed buttons. For example,
        // eight matching items fill btnOne to btnSix and drop the last two. Two items fill only
        // btnOne and btnTwo and leave the rest untouched.
        OmsManager.menuContents(object : Callback<List<MenuContentModel>> {
            override fun onFailure(call: Call<List<MenuContentModel>>, t: Throwable) {
                t.printStackTrace()
            }

            override fun onResponse(
                call: Call<List<MenuContentModel>>,
                response: Response<List<MenuContentModel>>
            ) {
                val appIds = listOf(
                    com.syveria.android.tv.R.id.btnOne,
                    com.syveria.android.tv.R.id.btnTwo,
                    com.syveria.android.tv.R.id.btnThree,
                    com.syveria.android.tv.R.id.btnFour,
                    com.syveria.android.tv.R.id.btnFive,
                    com.syveria.android.tv.R.id.btnSix,
                )
                response.body()?.filter {
                    it.platform?.uppercase() == "IPTV" &&
                            it.meta?.placement == "LAUNCHER"
                }
                    ?.sortedWith(compareBy(MenuContentModel::position))
                    ?.forEachIndexed { index, appModel ->
                        appIds.getOrNull(index)?.let {
                            // The view lookup happens when the response arrives, so a destroyed
                            // view gives a null binding. loadApplication accepts that null.
                            loadApplication(appModel, _binding?.root?.findViewById(it))
                        }
                    }
            }
        })
    }

    /**
     * Runs on every resume. Each time, it builds a fresh engine from the stored player
     * preferences, using the LIVE load-control profile and any configured watermark, and then
     * looks up the home channel.
     */
    private fun initPlayer() {
        _binding?.videoView?.hideBlockView()
        requireContext().let { mContext ->
            val playerEngine = SharedManager.preparePlayerEngine(mContext)
            _binding?.videoView?.initVideoView(
                engine = playerEngine,
                option = PlayerInitOption(
                    contentType = PlayerContentType.CHANNEL,
                    aspectRatio = StoreKey.VIDEO_ASPECT_RATIO.asString(),
                    preferAudioLanguage = StoreKey.PLAYER_PREFER_AUDIO_LANGUAGE.asString(),
                    preferSubTitleLanguage = StoreKey.PLAYER_SUB_TITLE_DEFAULT_LANGUAGE.asString(),
                    requestUserAgent = StoreKey.SYVERIA_USER_AGENT.asString(),
                    playerWaterMark = SharedManager.safeOmsConfiguration()?.watermarkSettings?.toWaterMark(),
                    exoLoadController = ExoHelper().loadControlProfile(LoadControlProfile.LIVE)
                )
            )

            // Live state changes are reported back into this screen's video view.
            playerEngine?.playerStateChangeListener = ExoPlayerLiveStateListener(videoView = _binding?.videoView)
        }


        // The configured home channel number is parsed as an Int, so a missing or non-numeric
        // value gives null. That null leads to the "Channel not found." block. Otherwise the first
        // cached channel with that number is played by its id.
        val channelNo = SharedManager.safeOmsConfiguration()?.appHomeChannelNumber?.toIntOrNull()
        val channel = channelNo?.let { number -> SharedManager.safeChannels().find { it.channelNo == number } }
        if (channel != null) {
            loadChannel(channel.id.toString())
        } else {
            context?.let {
                // Sits inside context?.let because resources needs the fragment to be attached.
                _binding?.videoView?.showBlockView(BlockMessage(message = "Channel not found.", textSize = resources.getDimension(R.dimen.font_sm), code = "401"))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The subscription request is started before the player so tile clicks are gated on a
        // fresh answer. Clicks are ignored until that answer arrives.
        authAccountSubscription()
        Countly.sharedInstance()?.views()?.startAutoStoppedView("Home Menu")
        initPlayer()
    }

    override fun onPause() {
        super.onPause()
        // Pauses and then stops with true. initPlayer builds the player again on the next resume.
        _binding?.videoView?.pause()
        _binding?.videoView?.stop(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The video view is destroyed before the binding is cleared, while it can still be
        // reached.
        _binding?.videoView?.destroy()
        _binding = null
    }

    private fun authAccountSubscription() {
        // Asks only about PRODUCT_BASE_PACKAGE. On failure hasSubscription keeps its previous
        // value, which stays null on the first visit, and the error is recorded in Countly.
        OmsManager.authAccountSubscription(
            mapOf("type" to "PRODUCT_BASE_PACKAGE"),
            object : Callback<AuthResponse> {
                override fun onFailure(call: Call<AuthResponse>, t: Throwable) {
                    Countly.sharedInstance()?.crashes()?.recordHandledException(t, call.toSegmentation())
                    t.printStackTrace()
                }

                override fun onResponse(
                    call: Call<AuthResponse>, response: Response<AuthResponse>
                ) {
                    hasSubscription = response.isSuccessful
                }
            }
        )
    }


    private fun loadChannel(channelId: String) {
        // Requests playback data for one channel. Any earlier stream is stopped before the
        // response is examined.
        OmsManager.channelPlayContent(channelId, emptyMap(), object : Callback<ChannelPlayResponse> {
                override fun onFailure(call: Call<ChannelPlayResponse>, t: Throwable) {
                    t.printStackTrace()
                }

                override fun onResponse(
                    call: Call<ChannelPlayResponse>, response: Response<ChannelPlayResponse>
                ) {
                    _binding?.videoView?.stop(true)

                    when {
                        response.isSuccessful -> {
                            val channelData = response.body()?.data
                            // The parent activity is told about the channel even when the body has
                            // no data.
                            parentActivity()?.onEpgChannelChanged(channelData)

                            // With neither a stream URL nor a deep link there is nothing to play.
                            // The server title becomes the code, and the message gets the channel
                            // number and name appended, such as "message ( 5 : Name )".
                            if (channelData?.channelUrl == null && channelData?.meta?.deepLinkUrl == null) {
                                _binding?.videoView?.showBlockView(blockMessage = BlockMessage(backgroundColor = Color.BLACK, code = response.body()?.title, message = "${response.body()?.message} ( ${channelData?.channelNo} : ${channelData?.localizedName} )"))
                                return
                            }

                            // A missing content rating is checked as 0. A restricted profile gets
                            // no playback, but the container is still made clickable below.
                            val isRestricted = SharedManager.authProfileRestricted(channelData?.contentRating ?: 0)
                            channelData?.channelUrl()?.let { channelUrl ->
                                if (!isRestricted) {
                                    _binding?.videoView?.hideBlockView()
                                    _binding?.videoView?.loading(true)
                                    _binding?.videoView?.play(
                                        SecureMediaItem(
                                            url = channelUrl,
                                            isLiveStream = true
                                        )
                                    )
                                }
                            }
                            // Clicking the player area opens the full channel player with the same
                            // data, whether or not the preview started.
                            _binding?.playerContainerView?.setOnClickListener {
                                openChannelPlay(channelData)
                            }
                        }

                        else -> {
                            // The error body is parsed into an API error using the HTTP code. If
                            // that fails, the block falls back to the raw values. For example, a
                            // 503 whose body does not parse shows code "503" with the HTTP status
                            // message.
                            val apiError = response.errorBody()?.string()?.toApiError(response.code())
                            _binding?.videoView?.showBlockView(blockMessage = BlockMessage(backgroundColor = Color.BLACK, code = apiError?.title ?: response.code().toString(), message = apiError?.message ?: response.message()))
                        }
                    }
                }
            })
    }


    /*****************************
     * APPLICATION
     *****************************/

    private fun loadApplication(application: MenuContentModel, view: View?) {
        // The tile's icon is the child ImageView tagged "appModel". Its storage URL is loaded with
        // Coil's shared image loader, and fileName stays null when the item has no icon.
        view?.findViewWithTag<ImageView>("appModel")?.let { it ->
            val fileName = application.icon?.let { omsStorageUrl(it) }
            val imageLoader = Coil.imageLoader(it.context)
            val request = ImageRequest.Builder(it.context).data(fileName).target(it).build()
            imageLoader.enqueue(request)
        }

        view?.setOnClickListener {

            val meta = application.meta
            val androidAppLink = meta?.androidAppLink
            // Only items with an Android app link respond to clicks.
            if (androidAppLink != null) {
                // Ignores the click while the subscription answer is unknown.
                if (hasSubscription == null) return@setOnClickListener

                if (hasSubscription == false) {
                    // Without a subscription, the app's request handling gets the package, the
                    // product code and the item. The cart dialog is shown as this fragment's child
                    // from its callback.
                    val body = Bundle()
                    body.putString("type", "AppDialog")
                    body.putString("packageName",androidAppLink)
                    body.putString("productCode", "PRODUCT_BASE_PACKAGE")
                    body.putParcelable("model", application)
                    context?.tvApplication()?.processRequest(parentActivity(), body) {
                        CartFragmentDialog().show(childFragmentManager, "PackagePurchaseDialog")
                    }
                    return@setOnClickListener
                }



                context?.let {
                    // The store is opened only when launchApplication returns true. It tries the
                    // Play Store app first and uses the web store page if no activity handles the
                    // market link.
                    if (it.launchApplication(androidAppLink)) {
                        try {
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$androidAppLink")).also {
                                it.setPackage("com.android.vending")
                            })
                        } catch (e: ActivityNotFoundException) {
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$androidAppLink")))
                        }
                    }

                }
            }
        }
    }


    /**
     * Always false for this screen.
     */
    override fun hasNavigationBar(): Boolean {
        return false
    }
}
