/*
 * Feeds one horizontal recommendation list. The whole list is replaced and fully refreshed on
 * every change. Each item shows its 1-based rank and loads its backdrop image through Coil. On
 * focus an item reports itself as highlighted and animates when the cached animation setting
 * allows; on click it reports a movie click.
 */
package com.syveria.android.tv.adapter.holder.movie

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import coil.Coil
import coil.request.ImageRequest

import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.model.MediaDataModel
import com.syveria.android.sdk.network.videoStorageUrl
import com.syveria.android.tv.R
import com.syveria.android.tv.listeners.MediaDataItemListener
import com.syveria.android.tv.widget.HorizontalListConfig
import com.syveria.android.tv.widget.common.ItemAnimator

class RecommendationListAdapter(
    private val config: HorizontalListConfig,

) : RecyclerView.Adapter<RecommendationListAdapter.MovieViewModel>() {

    private var list: List<MediaDataModel> = emptyList()
    var mediaDataItemListener: MediaDataItemListener? = null

    /**
     * There is no diffing here, so every replacement rebinds all visible items.
     */
    fun replaceList(newList: List<MediaDataModel>) {
        list = newList
        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MovieViewModel {
        // The layout comes from config.itemLayoutId and must contain the textTitle and imageView
        // ids that bind looks up.
        return MovieViewModel(
            LayoutInflater.from(parent.context).inflate(config.itemLayoutId, parent, false)
        )
    }

    override fun onBindViewHolder(holder: MovieViewModel, position: Int) {
        holder.bind(
            item = list[position],
            listener = mediaDataItemListener
        )
    }

    override fun onViewRecycled(holder: MovieViewModel) {
        super.onViewRecycled(holder)
        holder.itemView.setOnFocusChangeListener(null)
        holder.recycle()
    }

    override fun getItemCount() = list.size

    class MovieViewModel(private val root: View) : RecyclerView.ViewHolder(root), DpadViewHolder {

        private val animator = ItemAnimator(root)

        fun bind(
            item: MediaDataModel,
            listener: MediaDataItemListener?
        ) {
            // Replaced on every bind so the callback reports the item currently shown.
            root.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    listener?.onMediaHighlighted(item)
                    // The setting is read on each focus change, so toggling it takes effect
                    // without a rebind.
                    if (SharedManager.cache.getAnimationEnable()) animator.startFocusGainAnimation()
                } else {
                    if (SharedManager.cache.getAnimationEnable()) animator.startFocusLossAnimation()
                }
            }

            val textView = root.findViewById<TextView>(R.id.textTitle)
            // bindingAdapterPosition is 0-based, so the first item shows "1".
            val position = bindingAdapterPosition.plus(1)
            textView.text = position.toString()
            val imageView = root.findViewById<ImageView>(R.id.imageView)
            // A null backdropPath leaves the request data null, and the URL otherwise comes from
            // videoStorageUrl.
            val thumbnailUrl  = item.backdropPath?.let { videoStorageUrl(it) }
            Coil.imageLoader(imageView.context).enqueue(
                ImageRequest.Builder(imageView.context)
                    .data(thumbnailUrl )
                    .target(imageView)
                    .build()
            )


            root.setOnClickListener {
                listener?.onMovieClick(item)
            }
        }

        /**
         * The click listener is not cleared here; the next bind overwrites it.
         */
        fun recycle() {
            root.setOnFocusChangeListener(null)
            animator.cancel()
        }
    }
}
