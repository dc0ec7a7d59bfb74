package com.syveria.android.tv.widget.common

import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView adapter whose list is diffed against the previous one on each change.
 */
abstract class MutableListAdapter<T, VH : RecyclerView.ViewHolder>(
    itemCallback: DiffUtil.ItemCallback<T>
) : RecyclerView.Adapter<VH>() {

    private val differ = AsyncListDiffer(this, itemCallback)

    val currentList: List<T> get() = differ.currentList

    fun getItem(position: Int): T = differ.currentList[position]

    override fun getItemCount(): Int = differ.currentList.size

    fun submitList(list: MutableList<T>?, commitCallback: Runnable? = null) {
        differ.submitList(list, commitCallback)
    }

    /**
     * Replaces the list with a copy of newList, so later changes to newList do not reach the
     * adapter.
     */
    fun replaceList(newList: List<T>) {
        differ.submitList(newList.toMutableList())
    }
}
