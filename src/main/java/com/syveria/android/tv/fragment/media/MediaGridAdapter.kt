/*
 * Binds a mixed list of MediaGenre and MediaDataModel items in one RecyclerView. The view type
 * picks the holder for each item, and each bind is handed the shared listener.
 */
package com.syveria.android.tv.fragment.media

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.syveria.android.sdk.model.MediaDataModel
import com.syveria.android.sdk.model.MediaGenre
import com.syveria.android.tv.adapter.GenreViewHolder
import com.syveria.android.tv.adapter.GridItemViewHolder
import com.syveria.android.tv.databinding.MovieGenreHolderBinding
import com.syveria.android.tv.databinding.MovieGridHolderBinding
import com.syveria.android.tv.listeners.MediaDataItemListener

/**
 * A grid of titles (posters) or of genres, for the VOD home and the title lists. A click goes to
 * the listener: onMovieClick for a title, onGenreClick for a genre.
 */
class MediaGridAdapter(private val listener: MediaDataItemListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var list: List<Any> = emptyList()

    /**
     * The given list is kept as is, not copied, and every row is rebound.
     */
    fun replaceList(newList: List<Any>) {
        list = newList
        notifyDataSetChanged()
    }

    /**
     * Any item that is not a MediaGenre gets type 1 and is later cast to MediaDataModel, so the
     * list must hold only these two types or binding throws.
     */
    override fun getItemViewType(position: Int): Int = if (list[position] is MediaGenre) 2 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == 2) GenreViewHolder(MovieGenreHolderBinding.inflate(inflater, parent, false))
        else GridItemViewHolder(MovieGridHolderBinding.inflate(inflater, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is GenreViewHolder -> holder.bind(list[position] as MediaGenre, listener)
            is GridItemViewHolder -> holder.bind(list[position] as MediaDataModel, listener)
        }
    }

    /**
     * Lets each holder type clean up when its view is recycled.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        (holder as? GenreViewHolder)?.recycle()
        (holder as? GridItemViewHolder)?.recycle()
    }

    override fun getItemCount(): Int = list.size
}
