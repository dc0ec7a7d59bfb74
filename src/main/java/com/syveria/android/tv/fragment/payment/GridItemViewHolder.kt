/*
 * Loads a payment partner's logo into a grid cell. When the cached animation setting is on, an
 * ItemAnimator on the cell's root runs focus gain and loss animations. The selection callbacks
 * toggle the title's selected state, and recycle stops any animation still running.
 */
package com.syveria.android.tv.fragment.payment

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.model.PaymentPartner
import com.syveria.android.sdk.network.omsStorageUrl
import com.syveria.android.tv.databinding.ListImageHolderBinding
import com.syveria.android.tv.widget.common.ItemAnimator
import com.syveria.resources.R

class GridItemViewHolder(
    private val binding: ListImageHolderBinding
) : RecyclerView.ViewHolder(binding.root), DpadViewHolder {

    private val animator = ItemAnimator(binding.root)

    init {
        // The setting is read once, when the holder is built, so a holder keeps the behaviour it
        // started with even if the setting changes later.
        if (SharedManager.cache.animationEnable) {
            itemView.onFocusChangeListener =
                View.OnFocusChangeListener { _: View?, hasFocus: Boolean ->
                    if (hasFocus) {
                        animator.startFocusGainAnimation()
                    } else {
                        animator.startFocusLossAnimation()
                    }
                }
        }
    }

    override fun onViewHolderSelected() {
        super.onViewHolderSelected()
        binding.title.isSelected = true
    }

    override fun onViewHolderDeselected() {
        super.onViewHolderDeselected()
        binding.title.isSelected = false
    }

    fun bind(model: PaymentPartner) {
        // The same drawable is shown while the logo loads and again if loading fails.
        binding.imageView.load(model.logo?.omsStorageUrl()) {
            error(R.drawable.media_placeholder)
            placeholder(R.drawable.media_placeholder)
        }
    }

    /**
     * Cancels an animation left running by an earlier focus change on this cell.
     */
    fun recycle() {
        animator.cancel()
    }
}
