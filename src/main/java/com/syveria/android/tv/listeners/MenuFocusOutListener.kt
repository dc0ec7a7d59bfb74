package com.syveria.android.tv.listeners

/**
 * Told when focus leaves a list towards the navigation menu.
 */
fun interface MenuFocusOutListener {
    fun onFocusOutListener()
}
