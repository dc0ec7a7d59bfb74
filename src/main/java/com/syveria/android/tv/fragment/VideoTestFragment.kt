/*
 * Implements a stream test screen: a user enters or picks a stream URL and plays it in a
 * full-screen video view, then returns to the form. Accepted URLs are added to a stored history
 * set, which setList shows in a list under two fixed URLs. loadStream hides the form, picks a
 * player engine and builds its options from stored settings. It then gives the URL to the host
 * activity's native interface, whose callback starts playback. The shared playerEngine field is
 * read by the state listener, lifecycle callbacks and releaseVideoView, and it is replaced on each
 * new load.
 */
package com.syveria.android.tv.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.rubensousa.dpadrecyclerview.spacing.DpadLinearSpacingDecoration
import com.syveria.android.sdk.NativeInterface
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.player.PlayerEngine
import com.syveria.android.sdk.player.PlayerState
import com.syveria.android.sdk.player.PlayerStateChangeListener
import com.syveria.android.sdk.player.SecureMediaItem
import com.syveria.android.sdk.player.engine.PlayerInitOption
import com.syveria.android.sdk.player.exo.ExoHelper
import com.syveria.android.sdk.player.exo.LoadControlProfile
import com.syveria.android.sdk.player.exo.PlayerContentType
import com.syveria.android.sdk.player.exo.SecurePlayer
import com.syveria.android.sdk.player.model.PlayerWaterMark
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.tv.HomeActivity
import com.syveria.android.tv.databinding.VideoTestFragmentBinding
import com.syveria.android.tv.hideKeyboard
import com.syveria.android.tv.isTrue
import com.syveria.android.tv.isValidUrl
import com.syveria.android.tv.textString
import com.syveria.android.tv.widget.common.StringListAdapter
import com.syveria.resources.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

class VideoTestFragment : BaseFragment() {
    /**
     * Nullable so the view may be referenced only between onCreateView and view teardown; every
     * access goes through a safe call.
     */
    private var binding: VideoTestFragmentBinding? = null
    var playerEngine: PlayerEngine? = null
    override fun hasNavigationBar(): Boolean {
        return false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = VideoTestFragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Playback starts only when the input parses as a valid URL, starts with "udp", or
        // contains "/udp/"; any other text is silently ignored.
        binding?.btnPlayStream?.setOnClickListener {
            binding?.inputMediaUrl?.let {
                val urlText = it.textString()
                if (urlText != null && (urlText.isValidUrl() ||
                    urlText.startsWith("udp") ||
                    urlText.contains("/udp/"))
                ) {
                    // The history is stored as a set, so entering the same URL twice keeps one
                    // entry.
                    val existingUrls = StoreKey.PLAYER_TEST_HISTORY.asSetList().toMutableSet()
                    if (!existingUrls.contains(urlText)) existingUrls.add(urlText)
                    StoreKey.PLAYER_TEST_HISTORY.putSet(existingUrls)
                    activity?.hideKeyboard()
                    loadStream(urlText)
                }
            }
        }
        // Tied to viewLifecycleOwner, so the callback is removed with the view.
        activity?.onBackPressedDispatcher?.addCallback(
            viewLifecycleOwner, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // While the video is showing, back only tears down playback and restores the
                    // form. It takes a second back press on the form to leave.
                    if (binding?.streamForm?.isVisible != true) {
                        releaseVideoView()
                    } else {
                        // Disabling first stops this callback from catching the press again during
                        // navigation.
                        isEnabled = false
                        findNavController().popBackStack()
                    }
                }
            }
        )
        val largeSpacing = resources.getDimensionPixelOffset(R.dimen.dimen4dp)
        binding?.list?.addItemDecoration(DpadLinearSpacingDecoration.create(largeSpacing))
        setList()
    }

    private fun setList() {
        // Stored history is shown in reversed stored order, and the two fixed URLs are appended
        // after it only if they are absent.
        val urlHistory =
            StoreKey.PLAYER_TEST_HISTORY.asSetList().map { it }.reversed().toMutableList()
        if (!urlHistory.contains("http://devassets.video.example/pcxxjhjr/secure-live/axn/playlist.m3u8"))
            urlHistory.add("http://devassets.video.example/pcxxjhjr/secure-live/axn/playlist.m3u8")
        if (!urlHistory.contains("http://devassets.video.example/miavlysv/secure-live/axn/playlist.m3u8"))
            urlHistory.add("http://devassets.video.example/miavlysv/secure-live/axn/playlist.m3u8")
        StringListAdapter().apply {
            submitList(urlHistory)
            setSelectionListener {
                // The selection index maps straight into urlHistory, which is the same list given
                // to submitList, so positions stay aligned.
                binding?.inputMediaUrl?.setText(urlHistory[it])
            }
            binding?.list?.adapter = this
        }
    }

    private fun loadStream(url: String) {
        binding?.streamForm?.isVisible = false
        binding?.videoView?.isVisible = true
        val context = requireContext()
        // With the hardware box checked, an engine class is loaded by name through reflection with
        // a Context constructor. If it can't be found or built, the exception is caught and
        // SecurePlayer is used. If the class loads but isn't a PlayerEngine, the safe cast leaves
        // playerEngine null.
        playerEngine = try {
            if (binding?.enableHardware?.isChecked?.isTrue() == true) {
                Class.forName("me.aap.fermata.engine.vlc.VlcPlayer")
                    .getConstructor(Context::class.java)
                    .newInstance(context) as? PlayerEngine
            } else {
                SecurePlayer(context)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            SecurePlayer(context)
        }

        // The listener is set before initVideoView and play, so the first state transitions are
        // observed.
        playerEngine?.playerStateChangeListener = stateChangeListener
        (playerEngine as? SecurePlayer)?.let { initExoListener(it) }
        val omsConfiguration = SharedManager.safeOmsConfiguration()
        val watermarkSettings = omsConfiguration?.watermarkSettings
        // Without an OMS configuration or watermark settings, watermarkConfig stays null.
        val watermarkConfig = watermarkSettings?.let {
            PlayerWaterMark(
                position = it.watermarkPosition,
                size = it.watermarkSize,
                offset = it.watermarkOffset,
                url = it.watermarkUrl,
                alpha = it.watermarkAlpha
            )
        }

        // When checked, requests carry an authorization header holding the stored access token;
        // otherwise no extra headers are sent.
        val extraHeaders = if (binding?.enableHeaders?.isChecked?.isTrue() == true) {
            mapOf(
                "authorization" to StoreKey.AUTH_ACCESS_TOKEN.asString()
            )
        } else {
            emptyMap()
        }
        val loadControl =
            ExoHelper().loadControlProfile(LoadControlProfile.LIVE)

        val playerInitOption = PlayerInitOption(
            contentType = PlayerContentType.CHANNEL,
            enableDebugger = StoreKey.PLAYER_DEBUG_WINDOW.asBoolean(),
            aspectRatio = StoreKey.VIDEO_ASPECT_RATIO.asString(),
            preferAudioLanguage = StoreKey.PLAYER_PREFER_AUDIO_LANGUAGE.asString(),
            preferSubTitleLanguage = StoreKey.PLAYER_SUB_TITLE_DEFAULT_LANGUAGE.asString(),
            adContainer = SharedManager.safeOmsConfiguration()?.adsOms?.channelAdsEnabled == true,
            requestUserAgent = StoreKey.SYVERIA_USER_AGENT.asString(),
            playerWaterMark = watermarkConfig,
            exoLoadController = loadControl,
            headers = extraHeaders
        )
        binding?.videoView?.initVideoView(
            engine = playerEngine,
            option = playerInitOption
        )
        (activity as? HomeActivity)?.initNativeInterface(url, object : NativeInterface.CallBack {
            override fun onFail(errorMsg: String?, errorCode: Int) {
            }

            override fun onDecrypted(url: String?, udp: Boolean) {
                // The item is always a live stream starting at position 0; a null URL returns
                // before play is called.
                binding?.videoView?.play(
                    SecureMediaItem(
                        url = url ?: return,
                        startPosition = 0,
                        isLiveStream = true,
                        isUdpDataSource = udp,
                    )
                )
            }
        })
    }

    /**
     * bufferQueue holds the one pending delayed job, either a loader display or a reload. It is
     * cancelled or replaced as states change, so a stale delay can't show the loader later.
     */
    private val stateChangeListener = object : PlayerStateChangeListener {
        var bufferQueue: Job? = null
        override fun onStateChanged(oldState: PlayerState, newState: PlayerState) {
            Timber.v("PlayerEvent: State from ${oldState.name} TO ${newState.name}")
            // Dropping from READY to IDLE while the engine isn't stopped counts as a lost stream,
            // so a reload is launched at once.
            if (oldState == PlayerState.READY && newState == PlayerState.IDLE && playerEngine?.isPlayerStopped() == false) {
                Timber.v("Restart the playback when became ideal.")
                bufferQueue = lifecycleScope.launch {
                    (playerEngine as? SecurePlayer)?.forcePlayerReload()
                }
            } else {
                // Any state except BUFFERING cancels the pending job. For example, BUFFERING
                // followed by READY after 1.5 s cancels the 2 s job, so the loader never appears.
                if (newState != PlayerState.BUFFERING) {
                    bufferQueue?.cancel()
                }
                // For UDP items, a READY to BUFFERING drop schedules a reload after 2 s instead of
                // the loader. The early return skips the BUFFERING branch below.
                if (playerEngine is SecurePlayer && (playerEngine as? SecurePlayer)?.isUdpMediaItem() == true && oldState == PlayerState.READY && newState == PlayerState.BUFFERING) {
                    bufferQueue = lifecycleScope.launch {
                        delay(2000)
                        (playerEngine as? SecurePlayer)?.forcePlayerReload()
                    }
                    return
                }

                when (newState) {
                    PlayerState.IDLE -> {
                        //do nothing
                    }
                    PlayerState.BUFFERING -> {
                        bufferQueue?.cancel()
                        bufferQueue = lifecycleScope.launch {
                            delay(2000)
                            showBufferLoader(true)
                        }
                    }
                    // Hides the loader in case a delayed job already showed it.
                    PlayerState.READY -> {
                        showBufferLoader(false)
                        binding?.videoView?.videoView(true)
                    }
                    PlayerState.LOADING -> {
                        bufferQueue = lifecycleScope.launch {
                            delay(1000)
                            showBufferLoader(true)
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Order matters: the form is shown before the player is stopped and destroyed, and the list is
     * rebuilt to include the URL just added to history.
     */
    private fun releaseVideoView() {
        binding?.streamForm?.isVisible = true
        binding?.videoView?.isVisible = false
        binding?.videoView?.stop()
        binding?.videoView?.destroy()
        playerEngine?.destroy()
        setList()
    }


    override fun onResume() {
        super.onResume()
        playerEngine?.resume()
    }

    override fun onPause() {
        super.onPause()
        // Playback stops while the fragment is paused and resumes in onResume on the same engine
        // instance.
        playerEngine?.stop(false)
    }

    /**
     * The engine and video view are destroyed with the view; the native interface is stopped only
     * in onDestroy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        playerEngine?.destroy()
        binding?.videoView?.destroy()
    }

    override fun onDestroy() {
        super.onDestroy()
        (activity as? HomeActivity)?.stopNativeInterface()
    }

    fun showBufferLoader(bf: Boolean) {
        binding?.videoView?.loading(bf)
    }

    private fun initExoListener(it: SecurePlayer) {
        // No extra listeners are attached to the test player.
    }
}
