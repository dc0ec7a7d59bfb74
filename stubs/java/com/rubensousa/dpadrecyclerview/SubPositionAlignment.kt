// Stand-in for the unserved library com.rubensousa.dpadrecyclerview (not its source): the child view
// (by id) of a DpadViewHolder that DpadRecyclerView centres when the holder is selected.
package com.rubensousa.dpadrecyclerview

import android.view.View

class SubPositionAlignment(val alignmentViewId: Int = View.NO_ID)
