/*
 * Takes a mobile number or e-mail, rejects blank input and sends the rest to
 * OmsManager.authSignupVerification as a request map with a single entry. The key is chosen from
 * the input: text containing "@" goes as "email", anything else as "mobile". Errors from the
 * server body or from a network failure appear in textError. binding is set to null in
 * onDestroyView, so the callbacks read it through binding and not through the b captured at click
 * time.
 */
package com.syveria.android.tv.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.syveria.android.sdk.extentions.apiErrorMessage
import com.syveria.android.sdk.model.NetworkRequestError
import com.syveria.android.sdk.model.toApiError
import com.syveria.android.sdk.network.OmsManager
import com.syveria.android.sdk.network.request.TokenResponse
import com.syveria.android.sdk.widget.setLoading
import com.syveria.android.tv.R
import com.syveria.android.tv.databinding.AuthMobileEmailFragmentBinding
import com.syveria.android.tv.textString
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * First sign-up step (nav_auth_mobile_email): the server sends a one-time code to the mobile
 * number or e-mail; its token goes to the code screen (nav_auth_code, argument "token").
 */
class AuthMobileEmailFragment : BaseFragment() {
    private var binding: AuthMobileEmailFragmentBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = AuthMobileEmailFragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.btnSubmit?.setOnClickListener {
            // binding is read again at click time, so a click after onDestroyView does nothing.
            val b = binding ?: return@setOnClickListener
            val customer = b.inputCustomerID.textString().trim()
            if (customer.isEmpty()) {
                b.textError.apiErrorMessage(getString(com.syveria.resources.R.string.auth_customer_email_or_mobile_required))
                return@setOnClickListener
            }
            b.textError.apiErrorMessage(null)
            b.btnSubmit.setLoading(true)
            // Example: " a@b " trims to "a@b" and becomes mapOf("email" to "a@b"); "12345" becomes
            // mapOf("mobile" to "12345").
            val request = mapOf((if (customer.contains("@")) "email" else "mobile") to customer)
            OmsManager.authSignupVerification(request, object : Callback<TokenResponse> {
                override fun onResponse(call: Call<TokenResponse>, response: Response<TokenResponse>) {
                    // The spinner is stopped before the isAdded check, and through binding, so the
                    // call is skipped once the view has been destroyed.
                    binding?.btnSubmit?.setLoading(false)
                    if (!isAdded) return
                    val token = response.body()?.token
                    // A 2xx response with no token falls to the else branch; Retrofit's errorBody
                    // is null for a successful response, so apiErrorMessage receives null there.
                    if (response.isSuccessful && token != null) {
                        findNavController().navigate(R.id.nav_auth_code, Bundle().apply { putString("token", token) })
                    } else {
                        binding?.textError?.apiErrorMessage(response.errorBody()?.string()?.toApiError(response.code())?.message)
                    }
                }

                override fun onFailure(call: Call<TokenResponse>, t: Throwable) {
                    binding?.btnSubmit?.setLoading(false)
                    if (isAdded) binding?.textError?.apiErrorMessage(NetworkRequestError(t).message)
                }
            })
        }
        binding?.inputCustomerID?.requestFocus()
    }

    override fun hasNavigationBar() = false

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
