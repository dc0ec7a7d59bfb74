/*
 * Receives the navigation menu's opening and closing, and which item was clicked or reloaded.
 */
package com.syveria.android.tv.widget.navigation

interface NavigationItemListener {
    fun onNavigationMenuOpen()
    fun onNavigationItemClick(menuItem: NavigationMenuItem)
    fun onNavigationHotReload(menuItem: NavigationMenuItem)
    fun onNavigationClosed()
}
