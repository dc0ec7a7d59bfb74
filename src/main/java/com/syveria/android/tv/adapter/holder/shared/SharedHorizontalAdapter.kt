/*
 * Builds a vertical list of horizontal rows, where each row is a SharedListModel with its own
 * title and nested adapter. On bind, the adapter fills the holder and then asks DpadStateHolder to
 * restore the row's saved state, keyed by the row title. On recycle, it saves that state before
 * the holder is cleared. Rows are matched by title when lists are diffed.
 */
package com.syveria.android.tv.adapter.holder.shared

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil

import com.syveria.android.tv.widget.DpadStateHolder
import com.syveria.android.tv.widget.HorizontalListConfig
import com.syveria.android.tv.widget.common.MutableListAdapter
import com.syveria.android.tv.widget.common.SharedListModel

import kotlin.jvm.internal.Ref

class SharedHorizontalAdapter(
    private val stateHolder: DpadStateHolder,
    internal val config: HorizontalListConfig
) : MutableListAdapter<SharedListModel, SharedHorizontalHolder>(DIFF_CALLBACK) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SharedHorizontalHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(config.parentLayoutId, parent, false)
        return SharedHorizontalHolder(itemView, config)
    }

    /**
     * centerAligned is checked first, so a row that is both centerAligned and isLeanback gets type
     * 3.
     */
    override fun getItemViewType(position: Int): Int = when {
        getItem(position).centerAligned -> 3
        getItem(position).isLeanback -> 5
        else -> 4
    }

    override fun onBindViewHolder(holder: SharedHorizontalHolder, position: Int) {
        val list = getItem(position)
        holder.bind(list)
        // This runs after bind, so the state is restored onto the row's list once the holder has
        // bound it.
        stateHolder.restore(
            holder.recyclerView,
            list.title,
            list.adapter
        )
        if (config.focusOutListener != null) {
            // Each bind creates a new BooleanRef, so a reused holder never shares this flag with
            // an earlier binding.
            val focusHandled = Ref.BooleanRef()
            holder.recyclerView.setOnKeyInterceptListener(
                KeyInterceptListener(holder, focusHandled, this)
            )
        }
    }

    override fun onViewRecycled(holder: SharedHorizontalHolder) {
        // State is saved before recycle clears the holder, while the row's list is still attached.
        stateHolder.save(holder.recyclerView)
        holder.recycle()
    }


    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<SharedListModel>() {
            override fun areItemsTheSame(oldItem: SharedListModel, newItem: SharedListModel): Boolean {
                // Rows count as the same item when their titles match, so two rows with the same
                // title are treated as one item when diffing.
                return oldItem.title == newItem.title
            }

            override fun areContentsTheSame(oldItem: SharedListModel, newItem: SharedListModel): Boolean {
                return oldItem == newItem
            }
        }
    }
}
