package com.syveria.android.tv.api.models

import com.syveria.android.sdk.model.MediaDataModel

/**
 * A featured title of the home header: the title with the image shown behind it.
 */
class HeaderModel(media: MediaDataModel, val imageUrl: String?) : MediaDataModel(
    media.id,
    media.uuid,
    media.type,
    title = media.title,
    description = media.description,
    movie = media.movie,
    video = media.video,
    backdropPath = media.backdropPath,
    posterPath = media.posterPath
)
