/*
 * Shows recommendation rows in a vertical list, each row drawn by a RecommendationDataHolder that
 * holds its own horizontal list. Rows are diffed by title for identity and by full equality for
 * content. A DpadStateHolder saves each row's inner scroll state when the row is recycled and
 * restores it when a row is bound, keyed by title.
 */
package com.syveria.android.tv.adapter.holder.movie

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil

import com.syveria.android.tv.databinding.RecommendationParentHolderBinding
import com.syveria.android.tv.listeners.MediaDataItemListener
import com.syveria.android.tv.widget.DpadStateHolder
import com.syveria.android.tv.widget.HorizontalListConfig
import com.syveria.android.tv.widget.common.ListModel
import com.syveria.android.tv.widget.common.MutableListAdapter

class RecommendationAdapter(
    private val stateHolder: DpadStateHolder,
    private val config: HorizontalListConfig,
) : MutableListAdapter<ListModel, RecommendationDataHolder>(DIFF_CALLBACK) {
    /**
     * Handed to each holder only in onBindViewHolder, so rows that are already bound keep the
     * listener they received until they are rebound.
     */
    var mediaDataItemListener: MediaDataItemListener? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecommendationDataHolder {
        val binding = RecommendationParentHolderBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return RecommendationDataHolder(binding, config)
    }

    // View types: 3 = centered, 5 = leanback, 4 = regular row
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // The centerAligned check comes first, so an item that is both centered and leanback gets
        // type 3.
        if (item.centerAligned) return 3
        return when {
            item.isLeanback -> 5
            else -> 4
        }
    }

    override fun onBindViewHolder(holder: RecommendationDataHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item, mediaDataItemListener)
        // Restore runs after bind so the inner adapter already holds the new list. The key is the
        // title, so rows with equal titles share saved state.
        stateHolder.restore(holder.binding.recyclerView, item.title, holder.adapter)
    }

    override fun onViewRecycled(holder: RecommendationDataHolder) {
        // Saves the scroll state before recycle clears the holder, while the inner list still
        // shows the old row.
        stateHolder.save(holder.binding.recyclerView)
        holder.recycle()
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ListModel>() {

            override fun areItemsTheSame(oldItem: ListModel, newItem: ListModel): Boolean {
                // Items with the same title count as the same row, so a changed title is treated
                // as a remove plus an insert, not a change.
                return oldItem.title == newItem.title
            }

            override fun areContentsTheSame(oldItem: ListModel, newItem: ListModel): Boolean {
                return oldItem == newItem
            }

        }
    }
}
