/*
 * Wraps a focusable grid cell. The focus listener, installed once in init, scales the root through
 * ItemAnimator. bind sets the number and the click callback, and recycle undoes both before the
 * holder is reused.
 */
package com.syveria.android.tv.widget.common

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadViewHolder

/**
 * A numbered grid cell that grows while focused (when animateFocusChanges) and reports clicks.
 */
class ItemViewHolder(
    root: View,
    private val textView: TextView,
    private val animateFocusChanges: Boolean = true
) : RecyclerView.ViewHolder(root), DpadViewHolder {

    interface ItemClickListener {
        fun onViewHolderClicked()
    }

    private val animator = ItemAnimator(root)

    init {
        root.setOnFocusChangeListener { _, hasFocus ->
            if (!animateFocusChanges) return@setOnFocusChangeListener
            if (hasFocus) animator.startFocusGainAnimation() else animator.startFocusLossAnimation()
        }
    }

    fun bind(item: Int, listener: ItemClickListener?) {
        textView.text = item.toString()
        itemView.setOnClickListener { listener?.onViewHolderClicked() }
    }

    fun recycle() {
        itemView.setOnClickListener(null)
        // Resets the scale to 1, so a cell recycled while focused does not come back enlarged.
        animator.cancel()
    }
}
