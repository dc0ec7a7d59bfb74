/*
 * Shows soccer banner rows in a D-pad driven RecyclerView. The ListAdapter diffs each submitted
 * list of SoccerBannerModel by id, then by every shown field. Each FootballEventHolder paints the
 * league, game, day and time, and the banner image. Selection is not tracked here: a row is
 * highlighted only when its model arrives with isSelected set, so moving the highlight means
 * submitting a new list. Clicks hand the model at the holder's current position to the
 * SharedCallback.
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
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.tv.databinding.SoccerBannerHolderBinding
import com.syveria.android.tv.presentation.soccer.model.SoccerBannerModel
import com.syveria.resources.R

class SoccerBannerAdapter(
    private val itemClickListener: SharedCallback<SoccerBannerModel>,
) : ListAdapter<SoccerBannerModel, SoccerBannerAdapter.FootballEventHolder>(object :
    DiffUtil.ItemCallback<SoccerBannerModel>() {
    override fun areItemsTheSame(oldItem: SoccerBannerModel, newItem: SoccerBannerModel): Boolean {
        // Identity is the id alone, so a row whose fields change keeps its view and is rebound
        // rather than removed and re-inserted.
        return oldItem.id == newItem.id
    }

    /**
     * Every shown field is compared, so a new headline, title, time or image under the same
     * id rebinds the row.
     */
    override fun areContentsTheSame(
        oldItem: SoccerBannerModel,
        newItem: SoccerBannerModel
    ): Boolean {
        return oldItem.id == newItem.id
                && oldItem.isSelected == newItem.isSelected
                && oldItem.leagueName == newItem.leagueName
                && oldItem.game == newItem.game
                && oldItem.eventDay == newItem.eventDay
                && oldItem.eventTime == newItem.eventTime
                && oldItem.bannerUrl == newItem.bannerUrl
    }
}) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FootballEventHolder {
        val binding = SoccerBannerHolderBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return FootballEventHolder(binding)
    }

    override fun onBindViewHolder(holder: FootballEventHolder, position: Int) {
        holder.bind(getItem(position))
        holder.itemView.setOnClickListener {
            // The position is read when the click happens rather than captured at bind, because
            // items may have moved since. NO_POSITION, such as during a removal, drops the click
            // instead of passing a bad index to getItem.
            holder.bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { itemClickListener.onCallback(getItem(it)) }
        }
    }

    override fun onViewRecycled(holder: FootballEventHolder) {
        super.onViewRecycled(holder)
        holder.recycle()
    }

    class FootballEventHolder(private val binding: SoccerBannerHolderBinding) :
        RecyclerView.ViewHolder(binding.root), DpadViewHolder {
        fun bind(item: SoccerBannerModel) {
            // Both branches set a color because holders are reused; setting only the selected one
            // would leave accent-colored text on a later unselected row.
            if (item.isSelected) {
                binding.headline.setTextColor(
                    ContextCompat.getColor(
                        binding.headline.context,
                        R.color.accent_color
                    )
                )
            } else {
                binding.headline.setTextColor(
                    ContextCompat.getColor(
                        binding.headline.context,
                        R.color.white
                    )
                )
            }
            binding.headline.text = item.leagueName
            binding.title.text = item.game
            // For example, an eventDay of "Sat" and an eventTime of "20:00" give "Sat 20:00".
            binding.textSubTitle.text = "${item.eventDay} ${item.eventTime}"
            // Coil ties the request to this ImageView and replaces any earlier one, so a recycled
            // holder ends up with this row's banner rather than the previous row's.
            binding.imageView.load(item.bannerUrl)
        }

        fun recycle() {}
    }
}
