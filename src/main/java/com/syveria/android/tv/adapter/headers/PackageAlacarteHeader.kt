/*
 * A one-row adapter that binds title, subtitle and click listener from a fixed EmptyStateData.
 */
package com.syveria.android.tv.adapter.headers

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.syveria.android.sdk.widget.EmptyStateData
import com.syveria.android.tv.databinding.PackageAlacarteHolderBinding

/**
 * The "buy add-on packages" row; a click runs the data's click listener.
 */
class PackageAlacarteHeader(private val data: EmptyStateData) :
    RecyclerView.Adapter<PackageAlacarteHeader.PackageHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = PackageHolder(
        PackageAlacarteHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun onBindViewHolder(holder: PackageHolder, position: Int) {
        // let skips null values, so the layout's own text stays when title or subtitle is null.
        data.title?.let { holder.binding.textTitle.text = it }
        data.subtitle?.let { holder.binding.textSubTitle.text = it }
        // The listener is passed as given; a null onClickListener leaves the row with no click
        // handler.
        holder.itemView.setOnClickListener(data.onClickListener)
    }

    override fun getItemCount() = 1

    class PackageHolder(val binding: PackageAlacarteHolderBinding) :
        RecyclerView.ViewHolder(binding.root), DpadViewHolder
}
