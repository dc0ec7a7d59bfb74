package com.syveria.android.tv.adapter

/**
 * A row of BasicListAdapter.
 */
data class ListBasicModel(
    val id: String,
    val name: String?,
    val isSelected: Boolean = false,
    val autoFocusItem: Boolean = false
)
