/*
 * Shows the password sign-in form and sends a LoginRequest to OmsManager.authLogin, passing the
 * response to signInCallback. The sign-in method, read once in onViewCreated, decides the customer
 * label, the "required" message and which request field carries the customer text. signInCallback
 * is an extension on Fragment; on success it stores the access token, passes auth and
 * configuration to SharedManager.onAuthorized and replaces the whole back stack with nav_loading.
 */
package com.syveria.android.tv.fragment

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.configuration.AppLoginMethod
import com.syveria.android.sdk.extentions.apiErrorMessage
import com.syveria.android.sdk.model.NetworkRequestError
import com.syveria.android.sdk.model.toApiError
import com.syveria.android.sdk.network.AuthResponse
import com.syveria.android.sdk.network.OmsManager
import com.syveria.android.sdk.network.request.LoginRequest
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.sdk.widget.setLoading
import com.syveria.android.tv.R
import com.syveria.android.tv.databinding.LoginFragmentBinding
import com.syveria.android.tv.deviceModel
import com.syveria.android.tv.textString
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Password login (nav_login) with the mobile number, e-mail or username that
 * LocalConfiguration.authSignInMethod asks for.
 */
class LoginFragment : BaseFragment() {
    private var binding: LoginFragmentBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = LoginFragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The click listener captures this value, so a later change to authSignInMethod has no
        // effect until the view is created again.
        val method = SharedManager.local.authSignInMethod
        binding?.textCustomer?.setText(when (method) {
            AppLoginMethod.LOGIN_EMAIL_PASSWORD -> com.syveria.resources.R.string.auth_customer_email
            AppLoginMethod.LOGIN_MOBILE_PASSWORD -> com.syveria.resources.R.string.auth_customer_mobile_no
            else -> com.syveria.resources.R.string.auth_customer_id
        })
        binding?.textVersion?.text = getString(com.syveria.resources.R.string.common_version_build, StoreKey.BUILD_VERSION.asString())
        binding?.textSignature?.text = StoreKey.SYVERIA_ETH_MAC_ADDRESS.asString()
        // A logout (local, remote or by the server) arrives here with its reason.
        binding?.textError?.apiErrorMessage(arguments?.getString("logout_message"))

        binding?.btnSignUp?.setOnClickListener { findNavController().navigate(R.id.nav_auth_mobile_email) }
        binding?.btnNetworkSettings?.setOnClickListener { startActivity(Intent(Settings.ACTION_WIFI_SETTINGS)) }
        binding?.btnLogin?.setOnClickListener {
            val b = binding ?: return@setOnClickListener
            // The customer text is trimmed, but the password is sent exactly as typed: spaces at
            // its ends are kept, and a password of only spaces passes the isEmpty check.
            val customer = b.inputCustomerID.textString().trim()
            val password = b.inputPassword.textString()
            // Validation stops at the first failure: an empty customer shows only the customer
            // message, even when the password is also empty.
            if (customer.isEmpty()) {
                b.textError.apiErrorMessage(getString(when (method) {
                    AppLoginMethod.LOGIN_EMAIL_PASSWORD -> com.syveria.resources.R.string.auth_email_required
                    AppLoginMethod.LOGIN_MOBILE_PASSWORD -> com.syveria.resources.R.string.auth_mobile_required
                    else -> com.syveria.resources.R.string.auth_customer_id_required
                }))
                return@setOnClickListener
            }
            if (password.isEmpty()) {
                b.textError.apiErrorMessage(getString(com.syveria.resources.R.string.auth_password_required))
                return@setOnClickListener
            }
            b.textError.apiErrorMessage(null)
            // Integer.parseInt throws NumberFormatException if the stored BUILD_VERSION_CODE is
            // not a decimal integer, before any request is sent.
            val request = LoginRequest(
                StoreKey.SYVERIA_DEVICE_ID.asString(),
                "IPTV",
                Integer.parseInt(StoreKey.BUILD_VERSION_CODE.asString()),
                StoreKey.BUILD_VERSION.asString(),
                password = password,
                device = requireContext().deviceModel()
            ).apply {
                // Exactly one of email, mobile or username is set: "12345" under
                // LOGIN_MOBILE_PASSWORD goes into mobile, and the other two keep their defaults.
                when (method) {
                    AppLoginMethod.LOGIN_EMAIL_PASSWORD -> email = customer
                    AppLoginMethod.LOGIN_MOBILE_PASSWORD -> mobile = customer
                    else -> username = customer
                }
            }
            // Loading starts only after validation, so a failed check leaves the button usable;
            // signInCallback clears the loading state on both outcomes.
            b.btnLogin.setLoading(true)
            OmsManager.authLogin(request, signInCallback(b.btnLogin, b.textError))
        }
        binding?.inputCustomerID?.requestFocus()
    }

    override fun hasNavigationBar() = false

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}

/**
 * Callback of the sign-in calls (password, QR token, voucher): the access token is stored where
 * LoadingFragment reads it and the app restarts at nav_loading, which refreshes the session,
 * syncs and opens home. The server's error message is shown in [error].
 */
internal fun Fragment.signInCallback(button: Button?, error: TextView?) = object : Callback<AuthResponse> {
    override fun onResponse(call: Call<AuthResponse>, response: Response<AuthResponse>) {
        button?.setLoading(false)
        if (!isAdded) return
        val token = response.body()?.accessToken
        // A missing or empty accessToken counts as failure even with a 2xx code; errorBody is null
        // then, so the message passed on is null.
        if (response.isSuccessful && !token.isNullOrEmpty()) {
            StoreKey.AUTH_ACCESS_TOKEN.putString(token)
            // The token is stored even when auth is absent; onAuthorized runs only when the body
            // has an auth object.
            response.body()?.auth?.let { SharedManager.onAuthorized(it, response.body()?.configuration) }
            // popUpTo the graph root, inclusive, clears every destination including this login
            // screen, so back from nav_loading cannot return here.
            findNavController().navigate(R.id.nav_loading, null,
                NavOptions.Builder().setLaunchSingleTop(true).setPopUpTo(R.id.tv_navigation_root, true).build())
        } else {
            error?.apiErrorMessage(response.errorBody()?.string()?.toApiError(response.code())?.message)
        }
    }

    override fun onFailure(call: Call<AuthResponse>, t: Throwable) {
        button?.setLoading(false)
        // NetworkRequestError turns the throwable into the message shown; nothing is shown once
        // the fragment is detached.
        if (isAdded) error?.apiErrorMessage(NetworkRequestError(t).message)
    }
}
