package com.syveria.android.tv.widget.common

import androidx.recyclerview.widget.RecyclerView

/**
 * One row of SharedHorizontalAdapter: its type, title and the adapter of its items.
 */
data class SharedListModel(
    val type: String,
    val title: String,
    val adapter: RecyclerView.Adapter<*>,
    val centerAligned: Boolean = false,
    val isLeanback: Boolean = false
)
