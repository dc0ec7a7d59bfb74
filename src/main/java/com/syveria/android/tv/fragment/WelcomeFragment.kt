/*
 * Shows the sign-in entry screen. It requests a token, draws it as a QR image, and polls the
 * single-sign-in endpoint with that token while the server answers 409. A success goes to
 * signInCallback; any other refusal shows its message and starts over through requestQrCode, so
 * the two methods form a loop. The loop ends on success, on a failed token request, or when the
 * fragment is no longer added. Buttons lead to the login form and to voucher entry. A
 * "logout_message" argument is shown in the error view on arrival.
 */
package com.syveria.android.tv.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidmads.library.qrgenearator.QRGEncoder
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.syveria.android.sdk.extentions.apiErrorMessage
import com.syveria.android.sdk.model.NetworkRequestError
import com.syveria.android.sdk.model.toApiError
import com.syveria.android.sdk.network.AuthResponse
import com.syveria.android.sdk.network.OmsManager
import com.syveria.android.sdk.network.request.SignInRequest
import com.syveria.android.sdk.network.request.TokenResponse
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.tv.R
import com.syveria.android.tv.databinding.WelcomeFragmentBinding
import com.syveria.android.tv.deviceModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Welcome screen of single sign-in (nav_welcome): a QR code of a sign-in token that the mobile app
 * confirms, polled with single-sign-in until the server accepts it; or the login form or a voucher.
 */
class WelcomeFragment : BaseFragment() {
    private var binding: WelcomeFragmentBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = WelcomeFragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Message passed in after a logout; when it is absent, null is handed to the error view.
        binding?.textError?.apiErrorMessage(arguments?.getString("logout_message"))
        binding?.btnGetStarted?.setOnClickListener { findNavController().navigate(R.id.action_nav_welcome_to_nav_login) }
        binding?.btnRedeemCode?.setOnClickListener { findNavController().navigate(R.id.action_nav_welcome_to_nav_redeem_code) }
        binding?.btnGetStarted?.requestFocus()
        // Runs on every view creation, so coming back to this screen builds a fresh token.
        requestQrCode()
    }

    private fun requestQrCode() {
        OmsManager.authLoginQrcode(object : Callback<TokenResponse> {
            override fun onResponse(call: Call<TokenResponse>, response: Response<TokenResponse>) {
                val token = response.body()?.token
                // Checked before touching the view, because the answer can arrive after the
                // fragment has detached.
                if (!isAdded) return
                if (response.isSuccessful && token != null) {
                    // Encodes the token as plain text into a QR bitmap of dimension 400. Polling
                    // starts only after the image is set.
                    binding?.imageQrCode?.setImageBitmap(QRGEncoder(token, null, "TEXT_TYPE", 400).bitmap)
                    pollSignIn(token)
                } else {
                    binding?.textError?.apiErrorMessage(response.errorBody()?.string()?.toApiError(response.code())?.message)
                }
            }

            override fun onFailure(call: Call<TokenResponse>, t: Throwable) {
                if (isAdded) binding?.textError?.apiErrorMessage(NetworkRequestError(t).message)
            }
        })
    }

    /**
     * Asks every three seconds whether the token was confirmed. 409 means not yet; any other
     * refusal (expired token) shows the server's message and a new QR code.
     */
    private fun pollSignIn(token: String) {
        // Tied to the view lifecycle, so a pending delay is cancelled when the view is destroyed.
        // A request already sent still calls back, hence the isAdded checks.
        viewLifecycleOwner.lifecycleScope.launch {
            // The first check is delayed too, which gives the user three seconds before the first
            // request.
            delay(3000)
            val request = SignInRequest(
                StoreKey.SYVERIA_DEVICE_ID.asString(),
                "IPTV",
                Integer.parseInt(StoreKey.BUILD_VERSION_CODE.asString()),
                StoreKey.BUILD_VERSION.asString(),
                token,
                requireContext().deviceModel()
            )
            // Reuses the shared sign-in handling with no loading button; only the error view is
            // passed.
            val callback = signInCallback(null, binding?.textError)
            OmsManager.authSingleSignIn(request, object : Callback<AuthResponse> {
                override fun onResponse(call: Call<AuthResponse>, response: Response<AuthResponse>) {
                    when {
                        !isAdded -> return
                        // Not deep recursion: each call launches a new coroutine that waits its
                        // own delay before the next request.
                        response.code() == 409 -> pollSignIn(token)
                        response.isSuccessful -> callback.onResponse(call, response)
                        else -> {
                            callback.onResponse(call, response)
                            // The new token restarts polling through requestQrCode, so the refused
                            // token is never asked about again.
                            requestQrCode()
                        }
                    }
                }

                override fun onFailure(call: Call<AuthResponse>, t: Throwable) {
                    // A network failure keeps the same token and retries after the usual delay;
                    // the failure goes to the shared callback first.
                    callback.onFailure(call, t)
                    if (isAdded) pollSignIn(token)
                }
            })
        }
    }

    override fun hasNavigationBar() = false

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
