/*
 * Shows a list of MenuContentModel entries as icon tiles in a RecyclerView. Clicks go to the
 * constructor callback, and focus changes go to a separate focus listener when one is set.
 * replaceList swaps the whole backing list and redraws every row. Each bind stores the model on
 * its holder, so the focus listener installed once at creation reports whichever item the holder
 * currently shows. Focus animations run only while SharedManager.cache.animationEnable is true,
 * and recycling a holder cancels them.
 */
package com.syveria.android.tv.adapter.holder.shared

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.model.MenuContentModel
import com.syveria.android.sdk.network.omsStorageUrl
import com.syveria.android.tv.databinding.AppHolderBinding
import com.syveria.android.tv.widget.common.ItemAnimator
import com.syveria.resources.R

class AppSimpleListAdapter(private val callback: SharedCallback<MenuContentModel>) :
    RecyclerView.Adapter<AppSimpleListAdapter.AppStoreModelHolder>() {

    private var list = listOf<MenuContentModel>()
    /**
     * Optional; while it is null, focus changes still animate but nothing is reported.
     */
    private var focusItem: SharedCallback<MenuContentModel>? = null

    fun setItemFocusListener(focusItem: SharedCallback<MenuContentModel>) {
        this.focusItem = focusItem
    }

    fun replaceList(newList: List<MenuContentModel>) {
        this.list = newList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppStoreModelHolder {
        val binding = AppHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AppStoreModelHolder(binding)
    }

    override fun onBindViewHolder(holder: AppStoreModelHolder, position: Int) {
        holder.bind(list[position])
        // The click listener is reattached on every bind, so a reused view clicks through to the
        // item at its newest position.
        holder.itemView.setOnClickListener { callback.onCallback(list[position]) }
    }

    override fun onViewRecycled(holder: AppStoreModelHolder) {
        super.onViewRecycled(holder)
        holder.recycle()
    }

    override fun getItemCount(): Int = list.size


    /**
     * Inner, so the focus lambda reads the adapter's focusItem when focus arrives and picks up a
     * listener set after this holder was created.
     */
    inner class AppStoreModelHolder(private val binding: AppHolderBinding) :
        RecyclerView.ViewHolder(binding.root), DpadViewHolder {

        private var model: MenuContentModel? = null
        private val animator = ItemAnimator(binding.root)
        /**
         * Captured from the inflated layout before any bind, so an item with an icon can undo the
         * solid fill that an icon-less item left on a reused view.
         */
        private val defaultImageBackground = binding.imageView.background

        init {
            binding.root.setOnFocusChangeListener { _, hasFocus ->
                if (SharedManager.cache.animationEnable) {
                    if (hasFocus) animator.startFocusGainAnimation()
                    else animator.startFocusLossAnimation()
                }

                // Skipped before the first bind, while model is still null.
                if (hasFocus && model != null) focusItem?.onCallback(model!!)

            }
        }

        fun bind(model: MenuContentModel) {
            this.model = model
            if (model.icon == null) {
                binding.imageView.setBackgroundColor(Color.parseColor("#212121"))
            } else {
                binding.imageView.background = defaultImageBackground
            }
            // A null icon passes null through the safe call. Any failed load shows the
            // navigation_tv drawable instead.
            Glide.with(binding.imageView).load(model.icon?.omsStorageUrl()).error(R.drawable.navigation_tv)
                .into(binding.imageView)
        }

        /**
         * Called from onViewRecycled, so an animation started for the previous item does not carry
         * over to the next one.
         */
        fun recycle() {
            animator.cancel()
        }

        override fun onViewHolderSelected() {
        }

        override fun onViewHolderDeselected() {
        }
    }

}
