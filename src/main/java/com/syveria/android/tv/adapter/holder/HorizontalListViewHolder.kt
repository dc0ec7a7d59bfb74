/*
 * A view holder for a titled horizontal row whose nested DpadRecyclerView shows a
 * MutableGridAdapter of integers. Selection and deselection of the row start ListAnimator
 * animations on the list and its title. bind sets the title and replaces the nested list when the
 * model's data is a list, and recycle cancels any running animation.
 */
package com.syveria.android.tv.adapter.holder

import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadRecyclerView
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.rubensousa.dpadrecyclerview.SubPositionAlignment
import com.syveria.android.tv.databinding.HorizontalAdapterListBinding
import com.syveria.android.tv.widget.HorizontalListConfig
import com.syveria.android.tv.widget.MutableGridAdapter
import com.syveria.android.tv.widget.common.ItemViewHolder
import com.syveria.android.tv.widget.common.ListAnimator
import com.syveria.android.tv.widget.common.ListModel

/**
 * A titled row of numbered cells (HorizontalListAdapter).
 */
class HorizontalListViewHolder(
    private val binding: HorizontalAdapterListBinding,
    config: HorizontalListConfig
) : RecyclerView.ViewHolder(binding.root), DpadViewHolder {

    val recyclerView: DpadRecyclerView = binding.recyclerView
    /**
     * The click listener does nothing, so clicking a cell has no effect here.
     */
    val adapter: MutableGridAdapter = MutableGridAdapter(object : ItemViewHolder.ItemClickListener {
        override fun onViewHolderClicked() {}
    })
    private val animator = ListAnimator(recyclerView, binding.textView)
    /**
     * Built once and returned on every call; aligns the row on the nested list's view rather than
     * on the row's root.
     */
    private val alignments = listOf(SubPositionAlignment(alignmentViewId = recyclerView.id))

    init {
        // Reversed only when the config asks for it; otherwise the default direction is kept.
        if (config.reverseLayout) recyclerView.setReverseLayout(true)
    }

    override fun getSubPositionAlignments(): List<SubPositionAlignment> = alignments

    override fun onViewHolderSelected() {
        animator.startSelectionAnimation()
    }

    override fun onViewHolderDeselected() {
        animator.startDeselectionAnimation()
    }

    fun bind(item: ListModel) {
        binding.textView.text = item.title
        // as? only checks that data is a List; element types are not checked at run time, and data
        // that is not a List leaves the nested adapter's contents unchanged.
        @Suppress("UNCHECKED_CAST")
        (item.data as? List<Int>)?.let { adapter.replaceList(it) }
    }

    fun recycle() {
        animator.cancel()
    }
}
