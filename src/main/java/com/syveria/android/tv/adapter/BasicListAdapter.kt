/*
 * Shows ListBasicModel items in a RecyclerView as single title rows, coloring the selected row and
 * passing clicked items to the listener. ListAdapter diffs each submitted list with the id-based
 * callback. onBindViewHolder fills and optionally focuses each row, and BasicViewHolder applies
 * the text and color.
 */
package com.syveria.android.tv.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.tv.databinding.ListBasicHolderBinding
import com.syveria.resources.R

class BasicListAdapter(private val listener: SharedCallback<ListBasicModel>) :
    ListAdapter<ListBasicModel, BasicListAdapter.BasicViewHolder>(
        object : DiffUtil.ItemCallback<ListBasicModel>() {
            /**
             * Rows are matched by id. The contents check also compares name and isSelected, so
             * toggling selection rebinds the row and updates its color.
             */
            override fun areItemsTheSame(oldItem: ListBasicModel, newItem: ListBasicModel): Boolean =
                oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: ListBasicModel, newItem: ListBasicModel): Boolean =
                oldItem.id == newItem.id && oldItem.name == newItem.name && oldItem.isSelected == newItem.isSelected
        }
    ) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BasicViewHolder {
        return BasicViewHolder(
            ListBasicHolderBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: BasicViewHolder, position: Int) {
        holder.bind(getItem(position))

        // Focus is requested on every bind of a flagged row, so rebinding that row pulls focus
        // back to it.
        if (getItem(position).autoFocusItem)
            holder.itemView.requestFocus()

        holder.itemView.setOnClickListener {
            // The position is read when the click happens, so a moved row reports its current
            // item. A row being removed has NO_POSITION and reports nothing.
            holder.bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { listener.onCallback(getItem(it)) }
        }
    }

    override fun onViewRecycled(holder: BasicViewHolder) {
        super.onViewRecycled(holder)
        holder.recycle()
    }

    class BasicViewHolder(private val binding: ListBasicHolderBinding) : RecyclerView.ViewHolder(binding.root),
        DpadViewHolder {


        fun bind(item: ListBasicModel) {

            binding.textTitle.text = item.name

            // Both branches set a color, so a reused holder never keeps the accent color from a
            // previously selected item.
            if (item.isSelected)
                binding.textTitle.setTextColor(ContextCompat.getColor(binding.textTitle.context, R.color.accent_color))
            else
                binding.textTitle.setTextColor(ContextCompat.getColor(binding.textTitle.context, R.color.list_item_text))

        }

        fun recycle() {}

    }

}
