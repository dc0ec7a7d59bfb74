/*
 * Shows texts in a ListAdapter, which diffs each submitted list, and passes the index of a clicked
 * text to the selection listener.
 */
package com.syveria.android.tv.widget.common

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.tv.databinding.ListItemHolderBinding

/**
 * A list of texts; a click reports the index of the text.
 */
class StringListAdapter : ListAdapter<String, StringListAdapter.StringHolder>(DIFF_CALLBACK) {

    /**
     * While null, clicks are ignored.
     */
    private var selectionListener: SharedCallback<Int>? = null

    fun setSelectionListener(listener: SharedCallback<Int>?) {
        selectionListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StringHolder =
        StringHolder(ListItemHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: StringHolder, position: Int) {
        holder.binding.textTitle.text = getItem(position)
        holder.itemView.setOnClickListener {
            // The position is read at click time, so it stays right after items are inserted or
            // moved; it is RecyclerView.NO_POSITION (-1) once the holder has left the adapter.
            selectionListener?.onCallback(holder.bindingAdapterPosition)
        }
    }

    class StringHolder(val binding: ListItemHolderBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<String>() {
            // Texts are compared by value, so two equal strings count as the same item.
            override fun areItemsTheSame(oldItem: String, newItem: String) = oldItem == newItem
            override fun areContentsTheSame(oldItem: String, newItem: String) = oldItem == newItem
        }
    }
}
