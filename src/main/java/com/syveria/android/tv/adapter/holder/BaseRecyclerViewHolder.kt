package com.syveria.android.tv.adapter.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A view holder that lets go of its listeners and animations when it is recycled.
 */
abstract class BaseRecyclerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    open fun recycle() {}
}
