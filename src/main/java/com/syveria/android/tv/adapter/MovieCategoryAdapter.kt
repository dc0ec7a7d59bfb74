/*
 * Shows MovieCategoryFilter items as a filter list in which the selected item shows its indicator
 * and has its view's selected state set. A click hands the category to the listener; rows change
 * only when a new list is submitted.
 */
package com.syveria.android.tv.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.syveria.android.sdk.model.MovieCategoryFilter
import com.syveria.android.tv.databinding.FilterListHolderBinding
import com.syveria.android.tv.listeners.OnCategoryItemClickListener

/**
 * Category filters; the selected category carries the indicator.
 */
class MovieCategoryAdapter(
    private val listener: OnCategoryItemClickListener
) : ListAdapter<MovieCategoryFilter, MovieCategoryAdapter.CategoryHolder>(
    object : DiffUtil.ItemCallback<MovieCategoryFilter>() {
        override fun areItemsTheSame(oldItem: MovieCategoryFilter, newItem: MovieCategoryFilter) =
            oldItem.id == newItem.id

        /**
         * isSelected counts as content, so moving the selection rebinds both the old and the new
         * selected rows.
         */
        override fun areContentsTheSame(oldItem: MovieCategoryFilter, newItem: MovieCategoryFilter) =
            oldItem.name == newItem.name && oldItem.isSelected == newItem.isSelected
    }
) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CategoryHolder(
        FilterListHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun onBindViewHolder(holder: CategoryHolder, position: Int) {
        val category = getItem(position)
        holder.binding.textTitle.text = category.name
        // INVISIBLE keeps the indicator's space, so titles stay aligned whether a row is selected
        // or not.
        holder.binding.indicator.visibility = if (category.isSelected) View.VISIBLE else View.INVISIBLE
        // Sets the view's selected state, which state-list drawables and colours in the row can
        // react to.
        holder.itemView.isSelected = category.isSelected
        holder.itemView.setOnClickListener { listener.onCategoryClick(category) }
    }

    class CategoryHolder(val binding: FilterListHolderBinding) :
        RecyclerView.ViewHolder(binding.root), DpadViewHolder
}
