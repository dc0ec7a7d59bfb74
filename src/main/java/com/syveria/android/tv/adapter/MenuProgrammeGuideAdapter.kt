/*
 * Lists EpgChannelProgram items for the in-player channel menu and marks the programme now airing
 * with the live badge. Listeners are set once per holder in init and report bindingAdapterPosition
 * rather than an item, so the MenuListener resolves the index against the list it submitted.
 */
package com.syveria.android.tv.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.syveria.android.sdk.model.EpgChannelProgram
import com.syveria.android.tv.databinding.MenuProgrammeGuideHolderBinding
import com.syveria.android.tv.listeners.MenuListener

/**
 * The upcoming programmes column of the in-player channel menu; rows report their index on focus
 * and click.
 */
class MenuProgrammeGuideAdapter(
    private val listener: MenuListener
) : ListAdapter<EpgChannelProgram, MenuProgrammeGuideAdapter.ProgrammeHolder>(
    object : DiffUtil.ItemCallback<EpgChannelProgram>() {
        override fun areItemsTheSame(oldItem: EpgChannelProgram, newItem: EpgChannelProgram) =
            oldItem.id == newItem.id

        /**
         * Only id and title are compared, so changes to other fields alone do not rebind the row.
         */
        override fun areContentsTheSame(oldItem: EpgChannelProgram, newItem: EpgChannelProgram) =
            oldItem.id == newItem.id && oldItem.title == newItem.title
    }
) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ProgrammeHolder(
        MenuProgrammeGuideHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun onBindViewHolder(holder: ProgrammeHolder, position: Int) {
        holder.bind(getItem(position))
    }

    // inner, so the holder can reach the adapter's listener.
    inner class ProgrammeHolder(private val binding: MenuProgrammeGuideHolderBinding) :
        RecyclerView.ViewHolder(binding.root), DpadViewHolder {

        /**
         * Set in init rather than in onBindViewHolder, so each holder gets its listeners once and
         * reads its position when the event happens.
         */
        init {
            // bindingAdapterPosition is read at click time, so it follows moves made since
            // binding; it is RecyclerView.NO_POSITION (-1) while the holder is being removed.
            itemView.setOnClickListener { listener.onProgrammeClick(bindingAdapterPosition) }
            // Only gaining focus is reported; losing focus is ignored.
            itemView.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) listener.onProgrammeFocus(bindingAdapterPosition)
            }
        }

        fun bind(item: EpgChannelProgram) {
            binding.textTitle.text = item.title
            binding.textTime.text = item.formattedProgrammeTime()
            // GONE rather than INVISIBLE, so rows that are not live keep no space for the badge.
            binding.live.visibility = if (item.isCurrentProgramme()) View.VISIBLE else View.GONE
        }
    }
}
