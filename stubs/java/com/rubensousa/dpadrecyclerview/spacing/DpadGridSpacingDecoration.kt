// Stand-in for the unserved library com.rubensousa.dpadrecyclerview (not its source): spaces the
// cells of a DpadRecyclerView grid: itemSpacing between the cells of a row (shared evenly by the
// spans), perpendicularItemSpacing between rows.
package com.rubensousa.dpadrecyclerview.spacing

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class DpadGridSpacingDecoration private constructor(
    private val itemSpacing: Int,
    private val perpendicularItemSpacing: Int,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val layout = parent.layoutManager as? GridLayoutManager ?: return
        val position = parent.getChildViewHolder(view).layoutPosition
        if (position == RecyclerView.NO_POSITION) return
        val spans = layout.spanCount
        val span = layout.spanSizeLookup.getSpanIndex(position, spans)
        val start = span * itemSpacing / spans
        val end = itemSpacing - (span + 1) * itemSpacing / spans
        val between = if (layout.spanSizeLookup.getSpanGroupIndex(position, spans) > 0) perpendicularItemSpacing else 0
        if (layout.orientation == RecyclerView.HORIZONTAL) outRect.set(between, start, 0, end)
        else outRect.set(start, between, end, 0)
    }

    companion object {
        fun create(itemSpacing: Int, perpendicularItemSpacing: Int = itemSpacing) =
            DpadGridSpacingDecoration(itemSpacing, perpendicularItemSpacing)
    }
}
