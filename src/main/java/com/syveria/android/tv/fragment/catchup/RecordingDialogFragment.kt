/*
 * Lists the recordings of one channel and passes the chosen one to the callback. onViewCreated
 * reads the "channel" argument, titles the dialog with the channel's name, and requests its
 * recordings from OmsCatchupManager. The answer is stored in recordings and shown as start time
 * and title. The adapter's click handler looks items up in recordings by id, so clicks only
 * resolve once the answer has arrived.
 */
package com.syveria.android.tv.fragment.catchup

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.model.EpgChannel
import com.syveria.android.sdk.model.EpgProgrammeRecording
import com.syveria.android.sdk.model.NetworkRequestError
import com.syveria.android.sdk.model.toApiError
import com.syveria.android.sdk.network.OmsCatchupManager
import com.syveria.android.sdk.utils.format
import com.syveria.android.tv.adapter.BasicListAdapter
import com.syveria.android.tv.adapter.ListBasicModel
import com.syveria.android.tv.databinding.RecordingDialogFragmentBinding
import com.syveria.resources.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Catch-up: today's recorded programmes of the "channel" argument, from the catch-up service of
 * the OMS configuration. Choosing one hands it to the callback (the player opens it).
 */
class RecordingDialogFragment : DialogFragment() {
    private var binding: RecordingDialogFragmentBinding? = null
    private var callback: SharedCallback<EpgProgrammeRecording>? = null
    /**
     * Replaced by each successful answer. The click handler searches it, so it must hold the same
     * items the adapter shows.
     */
    private var recordings: List<EpgProgrammeRecording> = emptyList()

    fun callbackListener(listener: SharedCallback<EpgProgrammeRecording>) {
        callback = listener
    }

    override fun getTheme() = R.style.Theme_SyveRia_Dialog

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = RecordingDialogFragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    /** The dialog's size, 560 by 420 dp (a dialog window wraps its content, which left the list no width). */
    override fun onStart() {
        super.onStart()
        val density = resources.displayMetrics.density
        // Converts dp to pixels, e.g. at density 2.0 the window is 1120 by 840 pixels.
        dialog?.window?.setLayout((560 * density).toInt(), (420 * density).toInt())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val channel = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            arguments?.getParcelable("channel", EpgChannel::class.java)
        else arguments?.getParcelable("channel")
        // Falls back to a generic title when the argument is missing.
        binding?.textTitle?.text = channel?.localizedName ?: getString(R.string.channel_recordings)
        // Compares the id as text, because ListBasicModel ids are strings. An id with no match
        // does nothing.
        val adapter = BasicListAdapter { item -> recordings.firstOrNull { it.id.toString() == item.id }?.let { callback?.onCallback(it) } }
        binding?.recyclerView?.adapter = adapter
        // The channel id is sent as text, with no extra query parameters.
        OmsCatchupManager().recordings(channel?.id.toString(), emptyMap(), object : Callback<List<EpgProgrammeRecording>> {
            override fun onResponse(call: Call<List<EpgProgrammeRecording>>, response: Response<List<EpgProgrammeRecording>>) {
                if (!response.isSuccessful) {
                    binding?.textSubTitle?.text = response.errorBody()?.string()?.toApiError(response.code())?.message
                    return
                }
                // A successful answer with no body counts as an empty list.
                recordings = response.body() ?: emptyList()
                // The empty-list message replaces the subtitle, and the empty list is still
                // submitted below.
                if (recordings.isEmpty()) binding?.textSubTitle?.text = getString(R.string.channel_recordings_empty)
                // Each row reads e.g. "20:30  News". Focus moves to the list only after the
                // adapter has applied it, through submitList's commit callback.
                adapter.submitList(recordings.map { ListBasicModel(it.id.toString(), "${it.startAt?.format("HH:mm")}  ${it.title}") }) {
                    binding?.recyclerView?.requestFocus()
                }
            }

            override fun onFailure(call: Call<List<EpgProgrammeRecording>>, t: Throwable) {
                binding?.textSubTitle?.text = NetworkRequestError(t).message
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
