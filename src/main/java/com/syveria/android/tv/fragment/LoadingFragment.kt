/*
 * Shows a startup screen that may play an intro video, waits for the app configuration sync, and
 * then picks one of three paths: token refresh, MAC-address sign-in or the login screen. A
 * successful sign-in runs the initial synchronization, which drives the progress bar and then
 * navigates to a home destination. Failed sign-ins lead to the login screen, an app-update screen,
 * a device-limit dialog or a network-error overlay. The fragment holds a view binding and an
 * optional ExoPlayer; the player is created in onViewCreated, paused in onPause and released in
 * onDestroy. Each navigate call pops nav_loading inclusively, so Back never returns to this
 * screen.
 */
package com.syveria.android.tv.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import ly.count.android.sdk.Countly
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.configuration.AppLoginMethod
import com.syveria.android.sdk.listeners.ProgressListener
import com.syveria.android.sdk.model.NetworkRequestError
import com.syveria.android.sdk.model.toApiError
import com.syveria.android.sdk.network.AuthResponse
import com.syveria.android.sdk.network.OmsManager
import com.syveria.android.sdk.network.request.AuthRequest
import com.syveria.android.sdk.network.request.SignInRequest
import com.syveria.android.sdk.player.model.BlockMessage
import com.syveria.android.sdk.utils.CasHelper
import com.syveria.android.sdk.utils.ErrorCodes
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.sdk.toGson
import com.syveria.android.sdk.toSegmentation
import com.syveria.android.tv.HomeActivity
import com.syveria.android.tv.R
import com.syveria.android.tv.databinding.LoadingFragmentBinding
import com.syveria.android.tv.deviceModel
import com.syveria.android.tv.fragment.cas.DevicesDialogFragment
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoadingFragment : Fragment() {
    /**
     * Created in onCreateView; every access goes through safe calls.
     */
    private var binding: LoadingFragmentBinding? = null
    /**
     * Non-null only when an intro video URI is stored, so the pause, stop and release calls do
     * nothing otherwise.
     */
    private var player: ExoPlayer? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = LoadingFragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onResume() {
        super.onResume()
        (activity as? HomeActivity)?.hideNavigationBar()

        // Records a Countly view named "Launcher" on every resume, not just the first.
        Countly.sharedInstance()?.views()?.startAutoStoppedView("Launcher")

    }
    override fun onPause() {
        super.onPause()
        // Playback is only paused here; the player is freed in onDestroy.
        player?.pause()
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clears the block overlay so that only the network-failure branch of authRefreshToken can
        // show it.
        binding?.blockView?.hide()

        // With an intro video, the auth step starts 5000 ms after the configuration sync callback
        // fires. Without one, the hero icon replaces the player view and the step starts at once.
        if (StoreKey.UI_INTRO_VIDEO.exists()) {
            playIntroVideo(view)
            SharedManager.syncAppConfiguration(requireContext().packageName) {
                initLoading(5000)
            }
        } else {
            view.findViewById<View>(R.id.hero_icon).visibility = View.VISIBLE
            view.findViewById<View>(R.id.playerView).visibility = View.GONE
            SharedManager.syncAppConfiguration(requireContext().packageName) {
                initLoading(0)
            }
        }
    }

    private fun playIntroVideo(view: View) {
        // playWhenReady makes playback start as soon as prepare() has buffered enough, with no
        // further call.
        player = ExoPlayer.Builder(requireContext()).build().apply {
            playWhenReady = true
            binding?.playerView?.player = this  // Kapcsoljuk a UI-t a playerhez
            setMediaItem(MediaItem.fromUri(StoreKey.UI_INTRO_VIDEO.asString()))
            prepare()
        }
    }

    /**
     * Runs in lifecycleScope, so a pending delay is cancelled if the fragment is destroyed. A
     * stored access token takes priority. MAC sign-in needs both the local flag and a non-empty
     * stored Ethernet MAC. Any other case goes to login after the same delay.
     */
    private fun initLoading(delay: Long) {
        lifecycleScope.launch {
            if (StoreKey.AUTH_ACCESS_TOKEN.exists()) {
                delay(delay)
                authRefreshToken()
            } else if (SharedManager.local.authMacAddressSignIn && StoreKey.SYVERIA_ETH_MAC_ADDRESS.asString().isNotEmpty()) {
                delay(delay)
                authLoginMacAddress()
            } else {
                delay(delay)
                redirectLogin()
            }
        }
    }

    /**
     * Also re-entered from the device-limit dialog and the retry button. Integer.parseInt throws
     * NumberFormatException if the stored build code is not numeric.
     */
    internal fun authRefreshToken() {
        binding?.blockView?.hide()

        // make a request for authTokenRefresh
        val data = SignInRequest(
            StoreKey.SYVERIA_DEVICE_ID.asString(),
            "IPTV",
            Integer.parseInt(StoreKey.BUILD_VERSION_CODE.asString()),
            StoreKey.BUILD_VERSION.asString(),
            device = deviceModel(requireContext())
        )


        OmsManager.authTokenRefresh(data, object : Callback<AuthResponse> {
                override fun onResponse(call: Call<AuthResponse>, response: Response<AuthResponse>) {
                    // On success the bar jumps to 10. Auth data is stored only when both the body
                    // and its auth are present, but synchronization starts in either case.
                    if (response.isSuccessful) {
                        Countly.sharedInstance()?.events()?.recordEvent("Refresh Token", mapOf("result" to "success"))

                        // The animated setProgress overload needs API 24; older devices set the
                        // value directly.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            view?.findViewById<ProgressBar>(R.id.progressBar)?.setProgress(10, true)
                        } else {
                            view?.findViewById<ProgressBar>(R.id.progressBar)?.progress = 10
                        }
                        response.body()?.let { body ->
                            body.auth?.let {
                                SharedManager.onAuthorized(it, body.configuration)
                            }
                        }
                        refreshCasOms()
                    } else {
                        // The error body can be read only once, so it is read into a string and
                        // then parsed two ways: as an API error with the HTTP code, and as raw
                        // JSON for the app_update check.
                        val errorBody = response.errorBody()?.string()
                        val error = errorBody?.toApiError(response.code())
                        val errorJson = errorBody?.toGson()

                        // Checks run in order: device limit, then unauthorised, then an app_update
                        // key, then a fallback to login. For the device limit, a successful dialog
                        // result calls authRefreshToken again.
                        if (error != null && error.errorCode == ErrorCodes.MAX_DEVICE_LIMIT_ACTIVE.code) {
                            val dialog = DevicesDialogFragment(). apply {
                                callbackListener {success ->
                                    if(success){
                                        // refresh parent
                                       authRefreshToken()
                                    }
                                }
                            }
                            val bundle = Bundle()

                            // The devices array is turned back into a JSON string for CasHelper.
                            // The dialog is shown only when this yields a non-null list.
                            val devicesArray = CasHelper().toLinkDevices(error.data?.getAsJsonArray("devices")?.toString())
                            if(devicesArray !=null){
                                bundle.putString("username", error.data?.get("username")?.asString)
                                bundle.putString("title", "Device Limit")
                                bundle.putString("message", error.message)
                                bundle.putParcelableArrayList("devices", ArrayList(devicesArray))
                                dialog.arguments = bundle
                                dialog.show(childFragmentManager, "DevicesDialogFragment")
                            }
                        } else if (error != null && error.isUnauthorised(response.code())){
                            redirectLogin()
                        }else if(errorJson?.get("app_update") !=null){
                             // Reads download_url from the nested app_update object, and title and
                             // message from the top-level error object.
                             errorJson.get("app_update").asJsonObject.let {
                                 findNavController().navigate(R.id.nav_app_update, Bundle().apply {
                                     putString("download_url", it.get("download_url").asString)
                                     putString("title", errorJson.get("title").asString)
                                     putString("description", errorJson.get("message").asString)
                                 }, NavOptions.Builder().setLaunchSingleTop(true).setPopUpTo(R.id.nav_loading, true).build())
                             }
                        } else {
                            redirectLogin()
                        }
                    }
                }

                // Reached when no HTTP response arrives. It shows a black overlay with a Wi-Fi
                // settings button and a retry button; retry re-runs authRefreshToken, which hides
                // the overlay first.
                override fun onFailure(call: Call<AuthResponse>, throwable: Throwable) {
                    throwable.printStackTrace()
                    val error = NetworkRequestError(throwable)
                    binding?.blockView?.show(
                        BlockMessage(
                            backgroundColor = Color.BLACK,
                            icon = com.syveria.resources.R.drawable.wifi_off,
                            title = "Network Error",
                            message = error.message,
                            primaryTitle = "Network Settings",
                            primaryClickListener = View.OnClickListener {
                                startActivity(Intent(Settings.ACTION_WIFI_SETTINGS)) // Wifi Settings Open
                            },
                            secondaryTitle = getString(com.syveria.resources.R.string.common_retry),
                            secondaryClickListener = View.OnClickListener {
                                authRefreshToken()
                            }
                        ))
                }
            })
    }

    /**
     * Sends the stored Ethernet MAC along with the same device fields used by the token refresh.
     */
    internal fun authLoginMacAddress() {
        val data = AuthRequest(
            StoreKey.SYVERIA_ETH_MAC_ADDRESS.asString(),
            StoreKey.SYVERIA_DEVICE_ID.asString(),
            "IPTV",
            Integer.parseInt(StoreKey.BUILD_VERSION_CODE.asString()),
            StoreKey.BUILD_VERSION.asString(),
            device = deviceModel(requireContext())
        )

        OmsManager.authRedirect(data, object : Callback<AuthResponse> {
            override fun onResponse(call: Call<AuthResponse>, response: Response<AuthResponse>) {
                if (response.isSuccessful) {
                    // Saves the returned access token, so the next launch takes the refresh path
                    // in initLoading.
                    response.body()?.accessToken?.let { StoreKey.AUTH_ACCESS_TOKEN.putString(it) }
                    response.body()?.let { body ->
                        body.auth?.let {
                            SharedManager.onAuthorized(it, body.configuration)
                        }
                    }
                    refreshCasOms()
                } else {
                    val errorJson = response.errorBody()?.string()?.toGson()
                    // Set only when the app-update navigation runs. Any other failed response
                    // falls through to the login redirect.
                    var isCompleted = false
                    if(errorJson?.get("app_update") !=null){
                        errorJson.get("app_update").asJsonObject.let {
                            isCompleted = true
                            findNavController().navigate(R.id.nav_app_update, Bundle().apply {
                                putString("download_url", it.get("download_url").asString)
                                putString("title", errorJson.get("title").asString)
                                putString("description", errorJson.get("message").asString)
                            }, NavOptions.Builder().setLaunchSingleTop(true).setPopUpTo(R.id.nav_loading, true).build())
                        }
                    }

                    if(!isCompleted){
                        redirectLogin()
                    }
                }
            }

            // Unlike the refresh path, a transport failure here offers no retry. It is reported to
            // Countly as a handled exception with the call's segmentation, and the user goes
            // straight to login.
            override fun onFailure(call: Call<AuthResponse>, throwable: Throwable) {
                throwable.printStackTrace()
                Countly.sharedInstance()?.crashes()?.recordHandledException(throwable, call.toSegmentation())
                redirectLogin()
            }
        })
    }

    /**
     * Progress callbacks update the progress bar. Completion navigates home inside lifecycleScope,
     * so it does not run once the fragment is destroyed. onError only logs and does not navigate.
     */
    private fun refreshCasOms() {
        SharedManager.initialSynchronization(object : ProgressListener {
            override fun onTaskStart() {
                view?.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.VISIBLE
            }

            override fun onError(throwable: Throwable) {
                super.onError(throwable)
                throwable.printStackTrace()
            }

            override fun onTaskProgressUpdate(progress: Int) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    view?.findViewById<ProgressBar>(R.id.progressBar)?.setProgress(progress, true)
                } else {
                    view?.findViewById<ProgressBar>(R.id.progressBar)?.progress = progress
                }
            }

            override fun onTaskComplete() {
                lifecycleScope.launch {
                    redirectHome()
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // stop precedes release; after release this player instance cannot be reused.
        player?.stop()
        player?.release()
    }
    /**
     * Forwards this fragment's logout_message argument to the login route, or null when none was
     * given.
     */
    internal fun redirectLogin() {
        val loginRoute = findLoginRoute()
        findNavController().navigate(loginRoute, Bundle().apply {
            putString("logout_message", arguments?.getString("logout_message"))
        }, NavOptions.Builder().setLaunchSingleTop(true).setPopUpTo(R.id.nav_loading, true).build())
    }

    private fun findLoginRoute(): Int {
        // SINGLE_SIGN_IN opens the welcome screen; any other method opens the regular login
        // screen.
        return if(SharedManager.local.authSignInMethod == AppLoginMethod.SINGLE_SIGN_IN) R.id.nav_welcome else R.id.nav_login
    }

    internal fun redirectHome() {
        val options = NavOptions.Builder().setLaunchSingleTop(true).setPopUpTo(R.id.nav_loading, true).build()
        // First match wins. For example, with uiHomeMenuScreen false and a landing_page property
        // present, the route is nav_home_launcher.
        val route = when {
            SharedManager.local.uiHomeMenuScreen -> R.id.nav_home_menu
            SharedManager.local.properties["landing_page"] != null -> R.id.nav_home_launcher
            else -> R.id.nav_home_fragment
        }

        // initServices runs after navigation and only when the host activity is a HomeActivity.
        findNavController().navigate(route,null, options, null)
        (activity as? HomeActivity)?.initServices()
    }
    /**
     * Same back-stack handling and service start as redirectHome, but it goes to home_casts with a
     * fixed channel_id argument of "151".
     */
    private fun redirectHome1() {
        val options = NavOptions.Builder().setLaunchSingleTop(true).setPopUpTo(R.id.nav_loading, true).build()
        findNavController().navigate(R.id.home_casts, Bundle().apply {
            putString("channel_id", "151")
        }, options, null)
        (activity as? HomeActivity)?.initServices()
    }

}
