/*
 * Shows an information screen with the build version and time, contact fields from the app
 * configuration, the Ethernet MAC address and the account username. It also shows a support image
 * loaded with Coil and an optional background image fetched with Glide using the access token. One
 * button runs a version check through OmsManager. A successful response shows a confirmation. An
 * error response whose JSON body has an "app_update" object opens the app update destination with
 * its download URL, title and description. On entry the button takes focus unless the arguments
 * hold NAVIGATION_HOT_RELOAD; fragmentFocusRedirect removes that key first.
 */
package com.syveria.android.tv.fragment.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController

import coil.Coil
import coil.request.ImageRequest

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl
import ly.count.android.sdk.Countly
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.network.BaseResponse
import com.syveria.android.sdk.network.OmsManager
import com.syveria.android.sdk.network.omsStorageUrl
import com.syveria.android.sdk.toSegmentation
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.tv.databinding.FragmentInfoBinding
import com.syveria.android.tv.fragment.BaseFragment
import com.syveria.android.tv.keycodeBack
import com.syveria.android.tv.keycodeDpadDown
import com.syveria.android.tv.keycodeLeftDpad
import com.syveria.android.tv.keycodeRightDpad
import com.syveria.resources.R

import org.json.JSONObject

import timber.log.Timber

class InfoFragment : BaseFragment() {

    /**
     * Set in onCreateView and set back to null in onDestroyView, so code that runs later, such as
     * the network callback, reaches the views only through safe calls.
     */
    private var binding: FragmentInfoBinding? = null

    override fun hasNavigationBar(): Boolean {
        return true
    }

    override fun fragmentFocusEnter() {
        performFocusRequest()
    }

    /**
     * Removing the flag first means performFocusRequest's check passes, so a redirect always puts
     * focus on the button.
     */
    override fun fragmentFocusRedirect() {
        arguments?.remove("NAVIGATION_HOT_RELOAD")
        performFocusRequest()
    }

    private fun performFocusRequest() {
        // The NAVIGATION_HOT_RELOAD argument skips the automatic focus; fragmentFocusEnter keeps
        // the flag, while fragmentFocusRedirect clears it.
        if (arguments?.containsKey("NAVIGATION_HOT_RELOAD") != true) {
            binding?.btnCheckForUpdate?.requestFocus()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentInfoBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.btnCheckForUpdate?.setOnClickListener {
            checkForUpdate()
        }
        // Left and Back hand focus away through onFocusOutListener and consume the key. Right and
        // Down are consumed with no action, so focus cannot leave the button that way. Other keys
        // return false and get default handling.
        binding?.btnCheckForUpdate?.setOnKeyListener { _, _, event ->
            if (event.keycodeLeftDpad() || event.keycodeBack()) {
                onFocusOutListener()
                true
            } else {
                event.keycodeRightDpad() || event.keycodeDpadDown()
            }
        }
        binding?.textVersion?.text = getString(R.string.common_version_build,
            StoreKey.BUILD_VERSION.asString())
        binding?.textBuildTime?.text = getString(R.string.common_build_time,
            StoreKey.BUILD_DATE_TIME.asString())
        // The configuration is read again for each field; a missing value reaches the format
        // string as null.
        val website = SharedManager.safeAppConfiguration()?.meta?.info?.website
        binding?.textWebSite?.text = getString(com.syveria.android.tv.R.string.info_website, website)
        val instagram = SharedManager.safeAppConfiguration()?.meta?.info?.instagram
        binding?.textInstagram?.text = getString(com.syveria.android.tv.R.string.info_instagram, instagram)
        val email = SharedManager.safeAppConfiguration()?.meta?.info?.email
        binding?.textEmail?.text = getString(com.syveria.android.tv.R.string.info_support_email, email)
        binding?.textMacAddress?.text = getString(com.syveria.android.tv.R.string.info_mac_address,
            StoreKey.SYVERIA_ETH_MAC_ADDRESS.asString())
        binding?.textAccountId?.text = getString(com.syveria.android.tv.R.string.info_account_id,
            SharedManager.authAccount()?.username)
        // Text is null, and the view blank, when no support entry is configured.
        binding?.textWhatsAppSupport?.text =
            SharedManager.safeAppConfiguration()?.meta?.whatsappSupport?.localizedName
        val image = SharedManager.safeAppConfiguration()?.meta?.whatsappSupportUrl
        // The image loads only when a URL is configured; omsStorageUrl turns the stored value into
        // the address Coil loads straight into the view.
        if (image != null) {
            binding?.whatsappSupportImage?.let { imageView ->
                val imageUrl = omsStorageUrl(image)
                Coil.imageLoader(imageView.context).enqueue(
                    ImageRequest.Builder(imageView.context).data(imageUrl).target(imageView).build()
                )
            }
        }

        (SharedManager.local.properties["info_bg_url"] as String?)?.let { bgUrl ->
            val account = SharedManager.authAccount()
            // The background runs only when the local property "info_bg_url" is set. The username
            // is joined with "&", so the stored URL must already carry a query: "a?x=1" becomes
            // "a?x=1&username=bob".
            val url = bgUrl + "&username=${account?.username}"
            Timber.v("voucher image: $url")
            // The GlideUrl header factory sends the access token as an authorization header.
            // DiskCacheStrategy.NONE keeps the response out of the disk cache, so each load
            // fetches it again.
            Glide.with(this)
                .load(GlideUrl(url) {
                    mapOf(
                        "authorization" to StoreKey.AUTH_ACCESS_TOKEN.asString()
                    )
                })
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(binding!!.backgroundImageView)
        }
        // Runs after the views are filled, so focus lands on a button already laid out.
        performFocusRequest()
    }

    override fun onResume() {
        super.onResume()
        // Starts an auto-stopped Countly view named "Info" on every resume.
        Countly.sharedInstance()?.views()?.startAutoStoppedView("Info")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun checkForUpdate() {
        // The server decides whether an update exists from the build version code sent in the
        // app_version_code header.
        val headers = mapOf(
            "app_version_code" to StoreKey.BUILD_VERSION_CODE.asString()
        )
        OmsManager.versionCheck(headers, object : retrofit2.Callback<BaseResponse> {
            override fun onResponse(
                call: retrofit2.Call<BaseResponse>,
                response: retrofit2.Response<BaseResponse>
            ) {
                // Any successful status means no update; only the error body describes one.
                if (response.isSuccessful) {
                    binding?.textAppUpdate?.text =
                        getString(com.syveria.android.tv.R.string.check_update_success)
                } else {
                    try {
                        // The error body is expected as JSON with "title", "message" and an
                        // "app_update" object holding "download_url". A missing body, bad JSON or
                        // a missing key throws into the catch, and nothing is shown.
                        val result = response.errorBody()?.string()!!
                        val json = JSONObject(result)
                        // Error bodies without "app_update" are dropped without any message.
                        if (json.has("app_update")) {
                            val appUpdateJson = json.getJSONObject("app_update")
                            findNavController().navigate(
                                com.syveria.android.tv.R.id.nav_app_update,
                                bundleOf(
                                    "download_url" to appUpdateJson.getString("download_url"),
                                    "title" to json.getString("title"),
                                    "description" to json.getString("message")
                                ),
                                NavOptions.Builder().build(),
                                null
                            )
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onFailure(call: retrofit2.Call<BaseResponse>, t: Throwable) {
                // Failures are sent to Countly as handled exceptions, with request details from
                // toSegmentation.
                Countly.sharedInstance()?.crashes()?.recordHandledException(t, call.toSegmentation())
                t.printStackTrace()
            }

        })
    }
}
