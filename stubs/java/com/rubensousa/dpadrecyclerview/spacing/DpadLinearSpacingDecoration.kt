// Stand-in for the unserved library com.rubensousa.dpadrecyclerview (not its source): adds
// itemSpacing before each item along the list's orientation, and edgeSpacing before the first and
// after the last, for the items its DpadSpacingLookup accepts.
package com.rubensousa.dpadrecyclerview.spacing

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class DpadLinearSpacingDecoration private constructor(
    private val itemSpacing: Int,
    private val edgeSpacing: Int,
) : RecyclerView.ItemDecoration() {
    private var spacingLookup: DpadSpacingLookup? = null

    fun setSpacingLookup(lookup: DpadSpacingLookup?) {
        spacingLookup = lookup
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val holder = parent.getChildViewHolder(view)
        val position = holder.layoutPosition
        if (position == RecyclerView.NO_POSITION || spacingLookup?.shouldApplySpacing(holder, state.itemCount) == false) return
        val layout = parent.layoutManager as? LinearLayoutManager
        var before = if (position == 0) edgeSpacing else itemSpacing
        var after = if (position == state.itemCount - 1) edgeSpacing else 0
        if (layout?.reverseLayout == true) before = after.also { after = before }
        if (layout?.orientation == RecyclerView.HORIZONTAL) outRect.set(before, 0, after, 0)
        else outRect.set(0, before, 0, after)
    }

    companion object {
        fun create(itemSpacing: Int, edgeSpacing: Int = itemSpacing) =
            DpadLinearSpacingDecoration(itemSpacing, edgeSpacing)
    }
}
