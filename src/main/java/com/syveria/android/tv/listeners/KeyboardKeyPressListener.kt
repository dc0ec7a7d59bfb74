package com.syveria.android.tv.listeners

/**
 * Keys of the on-screen keyboard: a character, or "space", "del" and "clear".
 */
interface KeyboardKeyPressListener {
    fun onKeyPressed(key: String)
}
