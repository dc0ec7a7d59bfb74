/*
 * Feeds a vertical list of ListModel rows, each drawn by a ProfileHorizontalListHolder that
 * receives the row item plus the click and long-press callbacks held here. Binding a row hands its
 * holder's inner recyclerView and adapter, together with the row title, to the shared
 * DpadStateHolder. Recycling a row saves that recyclerView back to the state holder first, so
 * restore and save pair up per row.
 */
package com.syveria.android.tv.adapter.holder.profile

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil

import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.model.AccountProfileModel
import com.syveria.android.tv.databinding.MovieCastAdapterListBinding
import com.syveria.android.tv.widget.DpadStateHolder
import com.syveria.android.tv.widget.HorizontalListConfig
import com.syveria.android.tv.widget.common.ListModel
import com.syveria.android.tv.widget.common.MutableListAdapter

class ProfileHorizontalListAdapter(
    private val stateHolder: DpadStateHolder,
    private val config: HorizontalListConfig
) :
    MutableListAdapter<ListModel, ProfileHorizontalListHolder>(DIFF_CALLBACK) {

    /**
     * Both callbacks are read at bind time and passed into each holder, so a value set after rows
     * are bound reaches only rows bound later.
     */
    var callback: SharedCallback<AccountProfileModel>? = null
    var longPressCallback: SharedCallback<AccountProfileModel>? = null

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): ProfileHorizontalListHolder {
        val binding = MovieCastAdapterListBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ProfileHorizontalListHolder(binding, config)
    }

    /**
     * centerAligned is checked first, so an item with both flags set gets 3; onCreateViewHolder
     * ignores this value and builds the same holder type for all three.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return when {
            item.centerAligned -> 3
            item.isLeanback -> 5
            else -> 4
        }
    }

    override fun onBindViewHolder(
        holder: ProfileHorizontalListHolder, position: Int
    ) {
        val item = getItem(position)
        holder.bind(item, callback, longPressCallback)
        // Runs after bind, so the holder's adapter already holds the new item's data when the
        // state for this title is handed over.
        stateHolder.restore(holder.recyclerView, item.title, holder.adapter)
    }

    override fun onViewRecycled(holder: ProfileHorizontalListHolder) {
        stateHolder.save(holder.recyclerView)
        holder.recycle()
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ListModel>() {
            override fun areItemsTheSame(
                oldItem: ListModel,
                newItem: ListModel
            ): Boolean {
                // Row identity is the title alone, so two rows with equal titles count as one item
                // and titles should be unique within a submitted list.
                return oldItem.title == newItem.title
            }

            override fun areContentsTheSame(
                oldItem: ListModel,
                newItem: ListModel
            ): Boolean {
                return oldItem == newItem
            }
        }
    }
}
