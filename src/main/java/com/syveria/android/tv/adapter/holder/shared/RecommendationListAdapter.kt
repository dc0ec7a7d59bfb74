/*
 * Shows recommended media as numbered backdrop cards, with no diffing. onBindViewHolder gives each
 * holder its model and the shared mediaDataItemListener. The holder installs focus and click
 * listeners that report to that listener and load the image with Coil. Focus gain reports a
 * highlight and, like focus loss, runs ItemAnimator only when the shared cache enables animation.
 * On recycle, the adapter clears the focus listener and cancels the animator.
 */
package com.syveria.android.tv.adapter.holder.shared

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import coil.Coil
import coil.request.ImageRequest

import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.model.MediaDataModel
import com.syveria.android.sdk.network.videoStorageUrl
import com.syveria.android.tv.databinding.MediaRecommendationHolderBinding
import com.syveria.android.tv.listeners.MediaDataItemListener
import com.syveria.android.tv.widget.common.ItemAnimator

class RecommendationListAdapter : RecyclerView.Adapter<RecommendationListAdapter.MovieViewModel>() {

    private var list: List<MediaDataModel> = emptyList()
    /**
     * The focus listener set in bind reports the highlighted item to it; when this is null, focus
     * only animates.
     */
    var mediaDataItemListener: MediaDataItemListener? = null

    /**
     * Replaces the list reference and rebinds everything, so the position numbers shown on the
     * cards are refreshed too.
     */
    fun replaceList(newList: List<MediaDataModel>) {
        list = newList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MovieViewModel {
        val binding = MediaRecommendationHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MovieViewModel(binding)
    }

    override fun onBindViewHolder(holder: MovieViewModel, position: Int) {
        // The listener is read at bind time; setting mediaDataItemListener later only reaches
        // holders bound after the change.
        holder.bind(list[position], mediaDataItemListener)
    }

    override fun onViewRecycled(holder: MovieViewModel) {
        super.onViewRecycled(holder)
        // Removes the listener that bind installed, so a pooled view does not report its old item.
        holder.itemView.setOnFocusChangeListener(null)
        holder.recycle()
    }

    override fun getItemCount(): Int {
        return list.size
    }

    class MovieViewModel(private val binding: MediaRecommendationHolderBinding) : RecyclerView.ViewHolder(binding.root), DpadViewHolder {
        private val animator = ItemAnimator(binding.root)

        /**
         * Focus loss only animates; unlike focus gain, it reports nothing to the listener.
         */
        fun bind(item: MediaDataModel, mediaDataItemListener: MediaDataItemListener?) {
            binding.root.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    mediaDataItemListener?.onMediaHighlighted(item)
                    if (SharedManager.cache.animationEnable) {
                        animator.startFocusGainAnimation()
                    }
                } else {
                    if (SharedManager.cache.animationEnable) {
                        animator.startFocusLossAnimation()
                    }
                }
            }
            // The label is the one-based adapter position, for example position 0 shows "1"; it
            // changes only when the holder is bound again.
            binding.textTitle.text = "${bindingAdapterPosition + 1}"
            val view: ImageView = binding.imageView
            Coil.imageLoader(view.context).enqueue(
                ImageRequest.Builder(view.context).data(item.backdropPath?.videoStorageUrl()).target(view).build()
            )

            // With a null listener the click does nothing.
            binding.root.setOnClickListener {
                mediaDataItemListener?.onMovieClick(item)
            }
        }

        fun recycle() {
            // Stops any running focus animation so it does not carry over to the next item bound
            // to this view.
            animator.cancel()
        }
    }
}
