/*
 * Lists AppStoreModel entries as tiles with name, version, icon and an update marker, and sends
 * clicks to the constructor callback. replaceList swaps the whole list and redraws every row. Each
 * bind fills the holder's views from one model. A focus listener set once per holder plays gain
 * and loss animations only while SharedManager.cache.animationEnable is true. Recycling a holder
 * cancels any running animation.
 */
package com.syveria.android.tv.adapter.holder.shared

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.model.AppStoreModel
import com.syveria.android.sdk.network.omsStorageUrl
import com.syveria.android.tv.databinding.AppStoreModelHolderBinding
import com.syveria.android.tv.widget.common.ItemAnimator
import com.syveria.resources.R

class AppStoreListAdapter(private val callback: SharedCallback<AppStoreModel>) :
    RecyclerView.Adapter<AppStoreListAdapter.AppStoreModelHolder>() {

    private var list = listOf<AppStoreModel>()

    fun replaceList(newList: List<AppStoreModel>) {
        this.list = newList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppStoreModelHolder {
        val binding = AppStoreModelHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AppStoreModelHolder(binding)
    }

    override fun onBindViewHolder(holder: AppStoreModelHolder, position: Int) {
        holder.bind(list[position])
        // Reattached on every bind, so a reused view clicks through to the item now at its
        // position.
        holder.itemView.setOnClickListener { callback.onCallback(list[position]) }
    }

    override fun onViewRecycled(holder: AppStoreModelHolder) {
        super.onViewRecycled(holder)
        holder.recycle()
    }

    override fun getItemCount(): Int = list.size


    class AppStoreModelHolder(private val binding: AppStoreModelHolderBinding) :
        RecyclerView.ViewHolder(binding.root), DpadViewHolder {

        private var model: AppStoreModel? = null
        private val animator = ItemAnimator(binding.root)

        init {
            binding.root.setOnFocusChangeListener { _, hasFocus ->
                if (!SharedManager.cache.animationEnable) return@setOnFocusChangeListener

                if (hasFocus) animator.startFocusGainAnimation()
                else animator.startFocusLossAnimation()
            }
        }

        fun bind(model: AppStoreModel) {
            binding.textTitle.text = model.name
            // Prefers the version from meta and falls back to installedVersion when meta or its
            // version is null. For example, meta version 2.1 with installed 2.0 displays 2.1.
            binding.subTitle.text = model.meta?.version ?: model.installedVersion
            if (model.icon == null) {
                // Gives icon-less items a solid fill behind whatever image ends up loaded.
                binding.imageView.setBackgroundColor(Color.parseColor("#212121"))
            }
            // A drawable already held on the model wins over the remote icon. Clearing Glide first
            // cancels a pending load for the previous item, which could otherwise overwrite this
            // drawable when it completes.
            if (model.appDrawableIcon != null) {
                Glide.with(binding.imageView).clear(binding.imageView)
                binding.imageView.setImageDrawable(model.appDrawableIcon)
            } else {
                // A null icon passes null through the safe call, and a failed load shows
                // navigation_tv.
                Glide.with(binding.imageView).load(model.icon?.omsStorageUrl()).error(R.drawable.navigation_tv)
                    .into(binding.imageView)
            }

            // The download marker needs both flags true; if either is false, GONE hides it and
            // frees its space.
            binding.btnDownload.visibility = if (model.isAppUpdateAvailable && model.appUpdateIndicator) View.VISIBLE else View.GONE
        }

        fun recycle() {
            animator.cancel()
        }

        override fun onViewHolderSelected() {}

        override fun onViewHolderDeselected() {}
    }

}
