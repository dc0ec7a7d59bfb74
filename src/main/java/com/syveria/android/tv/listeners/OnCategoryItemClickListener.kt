/*
 * Delivers the clicked movie category filter to its single listener.
 */
package com.syveria.android.tv.listeners

import com.syveria.android.sdk.model.MovieCategoryFilter

interface OnCategoryItemClickListener {
    fun onCategoryClick(category: MovieCategoryFilter)
}
