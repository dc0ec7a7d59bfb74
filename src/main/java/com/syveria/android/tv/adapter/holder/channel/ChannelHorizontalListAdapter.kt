/*
 * Turns a list of ListModel rows into horizontal channel rows for an outer list. DiffUtil matches
 * rows by title, so a title acts as a row's identity. Each bind passes the row's data and the
 * shared listener to its holder, then asks the DpadStateHolder to restore that row's nested scroll
 * state under its title key. Each recycle saves that state first, then removes key handling and
 * resets the holder.
 */
package com.syveria.android.tv.adapter.holder.channel

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.syveria.android.tv.listeners.ChannelListListener
import com.syveria.android.tv.widget.DpadStateHolder
import com.syveria.android.tv.widget.HorizontalListConfig
import com.syveria.android.tv.widget.common.ListModel
import com.syveria.android.tv.widget.common.MutableListAdapter

@Deprecated("replace ChannelHorizontalListAdapter with ChannelListAdapter")
class ChannelHorizontalListAdapter(
    private val stateHolder: DpadStateHolder,
    private val config: HorizontalListConfig,
) : MutableListAdapter<ListModel, ChannelHorizontalListViewHolder>(
    object : DiffUtil.ItemCallback<ListModel>() {
        override fun areItemsTheSame(oldItem: ListModel, newItem: ListModel): Boolean {
            // Rows with equal titles count as one item, so duplicate titles make DiffUtil treat
            // different rows as updates of the same row.
            return oldItem.title == newItem.title
        }

        override fun areContentsTheSame(
            oldItem: ListModel,
            newItem: ListModel,
        ): Boolean {
            return oldItem.title == newItem.title && oldItem.data == newItem.data
        }
    },
) {
    var listener: ChannelListListener? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ChannelHorizontalListViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val rootView = inflater.inflate(config.parentLayoutId, parent, false)
        return ChannelHorizontalListViewHolder(rootView, config)
    }

    // centerAligned is checked before isLeanback, so a model with both flags gets 3.
    override fun getItemViewType(position: Int): Int {
        val model = getItem(position)
        return if (model.centerAligned) {
            3
        } else if (model.isLeanback) {
            5
        } else {
            4
        }
    }

    override fun onBindViewHolder(
        holder: ChannelHorizontalListViewHolder,
        position: Int,
    ) {
        val item = getItem(position)
        holder.bind(item, listener)
        stateHolder.restore(
            holder.recyclerView,
            item.title,
            holder.adapter as RecyclerView.Adapter<*>,
        )
    }

    override fun onViewRecycled(holder: ChannelHorizontalListViewHolder) {
        stateHolder.save(holder.recyclerView)
        if (config.focusOutListener != null) {
            holder.recyclerView.setOnKeyInterceptListener(null)
        }
        holder.recycle()
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
    }
}
