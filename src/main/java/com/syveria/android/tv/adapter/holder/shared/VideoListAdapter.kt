/*
 * Shows a list of MediaVideo items in a D-pad-driven RecyclerView and reports the clicked item to
 * the given SharedCallback. replaceList swaps in a whole new list and rebinds every row.
 * onBindViewHolder fills a VideoViewHolder and attaches the click handler. onViewRecycled cancels
 * the holder's animation. Each holder scales its look on focus through ItemAnimator, but only
 * while SharedManager.cache.animationEnable is true.
 */
package com.syveria.android.tv.adapter.holder.shared

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import coil.load

import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.model.MediaVideo
import com.syveria.android.sdk.network.videoStorageUrl
import com.syveria.android.tv.databinding.MovieItemHolderBinding
import com.syveria.android.tv.widget.common.ItemAnimator
import com.rubensousa.dpadrecyclerview.DpadViewHolder

/**
 * Adapter used for main shared list
 * This primary used for simple video list such as episode list
 */
class VideoListAdapter(private val callback: SharedCallback<MediaVideo>) :
    RecyclerView.Adapter<VideoListAdapter.VideoViewHolder>() {

    /**
     * Starts empty, so getItemCount returns 0 until replaceList is first called.
     */
    private var list: List<MediaVideo> = emptyList()

    fun replaceList(newList: List<MediaVideo>) {
        // Stores the given reference as is; notifyDataSetChanged then rebinds every visible row
        // without diffing, so changes are not animated.
        list = newList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // attachToParent is false because RecyclerView adds the item view to the parent itself.
        val binding = MovieItemHolderBinding.inflate(inflater, parent, false)
        return VideoViewHolder(binding)
    }

    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
        holder.bind(list[position])
        // A new listener replaces the old one on every bind; it indexes the list when the click
        // happens, using the position from bind time.
        holder.itemView.setOnClickListener {
            callback.onCallback(list[position])
        }
    }

    override fun onViewRecycled(holder: VideoViewHolder) {
        super.onViewRecycled(holder)
        // Stops any running focus animation so it does not carry over into the row's next item.
        holder.recycle()
    }

    override fun getItemCount(): Int = list.size

    class VideoViewHolder(val binding: MovieItemHolderBinding) :
        RecyclerView.ViewHolder(binding.root), DpadViewHolder {

        private val animator = ItemAnimator(binding.root)
        /**
         * Captures the layout's own line limits once, so bind can restore them after a no-episode
         * item forced the title to two lines.
         */
        private val titleMinLines = binding.textView.minLines
        private val titleMaxLines = binding.textView.maxLines

        init {
            // Installed once per holder; the animation flag is read on every focus change, so
            // toggling the setting takes effect without rebinding.
            binding.root.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                if (!SharedManager.cache.animationEnable) return@OnFocusChangeListener
                if (hasFocus) animator.startFocusGainAnimation()
                else animator.startFocusLossAnimation()
            }
        }

        fun bind(model: MediaVideo) {
            binding.textView.text = model.subTitle
            // For episode 3 the label reads "EP: 3" and the layout limits return; with no episode
            // the label is cleared and setLines(2) sets both min and max lines to 2.
            if (model.episode != null) {
                binding.subTitle.text = "EP: ${model.episode}"
                binding.textView.minLines = titleMinLines
                binding.textView.maxLines = titleMaxLines
            } else {
                binding.subTitle.text = null
                binding.textView.setLines(2)
            }

            // The image URL comes from videoStorageUrl on stillPath; a null stillPath passes null
            // to load.
            binding.imageView.load(model.stillPath?.videoStorageUrl())
        }

        fun recycle() {
            animator.cancel()
        }

        /**
         * Called when this view holder is selected; nothing to do here.
         */
        override fun onViewHolderSelected() {

        }

        /**
         * opposite to onViewHolderSelected
         */
        override fun onViewHolderDeselected() {

        }
    }
}
