/*
 * Shows media items as backdrop cards in a RecyclerView, with an optional extra cell at the end
 * that shows a load-more button. When loadMoreItemListener is set, getItemCount adds one slot, and
 * onBindViewHolder turns that last slot into the button instead of binding a model. For the other
 * slots, each holder loads the backdrop image with Coil and installs a focus listener. That
 * listener reports the focused model to itemFocusSelectionListener and, if the shared cache allows
 * it, runs ItemAnimator. onViewRecycled removes that focus listener and stops any running
 * animation, so a reused view starts clean.
 */
package com.syveria.android.tv.adapter.holder.shared

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import coil.Coil
import coil.request.ImageRequest

import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.model.MediaDataModel
import com.syveria.android.sdk.network.videoStorageUrl
import com.syveria.android.tv.databinding.MovieItemHolderBinding
import com.syveria.android.tv.widget.common.ItemAnimator

/**
 * callback receives the model of a media card when that card is clicked; the load-more cell does
 * not use it.
 */
class MediaBackdropListAdapter(
    private val callback: SharedCallback<MediaDataModel>
) : RecyclerView.Adapter<MediaBackdropListAdapter.MediaBackdropHolder>() {

    private var list: List<MediaDataModel> = emptyList()
    /**
     * Gets the model when a card gains focus and null when it loses focus, so a receiver can clear
     * what it shows.
     */
    private var itemFocusSelectionListener: SharedCallback<MediaDataModel?>? = null
    /**
     * When non-null, adds a trailing load-more cell and becomes that cell's click handler;
     * getItemCount reads it on every call.
     */
    var loadMoreItemListener: View.OnClickListener? = null

    fun setItemFocusListener(focusItem: SharedCallback<MediaDataModel?>) {
        this.itemFocusSelectionListener = focusItem
    }

    /**
     * Swaps in the new list as is, with no diff, and rebinds every visible holder.
     */
    fun replaceList(newList: List<MediaDataModel>) {
        list = newList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaBackdropHolder {
        val binding = MovieItemHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MediaBackdropHolder(binding)
    }

    override fun onBindViewHolder(holder: MediaBackdropHolder, position: Int) {
        // Example: 10 models with a listener set gives itemCount 11, so position 10 becomes the
        // load-more cell and positions 0 to 9 bind models.
        if (loadMoreItemListener != null && position == itemCount - 1) {
            holder.itemView.setOnClickListener(loadMoreItemListener)
            // INVISIBLE hides the card but keeps its space in the layout, unlike GONE.
            holder.binding.holderItemView.visibility = View.INVISIBLE
            holder.binding.btnLoadMore.visibility = View.VISIBLE
        } else {
            // Holders are reused, so a view that last showed the load-more button must get its
            // card shown and its button hidden again here.
            holder.binding.holderItemView.visibility = View.VISIBLE
            holder.binding.btnLoadMore.visibility = View.GONE
            holder.bind(list[position], itemFocusSelectionListener)
            holder.itemView.setOnClickListener {
                // The list is read when the click happens, at the position captured during this
                // bind.
                callback.onCallback(list[position])
            }
        }
    }

    override fun onViewRecycled(holder: MediaBackdropHolder) {
        super.onViewRecycled(holder)
        // Clears the focus listener set in bind and cancels the animation, so a pooled view
        // neither reports an old model nor keeps animating.
        holder.recycle()
    }

    override fun getItemCount(): Int {
        return if (loadMoreItemListener == null) list.size else list.size + 1
    }

    class MediaBackdropHolder(val binding: MovieItemHolderBinding) : RecyclerView.ViewHolder(binding.root), DpadViewHolder {
        private val animator = ItemAnimator(binding.root)

        override fun onViewHolderSelected() {
        }

        override fun onViewHolderDeselected() {
        }


        /**
         * A null backdropPath gives Coil null data.
         */
        fun bind(model: MediaDataModel, itemFocusSelectionListener: SharedCallback<MediaDataModel?>?) {
            binding.textView.text = model.title
            val view: ImageView = binding.imageView
            Coil.imageLoader(view.context).enqueue(
                ImageRequest.Builder(view.context).data(model.backdropPath?.videoStorageUrl()).target(view).build()
            )

            binding.root.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    itemFocusSelectionListener?.onCallback(model)
                    // The flag is read on each focus change, so turning animations on or off
                    // applies without rebinding.
                    if (SharedManager.cache.animationEnable){
                        animator.startFocusGainAnimation()
                    }
                } else {
                    itemFocusSelectionListener?.onCallback(null)
                    if (SharedManager.cache.animationEnable) {
                        animator.startFocusLossAnimation()
                    }
                }
            }
        }

        fun recycle() {
            binding.root.onFocusChangeListener = null
            animator.cancel()
        }
    }
}
