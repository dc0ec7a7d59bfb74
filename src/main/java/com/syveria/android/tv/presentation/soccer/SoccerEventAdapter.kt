/*
 * Renders the soccer match list. The adapter diffs SoccerEventModel lists by id, and then by
 * selection, score, status and start time. Each SoccerEventHolder fills in the broadcasting
 * channel, a status line, the kick-off time, a short description and both teams. The channel is
 * looked up at bind time in SharedManager.safeChannels() by matching callLetter against the
 * event's channelid, so what is shown depends on the shared channel list at that moment. Clicks
 * hand the model at the holder's current position to the SharedCallback.
 */
package com.syveria.android.tv.presentation.soccer

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.utils.format
import com.syveria.android.tv.databinding.SoccerEventHolderBinding
import com.syveria.android.tv.presentation.soccer.model.SoccerEventModel
import com.syveria.resources.R

class SoccerEventAdapter(
    private val itemClickListener: SharedCallback<SoccerEventModel>,
) : ListAdapter<SoccerEventModel, SoccerEventAdapter.SoccerEventHolder>(object :
    DiffUtil.ItemCallback<SoccerEventModel>() {
    override fun areItemsTheSame(
        oldItem: SoccerEventModel,
        newItem: SoccerEventModel
    ): Boolean {
        // Identity is the id alone, so a changed score or status rebinds the existing row instead
        // of replacing it.
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(
        oldItem: SoccerEventModel,
        newItem: SoccerEventModel
    ): Boolean {
        // Rows are rebound when isSelected, score, status or start time changes under the same id.
        return oldItem.id == newItem.id
                && oldItem.isSelected == newItem.isSelected
                && oldItem.score == newItem.score
                && oldItem.gamestatus == newItem.gamestatus
                && oldItem.datestart == newItem.datestart
    }
}) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SoccerEventHolder {
        val binding = SoccerEventHolderBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return SoccerEventHolder(binding)
    }

    override fun onBindViewHolder(holder: SoccerEventHolder, position: Int) {
        holder.bind(getItem(position))
        holder.itemView.setOnClickListener {
            // The position is read when the click happens, and a holder without an adapter
            // position does nothing.
            holder.bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { itemClickListener.onCallback(getItem(it)) }
        }
    }

    override fun onViewRecycled(holder: SoccerEventHolder) {
        super.onViewRecycled(holder)
        holder.recycle()
    }

    class SoccerEventHolder(private val binding: SoccerEventHolderBinding) :
        RecyclerView.ViewHolder(binding.root), DpadViewHolder {
        fun bind(item: SoccerEventModel) {

            // The channel list is scanned linearly on every bind, and the first channel whose call
            // letter matches wins.
            val channel =
                SharedManager.safeChannels().firstOrNull { it.callLetter == item.channelid }
            if (channel != null) {
                binding.channelImageView.load(channel.channelIcon())
                binding.channelName.text = channel.localizedName
            } else {
                // Both views are cleared because holders are reused; otherwise a row with no
                // matching channel would keep the previous row's logo and name. The cast picks the
                // String overload of load, since a bare null would be ambiguous.
                binding.channelImageView.load(null as String?)
                binding.channelName.text = null
            }

            // Status strings are matched exactly and case-sensitively. "LIVE" shows the score with
            // the live icon, and "FINISHED" shows the score with a play icon. Any other status is
            // shown as the text itself, with no icon.
            when (item.gamestatus) {
                "LIVE" -> {
                    binding.textGameStatus.text = item.score
                    binding.textGameStatus.icon = ContextCompat.getDrawable(
                        binding.textGameStatus.context,
                        R.drawable.sport_live
                    )
                }

                "FINISHED" -> {
                    binding.textGameStatus.text = item.score
                    binding.textGameStatus.icon = ContextCompat.getDrawable(
                        binding.textGameStatus.context,
                        com.syveria.android.tv.R.drawable.ic_play_circle
                    )
                }

                else -> {
                    // The icon is cleared explicitly so that a holder reused from a live or
                    // finished row does not keep its drawable.
                    binding.textGameStatus.icon = null
                    binding.textGameStatus.text = item.gamestatus
                }
            }

            // The start time uses the 24-hour "HH:mm" pattern, so an evening kick-off reads like
            // 19:05 rather than 7:05 PM.
            binding.textTime.text = item.datestart.format("HH:mm")

            binding.textInfo.text = item.eventshortdesc
            // The safe call passes null when a team has no icon, so Coil replaces the previous
            // row's logo instead of the call throwing.
            binding.localTeamIcon.load(item.localteamicon?.url)
            binding.localTeamName.text = item.localteamname
            binding.visitorTeamIcon.load(item.visitorteamicon?.url)
            binding.visitorTeamName.text = item.visitorteamname

        }

        fun recycle() {}
    }
}
