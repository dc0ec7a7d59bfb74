/*
 * Shows a vertical list of rows, each holding its own horizontal list. Binding a row hands its
 * ListModel to the holder and then asks the DpadStateHolder to restore the inner list's state for
 * that row's title. Recycling saves that state first and then lets the holder clean up. Rows are
 * matched across updates by title.
 */
package com.syveria.android.tv.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.syveria.android.tv.adapter.holder.HorizontalListViewHolder
import com.syveria.android.tv.databinding.HorizontalAdapterListBinding
import com.syveria.android.tv.widget.DpadStateHolder
import com.syveria.android.tv.widget.HorizontalListConfig
import com.syveria.android.tv.widget.common.ListModel
import com.syveria.android.tv.widget.common.MutableListAdapter

class HorizontalListAdapter(
    private val stateHolder: DpadStateHolder,
    private val config: HorizontalListConfig
) : MutableListAdapter<ListModel, HorizontalListViewHolder>(DIFF_CALLBACK) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HorizontalListViewHolder {
        val binding = HorizontalAdapterListBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return HorizontalListViewHolder(binding, config)
    }

    /**
     * Separate view types keep holders of different row kinds in separate recycle pools.
     * centerAligned is checked first, so a row that is both centerAligned and isLeanback gets type
     * 3.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return when {
            item.centerAligned -> 3
            item.isLeanback -> 5
            else -> 4
        }
    }

    override fun onBindViewHolder(holder: HorizontalListViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
        // This runs after bind so the holder's inner adapter already holds the new items when its
        // state is restored under the row's title.
        stateHolder.restore(holder.recyclerView, item.title, holder.adapter)
    }

    override fun onViewRecycled(holder: HorizontalListViewHolder) {
        // State is saved before holder.recycle() so it is captured while the inner list is still
        // intact.
        stateHolder.save(holder.recyclerView)
        holder.recycle()
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ListModel>() {
            override fun areItemsTheSame(oldItem: ListModel, newItem: ListModel): Boolean {
                // Rows with equal titles count as the same item, so duplicate titles would be
                // confused with each other during diffing.
                return oldItem.title == newItem.title
            }

            override fun areContentsTheSame(oldItem: ListModel, newItem: ListModel): Boolean {
                return oldItem == newItem
            }

        }
    }

}
