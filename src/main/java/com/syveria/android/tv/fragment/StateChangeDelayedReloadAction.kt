/*
 * Waits two seconds, then forces a player reload, but only when the engine is a SecurePlayer;
 * other engines are left alone.
 */
package com.syveria.android.tv.fragment

import com.syveria.android.sdk.player.exo.SecurePlayer
import kotlinx.coroutines.delay

internal class StateChangeDelayedReloadAction(private val fragment: ChannelPlayFragment) : suspend () -> Unit {
    override suspend fun invoke() {
        delay(2000)
        (fragment.engine as? SecurePlayer)?.forcePlayerReload()
    }
}
