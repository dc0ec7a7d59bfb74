/*
 * Lets the user free a device slot. The dialog shows the passed title and message, lists the
 * passed devices, and logs out the one chosen. The request uses the "username" argument and the
 * device's id. Success dismisses the dialog and then reports true to the callback. A refusal or
 * network failure puts the error in the message line and leaves the list open for another choice.
 */
package com.syveria.android.tv.fragment.cas

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.model.LinkDevice
import com.syveria.android.sdk.model.NetworkRequestError
import com.syveria.android.sdk.model.toApiError
import com.syveria.android.sdk.network.DeviceLogoutResponse
import com.syveria.android.sdk.network.OmsManager
import com.syveria.android.tv.adapter.DeviceDataAdapter
import com.syveria.android.tv.databinding.OptionDialogBinding
import com.syveria.resources.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Device-limit dialog: lists the devices signed in to the account ("username", "devices") under
 * "title" and "message"; choosing one logs it out and reports true to the callback.
 */
class DevicesDialogFragment : DialogFragment() {
    private var binding: OptionDialogBinding? = null
    /**
     * Only ever called with true, and only after a successful logout.
     */
    private var callback: SharedCallback<Boolean>? = null

    fun callbackListener(listener: SharedCallback<Boolean>) {
        callback = listener
    }

    override fun getTheme() = R.style.Theme_SyveRia_Dialog

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = OptionDialogBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.textTitle?.text = arguments?.getString("title")
        binding?.textSubTitle?.text = arguments?.getString("message")
        // The typed getParcelableArrayList exists from API 33 (TIRAMISU); older versions use the
        // untyped form.
        val devices = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            arguments?.getParcelableArrayList("devices", LinkDevice::class.java)
        else arguments?.getParcelableArrayList<LinkDevice>("devices")
        val adapter = DeviceDataAdapter { device -> logout(device) }
        // A missing "devices" argument submits null, which leaves the list empty.
        adapter.submitList(devices)
        binding?.recyclerView?.adapter = adapter
        binding?.recyclerView?.requestFocus()
    }

    private fun logout(device: LinkDevice) {
        // An absent username is sent as an empty string.
        OmsManager.deviceLogout(arguments?.getString("username") ?: "", device.id, object : Callback<DeviceLogoutResponse> {
            override fun onResponse(call: Call<DeviceLogoutResponse>, response: Response<DeviceLogoutResponse>) {
                if (response.isSuccessful) {
                    // The dialog is dismissed before the callback runs, so the caller acts with
                    // this dialog already closing.
                    dismiss()
                    callback?.onCallback(true)
                } else {
                    // The error replaces the subtitle, so the original message is no longer shown
                    // after a failed attempt.
                    binding?.textSubTitle?.text = response.errorBody()?.string()?.toApiError(response.code())?.message
                }
            }

            override fun onFailure(call: Call<DeviceLogoutResponse>, t: Throwable) {
                binding?.textSubTitle?.text = NetworkRequestError(t).message
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
