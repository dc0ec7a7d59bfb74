/*
 * Renders EmptyStateData items as rows whose text views and button hide themselves when their
 * value is null or empty. A button click runs the item's positiveClick first and then hands the
 * item to the callback. Diffing compares whole items by equality, so any changed field makes a row
 * count as a different item.
 */
package com.syveria.android.tv.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.widget.EmptyStateData
import com.syveria.android.tv.databinding.EmptyStateHolderBinding

/**
 * Empty-state rows: texts and, when the row has a positive action, a button that runs it and then
 * the callback.
 */
class EmptyStateAdapter(
    private val callback: SharedCallback<EmptyStateData>
) : ListAdapter<EmptyStateData, EmptyStateAdapter.EmptyStateHolder>(
    object : DiffUtil.ItemCallback<EmptyStateData>() {
        /**
         * With equality as identity, a changed item is treated as removed and inserted, not
         * updated; the lambda and listener fields take part in that equality.
         */
        override fun areItemsTheSame(oldItem: EmptyStateData, newItem: EmptyStateData) = oldItem == newItem
        override fun areContentsTheSame(oldItem: EmptyStateData, newItem: EmptyStateData) = oldItem == newItem
    }
) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = EmptyStateHolder(
        EmptyStateHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun onBindViewHolder(holder: EmptyStateHolder, position: Int) {
        val item = getItem(position)
        holder.binding.textTitle.show(item.title)
        // subtitle wins; summary is shown only when subtitle is null.
        holder.binding.textSubTitle.show(item.subtitle ?: item.summary)
        // Joins the present parts with a newline: "A" and "B" give "A\nB", and when both are null
        // the result is empty and the view is hidden.
        holder.binding.textDescription.show(listOfNotNull(item.description, item.extraDescription).joinToString("\n"))
        // The button goes through the same show helper, so it is hidden when positiveAction is
        // null or empty, while its click listener is still set.
        holder.binding.btnPrimary.show(item.positiveAction)
        holder.binding.btnPrimary.setOnClickListener {
            item.positiveClick?.invoke()
            callback.onCallback(item)
        }
    }

    // GONE rather than INVISIBLE, so blank fields take no space in the row.
    private fun TextView.show(value: String?) {
        text = value
        visibility = if (value.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    class EmptyStateHolder(val binding: EmptyStateHolderBinding) :
        RecyclerView.ViewHolder(binding.root), DpadViewHolder
}
