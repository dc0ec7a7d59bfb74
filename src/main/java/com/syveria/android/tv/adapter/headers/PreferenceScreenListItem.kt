package com.syveria.android.tv.adapter.headers

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.syveria.android.tv.databinding.PreferenceScreenListItemBinding
import com.syveria.android.tv.fragment.settings.SettingModelItem

/**
 * A single settings row: icon, title, summary and, when the item has a checked state, its switch.
 * A click runs the item's click listener; the owner refreshes the row with notifyItemChanged(0).
 */
class PreferenceScreenListItem : RecyclerView.Adapter<PreferenceScreenListItem.PreferenceHolder>() {

    var item: SettingModelItem? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = PreferenceHolder(
        PreferenceScreenListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun onBindViewHolder(holder: PreferenceHolder, position: Int) {
        val model = item ?: return
        holder.binding.title.text = model.title
        holder.binding.subTitle.text = model.subTitle
        holder.binding.imageView.setImageResource(model.iconResource)
        holder.binding.switchCompat.visibility = if (model.checked == null) View.GONE else View.VISIBLE
        holder.binding.switchCompat.isChecked = model.checked == true
        holder.itemView.setOnClickListener { view -> model.clickListener?.invoke(view) }
    }

    override fun getItemCount() = 1

    class PreferenceHolder(val binding: PreferenceScreenListItemBinding) :
        RecyclerView.ViewHolder(binding.root), DpadViewHolder
}
