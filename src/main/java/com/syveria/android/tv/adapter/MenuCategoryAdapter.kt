package com.syveria.android.tv.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.syveria.android.sdk.model.EpgChannelCategory
import com.syveria.android.sdk.network.omsStorageUrl
import com.syveria.android.tv.databinding.MenuCategoryHolderBinding

/**
 * Shows EPG channel categories as menu entries. Each entry has a selection indicator, a localized
 * name and an icon. The icon comes from a local drawable if one is set, otherwise from the media
 * thumbnail URL, otherwise it is hidden. Diffing keys items by id and rebinds only when the id or
 * the selection changes.
 */
class MenuCategoryAdapter : ListAdapter<EpgChannelCategory, MenuCategoryAdapter.MenuCategoryHolder>(
    object : DiffUtil.ItemCallback<EpgChannelCategory>() {
        override fun areItemsTheSame(oldItem: EpgChannelCategory, newItem: EpgChannelCategory): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: EpgChannelCategory, newItem: EpgChannelCategory): Boolean {
            // Only id and isSelected are compared. A category whose name or icon changes, while
            // keeping the same id and selection, is not rebound.
            return oldItem.id == newItem.id && oldItem.isSelected == newItem.isSelected
        }

    }
) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuCategoryHolder {
        val binding = MenuCategoryHolderBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return MenuCategoryHolder(binding)
    }

    override fun onBindViewHolder(holder: MenuCategoryHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onViewRecycled(holder: MenuCategoryHolder) {
        super.onViewRecycled(holder)
        holder.recycle()
    }

    class MenuCategoryHolder(private val binding: MenuCategoryHolderBinding) :
        RecyclerView.ViewHolder(binding.root), DpadViewHolder {

        fun bind(item: EpgChannelCategory) {
            // INVISIBLE rather than GONE keeps the indicator's space, so the layout does not shift
            // when the selection changes.
            binding.indicator.visibility = if (item.isSelected) View.VISIBLE else View.INVISIBLE

            binding.root.isSelected = item.isSelected
            binding.textTitle.text = item.localizedName
            // Visibility is reset on every bind because the else branch below may have hidden the
            // image for the previous item held by this reused view.
            binding.imageView.visibility = View.VISIBLE

            when {
                // A local drawable takes priority: if both a drawable and media.thumb are set,
                // only the drawable is loaded.
                item.drawable != null -> {
                    binding.imageView.load(item.drawable)
                }
                item.media?.thumb != null -> {
                    binding.imageView.load(item.media?.thumb?.omsStorageUrl())
                }
                else -> {
                    binding.imageView.visibility = View.INVISIBLE
                }
            }
        }

        fun recycle() {

        }

    }
}
