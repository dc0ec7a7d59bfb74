/*
 * Shows a list of Int values as grid items. Each holder is inflated from one item layout, each
 * value is bound with the shared click listener, and holder state is released when a view is
 * recycled. Diffing treats two Ints as the same item only when they are equal.
 */
package com.syveria.android.tv.widget

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.syveria.android.tv.databinding.HorizontalAdapterAnimatedItemBinding
import com.syveria.android.tv.widget.common.ItemViewHolder
import com.syveria.android.tv.widget.common.MutableListAdapter

class MutableGridAdapter(private val onItemClickListener: ItemViewHolder.ItemClickListener) :
    MutableListAdapter<Int, ItemViewHolder>(DIFF_CALLBACK)  {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding =
            HorizontalAdapterAnimatedItemBinding.inflate(layoutInflater, parent, false)

        return ItemViewHolder(binding.root, binding.textView)
    }

    /**
     * Every position reports the same type, so all holders come from one recycled pool.
     */
    override fun getItemViewType(position: Int): Int {
        return VIEW_TYPE_DEFAULT
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(getItem(position), onItemClickListener)
    }

    override fun onViewRecycled(holder: ItemViewHolder) {
        super.onViewRecycled(holder)
        holder.recycle()
    }

    companion object {
        private val VIEW_TYPE_DEFAULT = 2

        /**
         * Identity and contents are both plain equality, so a changed value is diffed as a removal
         * plus an insertion rather than an in-place update.
         */
        val DIFF_CALLBACK: DiffUtil.ItemCallback<Int> =
            object : DiffUtil.ItemCallback<Int>() {
                override fun areItemsTheSame(oldItem: Int, newItem: Int): Boolean = oldItem == newItem
                override fun areContentsTheSame(oldItem: Int, newItem: Int): Boolean = oldItem == newItem
            }
    }
}
