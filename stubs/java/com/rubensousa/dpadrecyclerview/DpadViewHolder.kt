// Stand-in for the unserved library com.rubensousa.dpadrecyclerview (not its source): a view holder
// that DpadRecyclerView tells when it becomes or stops being the selected item, and whose
// SubPositionAlignment names the child view to align instead of the whole item.
package com.rubensousa.dpadrecyclerview

interface DpadViewHolder {
    fun onViewHolderSelected() {}

    fun onViewHolderDeselected() {}

    fun onViewHolderSelectedAndAligned() {}

    fun getSubPositionAlignments(): List<SubPositionAlignment> = emptyList()
}
