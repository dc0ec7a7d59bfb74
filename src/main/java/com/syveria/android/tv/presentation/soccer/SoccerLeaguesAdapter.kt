/*
 * Shows soccer league filter rows in a D-pad navigable RecyclerView and diffs each submitted list
 * by league id and selection state. Each row's holder colors its text by selection. It then shows
 * either the league name and icon or a single "all" label. A click reports the row's current item
 * to the shared callback.
 */
package com.syveria.android.tv.presentation.soccer

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.tv.databinding.SoccerLeagueHolderBinding
import com.syveria.android.tv.presentation.soccer.model.SoccerLeagueModel
import com.syveria.resources.R

class SoccerLeaguesAdapter(private val itemClickListener: SharedCallback<SoccerLeagueModel>) :
    ListAdapter<SoccerLeagueModel, SoccerLeaguesAdapter.SoccerLeagueHolder>(object : DiffUtil.ItemCallback<SoccerLeagueModel>() {
        /**
         * Rows are matched across list updates by id alone, so a league keeps its view holder when
         * the list is resubmitted.
         */
        override fun areItemsTheSame(oldItem: SoccerLeagueModel, newItem: SoccerLeagueModel): Boolean {
            return oldItem.id == newItem.id
        }

        /**
         * Only id and isSelected are compared, so a change in name or icon for the same id and
         * selection does not count as a content change and the row is not rebound.
         */
        override fun areContentsTheSame(oldItem: SoccerLeagueModel, newItem: SoccerLeagueModel): Boolean {
            return oldItem.id == newItem.id &&
                    oldItem.isSelected == newItem.isSelected
        }
    }) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SoccerLeagueHolder {
        val binding = SoccerLeagueHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SoccerLeagueHolder(binding)
    }

    override fun onBindViewHolder(holder: SoccerLeagueHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
        // The position is read again at click time rather than captured at bind, so the callback
        // gets the item at the row's current place; NO_POSITION, as while the item is being
        // removed, is ignored.
        holder.itemView.setOnClickListener {
            holder.bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { itemClickListener.onCallback(getItem(it)) }
        }
    }

    override fun onViewRecycled(holder: SoccerLeagueHolder) {
        super.onViewRecycled(holder)
        holder.recycle()
    }

    class SoccerLeagueHolder(private val binding: SoccerLeagueHolderBinding) : RecyclerView.ViewHolder(binding.root), DpadViewHolder {


        /**
         * Both branches set both text colors, and both content branches set visibility, because a
         * holder is reused for other items and would otherwise keep the previous item's state.
         */
        fun bind(item: SoccerLeagueModel) {
            if (item.isSelected) {
                binding.btnPrimary.setTextColor(
                    ContextCompat.getColor(
                        binding.btnPrimary.context, R.color.accent_color
                    )
                )
                binding.title.setTextColor(
                    ContextCompat.getColor(
                        binding.btnPrimary.context, R.color.accent_color
                    )
                )
            } else {
                binding.btnPrimary.setTextColor(
                    ContextCompat.getColor(
                        binding.btnPrimary.context, R.color.white
                    )
                )
                binding.title.setTextColor(
                    ContextCompat.getColor(
                        binding.btnPrimary.context, R.color.white
                    )
                )
            }
            if (!item.isFilterAll) {
                binding.title.isVisible = true
                binding.imageView.isVisible = true
                binding.title.text = item.name
                binding.imageView.load(item.icon)
                binding.btnPrimary.text = ""
            } else {
                // isInvisible hides the title and icon but keeps them taking up layout space,
                // unlike isVisible = false which would remove them from the layout.
                binding.title.isInvisible = true
                binding.imageView.isInvisible = true
                binding.btnPrimary.text = binding.btnPrimary.context.getString(R.string.filter_all)
            }
        }

        fun recycle() {}
    }
}
