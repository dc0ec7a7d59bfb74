/*
 * After a two-second suspendable wait, shows the fragment's loading progress bar; cancelling
 * during the wait skips it.
 */
package com.syveria.android.tv.fragment

import kotlinx.coroutines.delay

internal class StateChangeProgressAction(private val fragment: ChannelPlayFragment) : suspend () -> Unit {
    override suspend fun invoke() {
        delay(2000)
        fragment.showLoadingProgressbar(true)
    }
}
