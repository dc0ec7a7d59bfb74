/*
 * Lists match days for the soccer screen. The adapter diffs SoccerDateModel lists by date and
 * selection. Each FootballDateHolder outlines the selected day in the accent color and labels it
 * yesterday, today or tomorrow, or with a short day-and-month date. Highlight state comes only
 * from isSelected in the submitted models, so changing the selected day means submitting a list
 * with updated flags. Clicks pass the model at the holder's current position to the
 * SharedCallback.
 */
package com.syveria.android.tv.presentation.soccer

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.utils.format
import com.syveria.android.sdk.utils.isToday
import com.syveria.android.sdk.utils.isTomorrow
import com.syveria.android.sdk.utils.isYesterday
import com.syveria.android.tv.databinding.SoccerDateHolderBinding
import com.syveria.android.tv.presentation.soccer.model.SoccerDateModel
import com.syveria.resources.R

class SoccerDateAdapter(
    private val itemClickListener: SharedCallback<SoccerDateModel>,
) : ListAdapter<SoccerDateModel, SoccerDateAdapter.FootballDateHolder>(object :
    DiffUtil.ItemCallback<SoccerDateModel>() {
    override fun areItemsTheSame(oldItem: SoccerDateModel, newItem: SoccerDateModel): Boolean {
        // The date is the row's identity, so each date should appear once in a list; DiffUtil
        // treats two equal dates as the same item.
        return oldItem.date == newItem.date
    }

    override fun areContentsTheSame(oldItem: SoccerDateModel, newItem: SoccerDateModel): Boolean {
        // Only the date and the selection are drawn, so only they are compared; toggling selection
        // rebinds just the rows whose flag flipped.
        return oldItem.date == newItem.date
                && oldItem.isSelected == newItem.isSelected
    }
}) {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FootballDateHolder {
        val binding = SoccerDateHolderBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return FootballDateHolder(binding)
    }

    override fun onBindViewHolder(holder: FootballDateHolder, position: Int) {
        holder.bind(getItem(position))
        holder.itemView.setOnClickListener {
            // The position is resolved when the click happens, and clicks on a holder that no
            // longer has an adapter position are ignored.
            holder.bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { itemClickListener.onCallback(getItem(it)) }
        }
    }

    override fun onViewRecycled(holder: FootballDateHolder) {
        super.onViewRecycled(holder)
        holder.recycle()
    }


    class FootballDateHolder(private val binding: SoccerDateHolderBinding) :
        RecyclerView.ViewHolder(binding.root), DpadViewHolder {
        fun bind(item: SoccerDateModel) {

            // The stroke is set in both branches because holders are reused. getColorStateList is
            // used because setStrokeColor takes a ColorStateList, not a single color int.
            if (item.isSelected) {
                binding.title.setStrokeColor(
                    ContextCompat.getColorStateList(
                        binding.title.context,
                        R.color.accent_color
                    )
                )
            } else {
                binding.title.setStrokeColor(
                    ContextCompat.getColorStateList(
                        binding.title.context,
                        R.color.border_primary
                    )
                )
            }

            // The checks run in order, so only a date outside the range from yesterday to tomorrow
            // falls through to the "dd MMM" pattern, a two-digit day followed by an abbreviated
            // month name.
            if (item.date.isYesterday()) {
                binding.title.text =
                    binding.title.context.getString(R.string.common_yesterday)
            } else if (item.date.isToday()) {
                binding.title.text =
                    binding.title.context.getString(R.string.common_today)
            } else if (item.date.isTomorrow()) {
                binding.title.text =
                    binding.title.context.getString(R.string.common_tomorrow)
            } else {
                binding.title.text =
                    item.date.format("dd MMM")
            }
        }

        fun recycle() {}
    }

    fun updateSelectedPosition(index: Int) {}
}
