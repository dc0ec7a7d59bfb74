package com.syveria.android.tv.widget.navigation

import androidx.annotation.DrawableRes
import androidx.annotation.IdRes

/**
 * One entry of the navigation rail: its destination, icon, title and tag (matched against the
 * configured navigation items), and the arguments handed to the destination.
 */
class NavigationMenuItem(
    @IdRes val redirectTo: Int,
    @DrawableRes val drawable: Int,
    val title: String,
    val tag: String,
    var isSelected: Boolean = false,
    val args: Map<String, String>? = null
)
