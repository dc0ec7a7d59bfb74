/*
 * Shows a dialog listing one set of filter values taken from its arguments, titled for that
 * filter. The first key present, checked in the order languages, years, ratings, countries,
 * decides which list is shown. Picking an entry dismisses the dialog and passes the entry's index
 * to selectionListener, which the caller sets on the instance.
 */
package com.syveria.android.tv.fragment.media

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.tv.databinding.MediaFilterDialogBinding
import com.syveria.android.tv.widget.common.StringListAdapter

class MediaFilterDialog : DialogFragment() {
    private var _binding: MediaFilterDialogBinding? = null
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
        // Only the first matching key is used; if none is present, the title and list are left
        // unset.
        when {
            arguments?.containsKey("languages") == true -> {
                showFilters(com.syveria.android.tv.R.string.filter_language, arguments?.getStringArrayList("languages"))
            }

            arguments?.containsKey("years") == true -> {
                showFilters(com.syveria.android.tv.R.string.filter_year, arguments?.getStringArrayList("years"))
            }

            arguments?.containsKey("ratings") == true -> {
                showFilters(com.syveria.android.tv.R.string.filter_rating, arguments?.getStringArrayList("ratings"))
            }

            arguments?.containsKey("countries") == true -> {
                showFilters(com.syveria.android.tv.R.string.filter_country, arguments?.getStringArrayList("countries"))
            }
        }

    }

    /**
     * Lists the names under the title; choosing one closes the dialog and reports its index.
     */
    private fun showFilters(@StringRes title: Int, names: List<String>?) {
        _binding?.textTitle?.setText(title)
        val adapter = StringListAdapter()
        // The dialog is dismissed before the listener runs; the index is the entry's position in
        // names.
        adapter.setSelectionListener { index ->
            dismiss()
            selectionListener?.onCallback(index)
        }
        adapter.submitList(names)
        _binding?.filterRecyclerView?.adapter = adapter
        // Focus moves to the list so D-pad selection works as soon as the dialog opens.
        _binding?.filterRecyclerView?.requestFocus()
    }
}
