/*
 * Gathers the media list callbacks behind one interface with empty default bodies, so
 * MovieListFragment, for example, implements only onMovieClick. Items arrive as MediaDataModel,
 * MediaVideo or MediaGenre, or as a ListModel for the more-item case.
 */
package com.syveria.android.tv.listeners

import android.view.KeyEvent
import com.syveria.android.sdk.model.MediaDataModel
import com.syveria.android.sdk.model.MediaGenre
import com.syveria.android.sdk.model.MediaVideo
import com.syveria.android.tv.widget.common.ListModel

/**
 * Events of media lists; each screen overrides only those it handles.
 */
interface MediaDataItemListener {
    fun onMovieClick(media: MediaDataModel) {}
    fun onMediaHighlighted(media: MediaDataModel) {}
    fun onMediaPlay(media: MediaDataModel) {}
    fun onMoviePlay(video: MediaVideo) {}
    fun onGenreClick(genre: MediaGenre) {}
    fun onMoreItemClick(model: ListModel) {}
    fun onKeyPressed(keyEvent: KeyEvent?) {}
    fun onItemScrollToEnd() {}
    fun onItemScrollToStart() {}
    fun onItemScrollToStartOnFirstItem() {}
    fun loadMore() {}
}
