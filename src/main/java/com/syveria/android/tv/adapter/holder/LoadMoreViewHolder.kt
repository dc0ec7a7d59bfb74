package com.syveria.android.tv.adapter.holder

import android.view.View

/**
 * The trailing "load more" cell of a row (list_load_more_holder).
 */
class LoadMoreViewHolder(view: View) : BaseRecyclerViewHolder(view) {
    override fun recycle() {
        itemView.setOnClickListener(null)
    }
}
