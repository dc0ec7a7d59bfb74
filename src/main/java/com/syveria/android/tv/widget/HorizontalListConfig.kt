package com.syveria.android.tv.widget

import androidx.annotation.LayoutRes
import com.syveria.android.tv.R
import com.syveria.android.tv.listeners.MenuFocusOutListener

/**
 * How the rows of a list of rows are built and behave: reversed or slow-scrolling rows, focus
 * animation of the items, the row and item layouts, who is told when focus leaves a row at its
 * first item, and whether reaching the first item is forwarded to the screen instead
 * (actionOnHoldKey).
 */
data class HorizontalListConfig(
    val reverseLayout: Boolean = false,
    val isScrollSpeedLimited: Boolean = false,
    val animateFocusChanges: Boolean = true,
    @LayoutRes val parentLayoutId: Int = R.layout.horizontal_adapter_list,
    @LayoutRes val itemLayoutId: Int = R.layout.channel_horizontal_adapter_item,
    val focusOutListener: MenuFocusOutListener? = null,
    val actionOnHoldKey: Boolean = false
)
