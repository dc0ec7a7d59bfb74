package com.syveria.android.tv.fragment.media

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.tv.databinding.MediaFilterDialogBinding

class MediaFilterDialog : DialogFragment() {
    private var _binding: MediaFilterDialogBinding? = null
    /**
     * This is a plain field set by the caller, so it is not kept if the system recreates the
     * dialog.
     */
    var selectionListener: SharedCallback<Int>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = MediaFilterDialogBinding.inflate(inflater, container, false)
        return _binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the first matching key counts, checked in this order. Arguments with none of these
        // keys match no branch.
        when {
            arguments?.containsKey("languages") == true -> {

            }

            arguments?.containsKey("years") == true -> {

            }

            arguments?.containsKey("ratings") == true -> {

            }

            arguments?.containsKey("countries") == true -> {

            }
        }

    }
}
