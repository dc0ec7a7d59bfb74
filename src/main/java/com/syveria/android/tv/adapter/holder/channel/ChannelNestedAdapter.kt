/*
 * Shows channel icons in a nested list and reports clicks and focus to a ChannelListListener.
 * replaceList swaps the list and the listener together and redraws every cell with
 * notifyDataSetChanged, with no diffing. Each cell's focus listener is set once at creation but
 * reads the channel and listener stored by the latest bind, so it reports the channel bound at
 * that moment. Focus animations run only when animateFocusChanges is true.
 */
package com.syveria.android.tv.adapter.holder.channel

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.syveria.android.sdk.model.EpgChannel
import com.syveria.android.tv.R
import com.syveria.android.tv.listeners.ChannelListListener
import com.syveria.android.tv.widget.HorizontalListConfig
import com.syveria.android.tv.widget.common.ItemAnimator
import timber.log.Timber

class ChannelNestedAdapter(private val config: HorizontalListConfig) :
    RecyclerView.Adapter<ChannelNestedAdapter.ChannelViewModel>() {
    private var list: List<EpgChannel> = emptyList()
    private var channelListListener: ChannelListListener? = null

    fun replaceList(newList: List<EpgChannel>, listener: ChannelListListener? = null) {
        // Stores the given list by reference, and onBindViewHolder indexes into it directly by
        // position.
        list = newList
        channelListListener = listener
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelViewModel {
        val inflater = LayoutInflater.from(parent.context)
        val rootView = inflater.inflate(config.itemLayoutId, parent, false)
        return ChannelViewModel(rootView, config.animateFocusChanges)
    }

    override fun onBindViewHolder(holder: ChannelViewModel, position: Int) {
        holder.bind(list[position], channelListListener)
    }

    override fun onViewRecycled(holder: ChannelViewModel) {
        super.onViewRecycled(holder)
        holder.recycle()
    }

    override fun getItemCount(): Int {
        return list.size
    }

    class ChannelViewModel(
        private val root: View,
        private val animateFocusChanges: Boolean = true
    ) : RecyclerView.ViewHolder(root), DpadViewHolder {
        private val animator = ItemAnimator(root)
        private var epgChannel: EpgChannel? = null
        private var listener: ChannelListListener? = null

        init {
            root.setOnFocusChangeListener { view, hasFocus ->
                if (hasFocus) {
                    listener?.onChannelModelFocused(epgChannel)
                } else {
                    listener?.onChannelModelFocused(null)
                }
                // The listener callbacks above still fire when animations are off; only the
                // animation is skipped.
                if (!animateFocusChanges) {
                    return@setOnFocusChangeListener
                }
                if (hasFocus) {
                    animator.startFocusGainAnimation()
                } else {
                    animator.startFocusLossAnimation()
                }
            }
        }

        fun bind(epgChannel: EpgChannel, listener: ChannelListListener?) {
            this.listener = listener
            this.epgChannel = epgChannel
            Timber.v(epgChannel.channelIcon())
            // The click handler captures this bind's listener and channel, so each rebind replaces
            // it with a new lambda.
            root.setOnClickListener {
                listener?.onChannelClick(epgChannel)
            }
            root.findViewById<ImageView>(R.id.imageView).apply {
                // Coil loads the icon asynchronously; if the request fails, the navigation_tv
                // drawable is shown instead.
                load(epgChannel.channelIcon()) {
                    error(com.syveria.resources.R.drawable.navigation_tv)
                }
            }
        }

        /**
         * Only the animation is cancelled; the stored channel and listener stay until the next
         * bind.
         */
        fun recycle() {
            animator.cancel()
        }
    }

}
