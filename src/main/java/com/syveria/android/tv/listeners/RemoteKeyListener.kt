package com.syveria.android.tv.listeners

import android.view.KeyEvent

/**
 * Screens that HomeActivity hands its remote keys to, and tells when focus comes back to them.
 */
interface RemoteKeyListener {
    fun fragmentFocusEnter()
    fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean
}
