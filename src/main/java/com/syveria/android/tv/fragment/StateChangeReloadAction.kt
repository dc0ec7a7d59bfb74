/*
 * Forces a player reload right away when the engine is a SecurePlayer; otherwise it does nothing.
 */
package com.syveria.android.tv.fragment

import com.syveria.android.sdk.player.exo.SecurePlayer

internal class StateChangeReloadAction(private val fragment: ChannelPlayFragment) : suspend () -> Unit {
    override suspend fun invoke() {
        (fragment.engine as? SecurePlayer)?.forcePlayerReload()
    }
}
