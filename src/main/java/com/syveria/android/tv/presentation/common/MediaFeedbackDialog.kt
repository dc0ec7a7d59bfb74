/*
 * Dialog that lists feedback reasons fetched from OmsManager, lets one be ticked and submits it
 * together with the caller's metadata. setMediaFeedbackMeta must be called before the view is
 * created, or the subtitle and the request miss the metadata. The reasons list is shared by the
 * fetch callback, ReasonAdapter and submit, and each reason's isSelected flag carries the choice
 * between them. A successful submit shows a HomeActivity notification and dismisses the dialog;
 * every failure is written to textError instead.
 */
package com.syveria.android.tv.presentation.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.syveria.android.sdk.extentions.apiErrorMessage
import com.syveria.android.sdk.model.NameValueModel
import com.syveria.android.sdk.model.NetworkRequestError
import com.syveria.android.sdk.model.toApiError
import com.syveria.android.sdk.network.BaseResponse
import com.syveria.android.sdk.network.OmsManager
import com.syveria.android.tv.HomeActivity
import com.syveria.android.tv.databinding.MediaFeedbackDialogBinding
import com.syveria.android.tv.databinding.MediaFeedbackHolderBinding
import com.syveria.resources.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Report a playback problem: the reasons come from the OMS, one is chosen and sent together with
 * the meta data the player gave (what is playing). The server's answer is shown.
 */
class MediaFeedbackDialog : DialogFragment() {
    private var binding: MediaFeedbackDialogBinding? = null
    /**
     * Held only in this field, not in the arguments; "title" is shown as the subtitle and the
     * whole map forms the base of the submit request.
     */
    private var metaData: Map<String, String> = emptyMap()
    private var reasons: List<NameValueModel> = emptyList()

    fun setMediaFeedbackMeta(metaData: Map<String, String>) {
        this.metaData = metaData
    }

    override fun getTheme() = R.style.Theme_SyveRia_Dialog

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = MediaFeedbackDialogBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.textSubTitle?.text = metaData["title"]
        binding?.btnSubmit?.setOnClickListener { submit() }
        binding?.recyclerView?.setFocusOutAllowed(false, true)  // DOWN from the last reason reaches the button
        OmsManager.feedbacks(object : Callback<List<NameValueModel>> {
            override fun onResponse(call: Call<List<NameValueModel>>, response: Response<List<NameValueModel>>) {
                // The adapter is attached only once the reasons have arrived; a null body gives an
                // empty list.
                reasons = response.body() ?: emptyList()
                binding?.recyclerView?.adapter = ReasonAdapter()
                binding?.recyclerView?.requestFocus()
            }

            override fun onFailure(call: Call<List<NameValueModel>>, t: Throwable) {
                // On failure no adapter is attached, and only the error text is shown.
                binding?.textError?.apiErrorMessage(NetworkRequestError(t).message)
            }
        })
    }

    private fun submit() {
        // The request is the metadata plus the "value" of the first ticked reason. For example,
        // {"title":"X","id":"5"} with value "3" ticked becomes {"title":"X","id":"5","value":"3"}.
        // With nothing ticked, only the metadata is sent. A "value" key already in the metadata
        // would be replaced, because the right-hand map wins.
        val request = metaData + reasons.filter { it.isSelected }.take(1).associate { "value" to it.value }
        OmsManager.feedbackSubmit(request, object : Callback<BaseResponse> {
            override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                if (response.isSuccessful) {
                    (activity as? HomeActivity)?.showNotification(message = response.body()?.message)
                    dismiss()
                } else {
                    // The error body is parsed together with the HTTP status code to build the
                    // message shown.
                    binding?.textError?.apiErrorMessage(response.errorBody()?.string()?.toApiError(response.code())?.message)
                }
            }

            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                binding?.textError?.apiErrorMessage(NetworkRequestError(t).message)
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /** The reasons, one chosen at a time. */
    private inner class ReasonAdapter : RecyclerView.Adapter<ReasonHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ReasonHolder(MediaFeedbackHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: ReasonHolder, position: Int) {
            holder.binding.textTitle.text = reasons[position].name
            holder.binding.itemChecked.visibility = if (reasons[position].isSelected) View.VISIBLE else View.INVISIBLE
            holder.itemView.setOnClickListener {
                // Ticks only the clicked row and clears every other row; notifyDataSetChanged
                // rebinds all rows, so the previous tick disappears.
                reasons.forEachIndexed { index, reason -> reason.isSelected = index == position }
                notifyDataSetChanged()
            }
        }

        override fun getItemCount() = reasons.size
    }

    private class ReasonHolder(val binding: MediaFeedbackHolderBinding) : RecyclerView.ViewHolder(binding.root), DpadViewHolder
}
