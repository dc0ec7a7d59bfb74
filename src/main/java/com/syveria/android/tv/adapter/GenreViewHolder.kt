/*
 * Displays one genre tile in a D-pad-navigable list. It shows the genre name, forwards clicks to
 * the listener, and switches the animator between focus-gain and focus-loss animations as the
 * tile's focus changes.
 */
package com.syveria.android.tv.adapter

import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.syveria.android.sdk.model.MediaGenre
import com.syveria.android.tv.databinding.MovieGenreHolderBinding
import com.syveria.android.tv.listeners.MediaDataItemListener
import com.syveria.android.tv.widget.common.ItemAnimator

class GenreViewHolder(private val binding: MovieGenreHolderBinding) :
    RecyclerView.ViewHolder(binding.root),
    DpadViewHolder {

    private val animator = ItemAnimator(binding.root)

    init {
        // The focus listener is set once per holder, so it stays in place across rebinds.
        itemView.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                animator.startFocusGainAnimation()
            } else {
                animator.startFocusLossAnimation()
            }
        }
    }

    fun bind(genre: MediaGenre, listener: MediaDataItemListener) {
        binding.textView.text = genre.name
        // The click listener is replaced on each bind so that it captures the genre currently
        // shown.
        itemView.setOnClickListener {
            listener.onGenreClick(genre)
        }
    }

    fun recycle() {
        // Stops any running animation so a reused holder does not carry it into its next item.
        animator.cancel()
    }

}
