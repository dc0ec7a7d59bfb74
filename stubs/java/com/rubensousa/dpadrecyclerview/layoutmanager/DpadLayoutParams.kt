// Stand-in for the unserved library com.rubensousa.dpadrecyclerview (not its source): the layout
// params DpadRecyclerView gives its items (margins included).
package com.rubensousa.dpadrecyclerview.layoutmanager

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager

class DpadLayoutParams : GridLayoutManager.LayoutParams {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(source: ViewGroup.MarginLayoutParams) : super(source)
    constructor(source: ViewGroup.LayoutParams) : super(source)
}
