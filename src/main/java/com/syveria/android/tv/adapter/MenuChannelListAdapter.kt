/*
 * Shows EPG channels as menu entries. Each entry has a selection indicator, a name, a channel
 * number and an icon. Clicks and focus gains are reported to the MenuListener for whichever
 * channel the holder currently displays. The adapter uses stable ids taken from channel ids, and
 * diffing rebinds only when the id or the selection changes.
 */
package com.syveria.android.tv.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.syveria.android.sdk.model.EpgChannel
import com.syveria.android.tv.databinding.MenuChannelHolderBinding
import com.syveria.android.tv.listeners.MenuListener
import com.syveria.resources.R

class MenuChannelListAdapter(
    private val listener: MenuListener,
) : ListAdapter<EpgChannel, MenuChannelListAdapter.MenuChannelHolder>(
    object : DiffUtil.ItemCallback<EpgChannel>() {
        override fun areItemsTheSame(oldItem: EpgChannel, newItem: EpgChannel): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: EpgChannel, newItem: EpgChannel): Boolean {
            // Only id and isSelected are compared, so a changed name, number or icon with the same
            // id and selection does not trigger a rebind.
            return oldItem.id == newItem.id && oldItem.isSelected == newItem.isSelected
        }

    },
) {

    init {
        // Stable ids come from getItemId, so channel ids must be unique within the list.
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuChannelHolder {
        val binding = MenuChannelHolderBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return MenuChannelHolder(binding, listener)
    }

    override fun getItemId(position: Int): Long {
        return getItem(position).id
    }

    override fun onBindViewHolder(holder: MenuChannelHolder, position: Int) {
        holder.bind(item = getItem(position))
    }

    override fun onViewRecycled(holder: MenuChannelHolder) {
        super.onViewRecycled(holder)
        holder.recycle()
    }

    class MenuChannelHolder(
        private val binding: MenuChannelHolderBinding,
        private val listener: MenuListener
    ) : RecyclerView.ViewHolder(binding.root), DpadViewHolder {
        /**
         * Set on each bind. The listeners created in init read this field when an event fires, so
         * they always act on the most recently bound channel. An event before the first bind would
         * throw UninitializedPropertyAccessException.
         */
        private lateinit var item: EpgChannel

        init {
            itemView.setOnClickListener {
                listener.onChannelClick(item)
            }
            // Only focus gain is reported; losing focus produces no callback.
            itemView.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    listener.onChannelFocused(item)
                }
            }
        }

        fun bind(item: EpgChannel) {
            this.item = item
            binding.indicator.visibility = if (item.isSelected) View.VISIBLE else View.INVISIBLE
            binding.root.isSelected = item.isSelected
            binding.textTitle.text = item.localizedName
            // The channel number is shown as plain text, so 12 is displayed as "12".
            binding.textSubTitle.text = item.channelNo.toString()
            binding.imageView.apply {
                // If the channel icon fails to load, the navigation_tv drawable is shown instead.
                load(item.channelIcon()) {
                    error(R.drawable.navigation_tv)
                }
            }
        }

        fun recycle() {

        }

    }
}
