/*
 * Shows a QR code image fetched from the account API so a phone can link to this account, and
 * fetches it again every five minutes while the view exists. refreshCode builds a timestamped URL,
 * loads it through a Coil loader whose OkHttp client resolves only IPv4 addresses, and sends the
 * stored authentication token as the Authorization header. The title view holds focus, and its key
 * listener lets the user leave the screen with the left D-pad key. onViewCreated, onResume and
 * onPause each install or clear that listener in turn.
 */
package com.syveria.android.tv.fragment.utils

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import coil.ImageLoader
import coil.request.ImageRequest
import ly.count.android.sdk.Countly
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.sdk.utils.toUtcDate
import com.syveria.android.tv.R
import com.syveria.android.tv.databinding.MobileConnectFragmentBinding
import com.syveria.android.tv.fragment.BaseFragment
import com.syveria.android.tv.keycodeBack
import com.syveria.android.tv.keycodeDpadDown
import com.syveria.android.tv.keycodeLeftDpad
import com.syveria.android.tv.keycodeRightDpad
import java.net.Inet4Address
import java.net.InetAddress
import java.util.Date
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.Dns
import okhttp3.OkHttpClient
import timber.log.Timber

class MobileConnectFragment : BaseFragment() {
    /**
     * Set in onCreateView; every use goes through safe calls, so a null binding skips that step.
     */
    private var binding: MobileConnectFragmentBinding? = null

    override fun fragmentFocusEnter() {
        performFocusRequest()
    }

    /**
     * Removing the hot-reload flag first means a redirect always focuses the title, as do later
     * calls to performFocusRequest.
     */
    override fun fragmentFocusRedirect() {
        arguments?.remove("NAVIGATION_HOT_RELOAD")
        performFocusRequest()
    }

    private fun performFocusRequest() {
        // While the hot-reload flag is present, focus is left where it is.
        if (arguments?.containsKey("NAVIGATION_HOT_RELOAD") != true) {
            binding?.title?.requestFocus()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = MobileConnectFragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.textLine1?.text = getString(R.string.mobile_app_line_2)
        binding?.textLine2?.text = getString(R.string.mobile_app_line_3)

        // Left or back leaves the screen through onFocusOutListener. Right and down are consumed
        // so focus cannot move off the title that way. All other keys are passed on.
        binding?.title?.setOnKeyListener { _, _, event ->
            when {
                keycodeLeftDpad(event) || keycodeBack(event) -> {
                    onFocusOutListener()
                    true
                }

                keycodeRightDpad(event) || keycodeDpadDown(event) -> {
                    true
                }

                else -> false
            }
        }

        refreshCode()
        performFocusRequest()
    }

    private fun refreshCode() {
        // The base URL gets a trailing slash only when it lacks one, so "x" and "x/" both give
        // "x/api/v7/auth/account/qrcode?version=1&time=..." with the current time appended.
        val url = run {
            val baseUrl = if (StoreKey.OMS_BASE_URL.asString()
                    .endsWith("/")
            ) StoreKey.OMS_BASE_URL.asString() else "${StoreKey.OMS_BASE_URL.asString()}/"
            val state = toUtcDate(Date()).time
            "${baseUrl}api/v7/auth/account/qrcode?version=1&time=${state}"
        }
        Timber.v(url)

        binding?.accountImageView?.let { imageView ->
            imageView.context.let { context ->
                // Resolve only IPv4 addresses for the QR code request
                val loader = ImageLoader.Builder(context)
                    .okHttpClient {
                        OkHttpClient.Builder()
                            .dns(object : Dns { override fun lookup(hostname: String): List<InetAddress> {
                                // A host with only IPv6 addresses yields an empty list here.
                                val ipAddresses = Dns.SYSTEM.lookup(hostname)
                                return ipAddresses.filterIsInstance<Inet4Address>()
                            } }).build()
                    }.build()

                loader.enqueue(
                    ImageRequest.Builder(imageView.context)
                        .data(url)
                        .crossfade(true)
                        .addHeader(
                            "Authorization",
                            SharedManager.authenticationToken()
                        )
                        .target(imageView)
                        .build()
                )
            }
        }
        // Reload the QR code every five minutes
        viewLifecycleOwner.lifecycleScope.launch {
            // That is 300,000 ms. Each run schedules the next one, and the chain ends when the
            // view lifecycle scope is cancelled on view destruction.
            delay(5 * 60 * 1000)
            refreshCode()
        }
    }

    override fun onResume() {
        super.onResume()

        // Replaces the listener set in onViewCreated. Only left is handled now; back, right and
        // down fall through to default handling.
        binding?.title?.setOnKeyListener { _, _, event ->
            if (keycodeLeftDpad(event)) {
                onFocusOutListener()
                true
            } else {
                false
            }
        }

        Countly.sharedInstance()?.views()?.startAutoStoppedView("Mobile Connect")
    }

    override fun onPause() {
        super.onPause()
        // With the listener cleared, no key reaches onFocusOutListener while paused; onResume
        // installs it again.
        binding?.title?.setOnKeyListener(null)
    }

    override fun hasNavigationBar(): Boolean {
        return true
    }
}
