/*
 * Builds a row holder around a nested DpadRecyclerView and a title. The row configuration is
 * applied once, at construction. DpadRecyclerView's selection callbacks start the matching
 * ListAnimator animation. bind sets only the title, and recycle clears the nested list's key
 * listener and cancels any running animation before the holder is reused.
 */
package com.syveria.android.tv.adapter.holder.shared

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadRecyclerView
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.rubensousa.dpadrecyclerview.SubPositionAlignment
import com.syveria.android.tv.R
import com.syveria.android.tv.widget.HorizontalListConfig
import com.syveria.android.tv.widget.common.LimitedScrollBehavior
import com.syveria.android.tv.widget.common.ListAnimator
import com.syveria.android.tv.widget.common.SharedListModel

/**
 * A titled row of SharedHorizontalAdapter; its items' adapter is attached by the state holder.
 */
class SharedHorizontalHolder(
    itemView: View,
    config: HorizontalListConfig
) : RecyclerView.ViewHolder(itemView), DpadViewHolder {

    val recyclerView: DpadRecyclerView = itemView.findViewById(R.id.recyclerView)
    private val title: TextView = itemView.findViewById(R.id.textView)
    /**
     * Must stay below recyclerView and title, because Kotlin runs property initializers in
     * declaration order.
     */
    private val animator = ListAnimator(recyclerView, title)
    private val alignments = listOf(SubPositionAlignment(alignmentViewId = recyclerView.id))

    init {
        if (config.reverseLayout) recyclerView.setReverseLayout(true)
        if (config.isScrollSpeedLimited) {
            // The width is read each time the lambda runs, not now; a 1920-px-wide list gives 960.
            LimitedScrollBehavior().setup(recyclerView) { recyclerView.width / 2 }
        }
    }

    override fun getSubPositionAlignments(): List<SubPositionAlignment> = alignments

    override fun onViewHolderSelected() {
        animator.startSelectionAnimation()
    }

    override fun onViewHolderDeselected() {
        animator.startDeselectionAnimation()
    }

    fun bind(item: SharedListModel) {
        title.text = item.title
        // An empty title is removed from the layout rather than left as a blank line.
        title.visibility = if (item.title.isEmpty()) View.GONE else View.VISIBLE
    }

    fun recycle() {
        recyclerView.setOnKeyInterceptListener(null)
        animator.cancel()
    }
}
