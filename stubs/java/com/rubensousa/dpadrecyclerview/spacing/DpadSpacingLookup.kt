// Stand-in for the unserved library com.rubensousa.dpadrecyclerview (not its source): decides per
// item whether a Dpad spacing decoration adds its spacing.
package com.rubensousa.dpadrecyclerview.spacing

import androidx.recyclerview.widget.RecyclerView

interface DpadSpacingLookup {
    fun shouldApplySpacing(viewHolder: RecyclerView.ViewHolder, itemCount: Int): Boolean
}
