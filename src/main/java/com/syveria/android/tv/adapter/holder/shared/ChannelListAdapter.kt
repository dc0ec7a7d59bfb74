/*
 * Lists EpgChannel entries as channel-logo tiles, reporting clicks to the constructor callback and
 * focus to an optional listener. The holder installs its focus listener in bind, capturing the
 * bound channel and whatever listener the adapter holds at that moment; recycle removes it again.
 * Focus gain reports the channel and focus loss reports null. Animations play only while
 * SharedManager.cache.animationEnable is true.
 */
package com.syveria.android.tv.adapter.holder.shared

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.model.EpgChannel
import com.syveria.android.tv.databinding.ChannelHorizontalAdapterItemBinding
import com.syveria.android.tv.widget.common.ItemAnimator
import com.syveria.resources.R

class ChannelListAdapter(private val callback: SharedCallback<EpgChannel>) :
    RecyclerView.Adapter<ChannelListAdapter.ChannelListHolder>() {

    private var list = listOf<EpgChannel>()
    /**
     * Handed to each holder at bind time, so setting it later reaches only rows bound afterwards.
     * A replaceList call rebinds every row.
     */
    private var itemFocusSelectionListener: SharedCallback<EpgChannel>? = null


    fun setItemFocusListener(focusItem: SharedCallback<EpgChannel>) {
        itemFocusSelectionListener = focusItem
    }

    fun replaceList(newList: List<EpgChannel>) {
        this.list = newList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelListHolder {
        val binding = ChannelHorizontalAdapterItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ChannelListHolder(binding)
    }

    override fun onBindViewHolder(holder: ChannelListHolder, position: Int) {
        holder.bind(list[position], itemFocusSelectionListener)
        // Reattached on every bind, so a reused view clicks through to the channel now at its
        // position.
        holder.itemView.setOnClickListener { callback.onCallback(list[position]) }
    }

    override fun onViewRecycled(holder: ChannelListHolder) {
        super.onViewRecycled(holder)
        holder.recycle()
    }

    override fun getItemCount(): Int = list.size


    inner class ChannelListHolder(val binding: ChannelHorizontalAdapterItemBinding) :
        RecyclerView.ViewHolder(binding.root), DpadViewHolder {

        private val animator = ItemAnimator(binding.root)


        fun bind(model: EpgChannel, itemFocusSelectionListener: SharedCallback<EpgChannel>?) {
            val stdIcon = model.channelIcon()

            // The channel's own icon is the load source, and a failed load shows navigation_tv
            // instead.
            binding.imageView.load(stdIcon) {
                error(R.drawable.navigation_tv)
            }

            // Reassigned on every bind, so the captured model always matches this row's current
            // channel.
            binding.root.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    itemFocusSelectionListener?.onCallback(model)
                    if (SharedManager.cache.animationEnable) animator.startFocusGainAnimation()
                } else {
                    // A loss reports null rather than the channel, so the listener is not told
                    // which row lost focus.
                    itemFocusSelectionListener?.onCallback(null)
                    if (SharedManager.cache.animationEnable) animator.startFocusLossAnimation()
                }

            }
        }

        fun recycle() {
            // Dropping the listener stops a recycled view from reporting its old channel if its
            // focus changes before it is bound again.
            binding.root.onFocusChangeListener = null
            animator.cancel()
        }

        override fun onViewHolderSelected() {}
        override fun onViewHolderDeselected() {}
    }

}
