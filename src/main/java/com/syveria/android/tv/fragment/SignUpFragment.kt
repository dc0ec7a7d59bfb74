/*
 * Registers a new account from a sign-up screen by checking its name and password fields locally,
 * then sending a registration request and acting on the server's answer. A submit click runs the
 * checks in order, and the first failing check shows its message and stops. If all checks pass,
 * submitRegistrationData builds the request from the fields and an optional OTP token argument,
 * then hands it to OmsManager. The callback either stores the access token and restarts at
 * nav_loading with the back stack cleared, shows a server message and restarts there, or shows an
 * error. The binding exists only between onCreateView and onDestroyView, so code that may run
 * later reads _binding with safe calls.
 */
package com.syveria.android.tv.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController

import ly.count.android.sdk.Countly
import com.syveria.android.sdk.extentions.apiErrorMessage
import com.syveria.android.sdk.model.NetworkRequestError
import com.syveria.android.sdk.model.toApiError
import com.syveria.android.sdk.network.AuthResponse
import com.syveria.android.sdk.network.OmsManager
import com.syveria.android.sdk.network.request.SignUpDataRequest
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.sdk.widget.setLoading
import com.syveria.android.sdk.toSegmentation
import com.syveria.android.tv.databinding.SignupFragmentBinding
import com.syveria.android.tv.deviceModel
import com.syveria.android.tv.textString
import com.syveria.resources.R

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SignUpFragment : BaseFragment() {

    /**
     * Holds the view binding between onCreateView and onDestroyView and is null at any other time.
     */
    private var _binding: SignupFragmentBinding? = null
    /**
     * Throws if read while _binding is null, so the network callbacks go through _binding instead.
     */
    private val binding: SignupFragmentBinding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = SignupFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the binding so the fragment holds no reference to the destroyed view hierarchy.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnSubmit.setOnClickListener {
            // Clears the previous message before the checks run again.
            _binding?.textError?.apiErrorMessage(null)
            // Only the first failing check is shown: an empty name together with mismatched
            // passwords shows just the name-required message.
            if (binding.inputCustomerName.textString().isEmpty()) {
                _binding?.textError?.apiErrorMessage(getString(R.string.auth_name_required))
                return@setOnClickListener
            }
            if (binding.inputPassword.textString().isEmpty()) {
                _binding?.textError?.apiErrorMessage(getString(R.string.auth_password_required))
                return@setOnClickListener
            }
            if (binding.inputPasswordConfirmed.textString().isEmpty()) {
                _binding?.textError?.apiErrorMessage(getString(R.string.auth_password_confirmed_required))
                return@setOnClickListener
            }
            // Reached only when both passwords are non-empty, and any character difference between
            // them fails this check.
            if (binding.inputPasswordConfirmed.textString() != binding.inputPassword.textString()) {
                _binding?.textError?.apiErrorMessage(getString(R.string.auth_password_confirmed_not_matched))
                return@setOnClickListener
            }

            // Hides the error view once every check has passed.
            binding.textError.visibility = View.GONE
            submitRegistrationData()
        }
    }

    override fun hasNavigationBar() = false

    override fun onResume() {
        super.onResume()
        // Starts a view record each time the screen resumes, not just once per creation.
        Countly.sharedInstance()?.views()?.startAutoStoppedView("SignUp")
    }

    private fun submitRegistrationData() {
        // The confirmation is sent along with the password, and the token is null when the
        // fragment has no arguments or no otp_code_token key.
        val signUpDataRequest = SignUpDataRequest(
            binding.inputCustomerName.textString(),
            binding.inputPassword.textString(),
            binding.inputPasswordConfirmed.textString(),
            "IPTV",
            requireContext().deviceModel(),
            arguments?.getString("otp_code_token")
        )
        // The button shows loading until a callback resets it, but a response that arrives after
        // detach returns before any reset.
        binding.btnSubmit.setLoading(true)
        OmsManager.authSignUp(
            signUpDataRequest,
            object : Callback<AuthResponse> {
                override fun onFailure(call: Call<AuthResponse>, t: Throwable) {
                    // The failure is recorded even when the fragment is no longer added, and only
                    // the UI update waits for isAdded.
                    Countly.sharedInstance()?.crashes()?.recordHandledException(t, call.toSegmentation())
                    _binding?.btnSubmit?.setLoading(false)
                    if (isAdded) {
                        t.printStackTrace()
                        _binding?.textError?.apiErrorMessage(NetworkRequestError(t).message)
                    }
                }

                override fun onResponse(
                    call: Call<AuthResponse>,
                    response: Response<AuthResponse>
                ) {
                    // Drops responses that arrive after detach, because findNavController and
                    // parentActivity need an attached fragment.
                    if (!isAdded) return
                    val dataResponse = response.body()
                    if (response.isSuccessful && dataResponse != null) {
                        _binding?.btnSubmit?.setLoading(false)
                        // A token signs the new account in: LoadingFragment resumes the session.
                        dataResponse.accessToken?.let {
                            StoreKey.AUTH_ACCESS_TOKEN.putString(it)
                            findNavController().navigate(com.syveria.android.tv.R.id.nav_loading, null, NavOptions.Builder()
                                .setLaunchSingleTop(true).setPopUpTo(com.syveria.android.tv.R.id.tv_navigation_root, true).build())
                        }
                        // Without a token the server only reports a message; show it and restart at nav_loading,
                        // which opens home with a session and the login form without one
                        if (dataResponse.accessToken == null && dataResponse.otpCodeToken == null && dataResponse.message != null) {
                            parentActivity()?.showNotification(message = dataResponse.message)
                            findNavController().navigate(
                                com.syveria.android.tv.R.id.nav_loading,
                                null,
                                NavOptions.Builder()
                                    .setLaunchSingleTop(true)
                                    .setPopUpTo(com.syveria.android.tv.R.id.tv_navigation_root, true)
                                    .build()
                            )
                        }
                    } else {
                        _binding?.btnSubmit?.setLoading(false)
                        // The message is null when there is no error body or it cannot be parsed,
                        // and it is passed on as it is.
                        _binding?.textError?.apiErrorMessage(response.errorBody()?.string()?.toApiError()?.message)
                    }
                }
            }
        )
    }
}
