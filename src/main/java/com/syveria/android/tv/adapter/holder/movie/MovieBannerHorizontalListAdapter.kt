/*
 * Adapts a list of ListModel rows into MovieBannerListViewHolder rows, each with its own nested
 * strip. Binding hands each row its model and the shared listeners, then restores that row's
 * nested scroll state from the DpadStateHolder under the row title. Recycling saves the state back
 * before the holder is cleared, so a strip keeps its position when scrolled off and back.
 */
package com.syveria.android.tv.adapter.holder.movie

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.tv.listeners.MediaDataItemListener
import com.syveria.android.tv.widget.DpadStateHolder
import com.syveria.android.tv.widget.HorizontalListConfig
import com.syveria.android.tv.widget.common.ListModel
import com.syveria.android.tv.widget.common.MutableListAdapter

class MovieBannerHorizontalListAdapter(
    private val stateHolder: DpadStateHolder,
    private val config: HorizontalListConfig
) : MutableListAdapter<ListModel, MovieBannerListViewHolder>(DIFF_CALLBACK) {

    var mediaDataItemListener: MediaDataItemListener? = null
    var loadMoreCallback: SharedCallback<Int>? = null

    companion object {
        /**
         * Rows are matched by title alone, so two rows with the same title count as the same item.
         * A matched row is rebound only when the whole model differs by equals.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ListModel>() {
            override fun areContentsTheSame(
                oldItem: ListModel,
                newItem: ListModel
            ): Boolean = oldItem == newItem

            override fun areItemsTheSame(
                oldItem: ListModel,
                newItem: ListModel
            ): Boolean = oldItem.title == newItem.title
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MovieBannerListViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(config.parentLayoutId, parent, false)
        return MovieBannerListViewHolder(view, config)
    }

    /**
     * Every type inflates the same config.parentLayoutId, so the number only keeps rows in
     * separate recycle pools. centerAligned wins when both flags are set.
     */
    override fun getItemViewType(position: Int): Int = if (getItem(position).centerAligned) {
        3
    } else if (getItem(position).isLeanback) {
        5
    } else {
        4
    }

    override fun onBindViewHolder(holder: MovieBannerListViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item, mediaDataItemListener, loadMoreCallback)
        // Runs after bind, so the nested adapter already holds the row's list when its saved state
        // is restored.
        stateHolder.restore(holder.recyclerView, item.title, holder.adapter)
    }

    override fun onViewRecycled(holder: MovieBannerListViewHolder) {
        stateHolder.save(holder.recyclerView)
        holder.recycle()
    }
}
