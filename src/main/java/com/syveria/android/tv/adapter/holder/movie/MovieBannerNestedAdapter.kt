/*
 * Fills one row's nested list with MediaDataModel cards. When hasMoreIndicator is true, it adds
 * one load-more cell after them. replaceList swaps the whole list and redraws everything. Card
 * holders show title, episode, resume progress and a Coil-loaded backdrop, and report clicks and
 * focus to mediaDataItemListener.
 */
package com.syveria.android.tv.adapter.holder.movie

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ImageRequest
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.model.MediaDataModel
import com.syveria.android.sdk.network.videoStorageUrl
import com.syveria.android.tv.R
import com.syveria.android.tv.adapter.holder.BaseRecyclerViewHolder
import com.syveria.android.tv.adapter.holder.LoadMoreViewHolder
import com.syveria.android.tv.listeners.MediaDataItemListener
import com.syveria.android.tv.widget.HorizontalListConfig
import com.syveria.android.tv.widget.common.ItemAnimator

class MovieBannerNestedAdapter(
    private val config: HorizontalListConfig
) : RecyclerView.Adapter<BaseRecyclerViewHolder>() {

    private var list = listOf<MediaDataModel>()
    var mediaDataItemListener: MediaDataItemListener? = null
    var loadMoreCallback: SharedCallback<Int>? = null
    /**
     * Setting this notifies nothing; the item count reflects it on the next replaceList or redraw.
     */
    var hasMoreIndicator: Boolean = false

    @SuppressLint("NotifyDataSetChanged")
    fun replaceList(newList: List<MediaDataModel>) {
        list = newList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseRecyclerViewHolder = if (viewType == 7) {
            LoadMoreViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.list_load_more_holder, parent, false
                )
            )
        } else {
        MovieBannerViewModel(LayoutInflater.from(parent.context).inflate(config.itemLayoutId, parent, false))
    }

    override fun onBindViewHolder(
        holder: BaseRecyclerViewHolder,
        position: Int
    ) {
        // list[position] stays in range because the only position equal to list.size holds a
        // LoadMoreViewHolder.
        when (holder) {
            is MovieBannerViewModel -> holder.bind(list[position])
        }

        if (holder is LoadMoreViewHolder) {
            // Both listeners fire, and loadMoreCallback receives this cell's absolute position,
            // for example 10 after ten cards.
            holder.itemView.setOnClickListener {
                mediaDataItemListener?.loadMore()
                loadMoreCallback?.onCallback(holder.absoluteAdapterPosition)
            }
        }
    }

    override fun onViewRecycled(holder: BaseRecyclerViewHolder) {
        super.onViewRecycled(holder)
        holder.recycle()
    }

    /**
     * For example, ten cards with hasMoreIndicator give a count of 11, and only position 10 is
     * type 7.
     */
    override fun getItemViewType(position: Int): Int =
        if (hasMoreIndicator && position == list.size) 7 else 6

    override fun getItemCount(): Int = if (hasMoreIndicator) list.size + 1 else list.size

    inner class MovieBannerViewModel(private val root: View) : BaseRecyclerViewHolder(root) {

        private val animator: ItemAnimator = ItemAnimator(root)

        fun bind(item: MediaDataModel) {

            val progressBar = root.findViewById<ProgressBar>(R.id.progressBar)
            // A missing video or playback counts as 0 and hides the bar. Any fraction is dropped
            // by toInt before it becomes the progress.
            if ((item.video?.playback?.resumePercentage() ?: 0) > 0) {
                progressBar.visibility = View.VISIBLE
                progressBar.progress =
                    (item.video?.playback?.resumePercentage() ?: 0)
                        .toInt()
            } else {
                progressBar.visibility = View.GONE
            }

            if (item.video?.episode != null) {
                root.findViewById<TextView>(R.id.subTitle).text =
                    String.format("EP: %d", item.video?.episode)
            } else {
                // Cleared so a reused card does not keep a previous episode label.
                root.findViewById<TextView>(R.id.subTitle).text = ""
            }

            root.findViewById<TextView>(R.id.textView).text = item.title
            val imageView = root.findViewById<ImageView>(R.id.imageView)
            val posterPath = item.backdropPath?.videoStorageUrl()
            Coil.imageLoader(imageView.context).enqueue(
                ImageRequest.Builder(imageView.context)
                    .data(posterPath)
                    .target(imageView)
                    .build()
            )

            root.setOnClickListener {
                mediaDataItemListener?.onMovieClick(item)
            }

            root.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    // Looks the item up by the current position; getOrNull yields null for
                    // NO_POSITION or an index past the list, and then no highlight is sent.
                    list.getOrNull(bindingAdapterPosition)?.let { mediaDataItemListener?.onMediaHighlighted(it) }
                    if (SharedManager.cache.animationEnable) {
                        animator.startFocusGainAnimation()
                    }
                } else {
                    if (SharedManager.cache.animationEnable) { animator.startFocusLossAnimation() }
                }
            }
        }

        /**
         * Drops the focus listener and stops any running focus animation before the card is
         * reused.
         */
        override fun recycle() {
            root.onFocusChangeListener = null
            animator.cancel()
        }
    }
}
