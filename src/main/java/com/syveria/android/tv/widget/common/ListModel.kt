package com.syveria.android.tv.widget.common

/**
 * One row of a list of rows: its id, title, optional subtitle and its items.
 */
data class ListModel(
    val id: String = "",
    val title: String,
    val subtitle: String? = null,
    val data: Any? = null,
    val centerAligned: Boolean = false,
    val isLeanback: Boolean = false,
    val hasMore: Boolean = false
)
