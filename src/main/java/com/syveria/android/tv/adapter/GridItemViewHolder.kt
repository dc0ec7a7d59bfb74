/*
 * Displays a movie poster tile for a D-pad grid. It shows the poster, title and rating, and
 * reports clicks to the listener. Focus animations are attached only if animations were enabled in
 * the shared cache when the holder was built. D-pad selection callbacks toggle the title's
 * selected state.
 */
package com.syveria.android.tv.adapter

import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.model.MediaDataModel
import com.syveria.android.sdk.network.videoStorageUrl
import com.syveria.android.tv.databinding.MovieGridHolderBinding
import com.syveria.android.tv.listeners.MediaDataItemListener
import com.syveria.android.tv.widget.common.ItemAnimator
import com.syveria.resources.R

class GridItemViewHolder(private val binding: MovieGridHolderBinding) :
    RecyclerView.ViewHolder(binding.root),
    DpadViewHolder {

    private val animator = ItemAnimator(binding.root)

    init {
        // The setting is read only when the holder is constructed. Changing it later does not
        // affect holders that already exist.
        if (SharedManager.cache.animationEnable) {
            itemView.setOnFocusChangeListener { _, hasFocus ->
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
        // The title's selected state follows D-pad selection and is cleared again in
        // onViewHolderDeselected.
        binding.title.isSelected = true
    }

    override fun onViewHolderDeselected() {
        super.onViewHolderDeselected()
        binding.title.isSelected = false
    }

    fun bind(movie: MediaDataModel, listener: MediaDataItemListener) {
        // A null posterPath gives a null URL. The same placeholder drawable is used while loading
        // and when loading fails.
        binding.imageView.load(movie.posterPath?.videoStorageUrl()) {
            error(R.drawable.media_placeholder)
            placeholder(R.drawable.media_placeholder)
        }
        binding.title.text = movie.title
        // The rating is rounded to one decimal using the default locale, so 8.04 becomes "8.0" and
        // 7.25 becomes "7.3".
        binding.textRating.text = String.format("%.1f", movie.voteAverage)
        itemView.setOnClickListener {
            listener.onMovieClick(movie)
        }
    }

    /**
     * Cancels the animator so an animation does not keep running on a holder that is being reused.
     */
    fun recycle() {
        animator.cancel()
    }

}
