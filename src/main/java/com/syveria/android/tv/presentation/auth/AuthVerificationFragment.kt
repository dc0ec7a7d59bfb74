/*
 * Submits the one-time code the user typed, together with the token passed in arguments and the
 * device model, to the OMS signup verification call. A response carrying an access token stores
 * it, authorizes the shared session and opens the loading screen with the back stack cleared. A
 * response carrying an OTP code token instead opens sign-up with that token. HTTP errors and
 * transport failures stop the button's loading state and show a message in the error text view.
 */
package com.syveria.android.tv.presentation.auth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.extentions.apiErrorMessage
import com.syveria.android.sdk.model.NetworkRequestError
import com.syveria.android.sdk.model.toApiError
import com.syveria.android.sdk.network.AuthResponse
import com.syveria.android.sdk.network.OmsManager
import com.syveria.android.sdk.network.request.OtpCodeRequest
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.sdk.widget.setLoading
import com.syveria.android.tv.R
import com.syveria.android.tv.databinding.AuthVerificationFragmentBinding
import com.syveria.android.tv.deviceModel
import com.syveria.android.tv.fragment.BaseFragment
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AuthVerificationFragment : BaseFragment() {
    private var _binding: AuthVerificationFragmentBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = AuthVerificationFragmentBinding.inflate(inflater, container, false)
        return _binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        _binding?.btnSubmit?.setOnClickListener {
            // An empty or missing field sends an empty code.
            val code = _binding?.inputOtpCode?.text?.toString() ?: ""
            // If the "token" argument is missing, it is null and is sent as null.
            val token = arguments?.getString("token")
            val request = OtpCodeRequest(requireContext().deviceModel(), token, "IPTV", code)
            OmsManager.authSignupCodeVerification(request, object : Callback<AuthResponse> {
                override fun onResponse(
                    call: Call<AuthResponse>,
                    response: Response<AuthResponse>
                ) {
                    val result = response.body()
                    // A non-2xx status or an empty body goes to the error branch.
                    if (response.isSuccessful && result != null) {
                        // A null and an empty access token are both treated as having no token.
                        if ((result.accessToken?.length ?: 0) > 0) {
                            result.accessToken?.let { verifiedToken ->
                                StoreKey.AUTH_ACCESS_TOKEN.putString(verifiedToken)

                                result.auth?.let { auth ->
                                    SharedManager.onAuthorized(auth, result.configuration)
                                }
                                // Callbacks arrive asynchronously, so navigation only happens
                                // while the fragment is still added. Popping up to and including
                                // the navigation root leaves the loading screen as the only entry.
                                if (isAdded) findNavController().navigate(R.id.nav_loading, null, NavOptions.Builder().setLaunchSingleTop(true).setPopUpTo(R.id.tv_navigation_root, true).build())
                            }
                        } else if (null != result.otpCodeToken) {
                            _binding?.let {
                                setLoading(it.btnSubmit, false)
                            }
                            // The token is forwarded to sign-up under the "otp_code_token" key.
                            if (isAdded) findNavController().navigate(R.id.nav_sign_up, Bundle().apply {
                                putString("otp_code_token", result.otpCodeToken)
                            })
                        }
                    } else {
                        _binding?.let {
                            setLoading(it.btnSubmit, false)
                        }
                        _binding?.textError?.let {
                            // The error body is read as text and parsed into an API error. If any
                            // step gives null, a null message is passed on.
                            it.apiErrorMessage(response.errorBody()?.string()?.toApiError()?.message)
                        }
                    }
                }

                // Called when the request never produced an HTTP response. The throwable is
                // wrapped to get a displayable message.
                override fun onFailure(call: Call<AuthResponse>, t: Throwable) {
                    _binding?.let {
                        setLoading(it.btnSubmit, false)
                    }
                    _binding?.textError?.let {
                        it.apiErrorMessage(NetworkRequestError(t).message)
                    }
                }
            })
        }
    }

    override fun hasNavigationBar(): Boolean {
        return false
    }
}
