package com.syveria.android.sdk.widget

import android.view.View

/**
 * Texts and actions of an empty-state row; each screen sets only the fields it shows.
 */
data class EmptyStateData(
    val title: String? = null,
    val subtitle: String? = null,
    val summary: String? = null,
    val description: String? = null,
    val extraDescription: String? = null,
    val positiveAction: String? = null,
    val positiveClick: (() -> Unit)? = null,
    val onClickListener: View.OnClickListener? = null
)
