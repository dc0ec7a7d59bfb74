// Stand-in for the unserved library com.rubensousa.dpadrecyclerview (not its source): told by
// DpadRecyclerView when its selected item changes and when that item has been aligned.
package com.rubensousa.dpadrecyclerview;

import androidx.recyclerview.widget.RecyclerView;

public interface OnViewHolderSelectedListener {
    default void onViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subPosition) {}

    default void onViewHolderSelectedAndAligned(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subPosition) {}
}
