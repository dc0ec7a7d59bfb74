package com.syveria.android.tv.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.tv.databinding.LockFragmentBinding
import com.syveria.android.tv.widget.PinMode
import com.syveria.resources.R

/**
 * Parental PIN dialog: the lock layout asks for the profile PIN (or creates one when none is
 * stored) and the callback gets the mode that succeeded. Back closes it without calling back.
 */
class LockFragment : DialogFragment() {
    private var binding: LockFragmentBinding? = null
    private var callback: SharedCallback<PinMode>? = null

    fun callbackListener(listener: SharedCallback<PinMode>) {
        callback = listener
    }

    override fun getTheme() = R.style.Theme_SyveRia_Dialog_Transparent

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = LockFragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.lockLayout?.showLock(PinMode.VERIFICATION) { mode -> callback?.onCallback(mode) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
