/*
 * Groups the inputs for a media view model into one immutable value object.
 */
package com.syveria.android.sdk.datamodel

import android.content.res.Resources
import com.syveria.android.sdk.model.MediaGenre
import com.syveria.android.sdk.model.MovieCategoryFilter

/**
 * Only resources is required; every other field defaults to null or false, so callers pass just
 * the ids, filters and flags they need.
 */
data class MediaViewModelParams(
    val resources: Resources,
    val type: String? = null,
    val mediaId: String? = null,
    val videoId: String? = null,
    val castId: String? = null,
    val genre: MediaGenre? = null,
    val categoryFilter: MovieCategoryFilter? = null,
    val movieRecommendation: Boolean = false,
    val moviePackages: Boolean = false,
    val scope: String? = null,
    val movieCastId: Long? = null,
    val request: Map<String, String>? = null,
    val categories: List<MovieCategoryFilter>? = null
)
