/*
 * Takes a voucher code and uses it in one of two ways. If the "settings_voucher_redeem" argument
 * is true, the code is redeemed for the current account; otherwise the device signs in with it.
 * The submit handler trims and checks the code, clears old messages and sets the button to
 * loading, then picks one of the two requests. The sign-in path hands its result to
 * signInCallback. The redeem path shows the server's message in textSuccess, or an error in
 * textError.
 */
package com.syveria.android.tv.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.syveria.android.sdk.extentions.apiErrorMessage
import com.syveria.android.sdk.model.NetworkRequestError
import com.syveria.android.sdk.model.VoucherData
import com.syveria.android.sdk.model.toApiError
import com.syveria.android.sdk.network.OmsManager
import com.syveria.android.sdk.network.request.SignInVoucherRequest
import com.syveria.android.sdk.network.request.VoucherRedeemRequest
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.sdk.widget.setLoading
import com.syveria.android.tv.databinding.RedeemVoucherFragmentBinding
import com.syveria.android.tv.deviceModel
import com.syveria.android.tv.textString
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Voucher code (nav_redeem_code): from the welcome screen it signs in with the voucher; from
 * settings or account ("settings_voucher_redeem") it adds the voucher to the signed-in account.
 */
class RedeemVoucherFragment : BaseFragment() {
    private var binding: RedeemVoucherFragmentBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = RedeemVoucherFragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.btnSubmit?.setOnClickListener {
            // Takes the binding once, so the non-null b serves the rest of the handler.
            val b = binding ?: return@setOnClickListener
            // Trimmed, so a code of only spaces counts as empty.
            val code = b.inputVoucherCode.textString().trim()
            // Hides an earlier success message before the new attempt.
            b.textSuccess.visibility = View.GONE
            if (code.isEmpty()) {
                b.textError.apiErrorMessage(getString(com.syveria.resources.R.string.voucher_code_description))
                return@setOnClickListener
            }
            b.textError.apiErrorMessage(null)
            b.btnSubmit.setLoading(true)
            // Only an explicit true redeems; a missing argument or false takes the sign-in path.
            if (arguments?.getBoolean("settings_voucher_redeem") == true) redeem(code) else {
                // The device id, platform string, build version code (parsed from stored text to
                // an int), build version, code and device model go to the server in this order.
                OmsManager.authSingleSignInVoucher(SignInVoucherRequest(
                    StoreKey.SYVERIA_DEVICE_ID.asString(),
                    "IPTV",
                    Integer.parseInt(StoreKey.BUILD_VERSION_CODE.asString()),
                    StoreKey.BUILD_VERSION.asString(),
                    code,
                    requireContext().deviceModel()
                ), signInCallback(b.btnSubmit, b.textError))
            }
        }
        binding?.inputVoucherCode?.requestFocus()
    }

    private fun redeem(code: String) {
        // These callbacks do not check isAdded; they only touch the nullable binding, which
        // onDestroyView clears.
        OmsManager.voucherRedeem(VoucherRedeemRequest(code), object : Callback<VoucherData> {
            override fun onResponse(call: Call<VoucherData>, response: Response<VoucherData>) {
                binding?.btnSubmit?.setLoading(false)
                if (response.isSuccessful) {
                    // The success text comes from the body's message. The view is made visible
                    // because the submit handler hid it.
                    binding?.textSuccess?.text = response.body()?.message
                    binding?.textSuccess?.visibility = View.VISIBLE
                } else {
                    // The HTTP status code is passed to toApiError together with the error body.
                    binding?.textError?.apiErrorMessage(response.errorBody()?.string()?.toApiError(response.code())?.message)
                }
            }

            override fun onFailure(call: Call<VoucherData>, t: Throwable) {
                binding?.btnSubmit?.setLoading(false)
                binding?.textError?.apiErrorMessage(NetworkRequestError(t).message)
            }
        })
    }

    override fun hasNavigationBar() = false

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, late callbacks find a null binding, and their binding?. calls do nothing.
        binding = null
    }
}
