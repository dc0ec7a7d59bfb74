/*
 * A one-row adapter that shows the title and subtitle of a fixed EmptyStateData; only title,
 * subtitle and summary are read.
 */
package com.syveria.android.tv.adapter.headers

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.syveria.android.sdk.widget.EmptyStateData
import com.syveria.android.tv.databinding.EmptyHeaderModelBinding

/**
 * A single row telling that a list is empty: its title and subtitle.
 */
class EmptyHeaderAdapter(private val stateData: EmptyStateData) :
    RecyclerView.Adapter<EmptyHeaderAdapter.EmptyHeaderHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = EmptyHeaderHolder(
        EmptyHeaderModelBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun onBindViewHolder(holder: EmptyHeaderHolder, position: Int) {
        holder.binding.textTitle.text = stateData.title
        // summary stands in when subtitle is null; when both are null the subtitle text is set
        // empty.
        holder.binding.textSubTitle.text = stateData.subtitle ?: stateData.summary
    }

    /**
     * Always exactly one row.
     */
    override fun getItemCount() = 1

    class EmptyHeaderHolder(val binding: EmptyHeaderModelBinding) :
        RecyclerView.ViewHolder(binding.root), DpadViewHolder
}
