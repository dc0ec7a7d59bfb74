/*
 * Carries optional player event callbacks plus errors, which implementers must handle.
 */
package com.syveria.android.sdk.player

import com.syveria.android.sdk.player.engine.PKError
import com.syveria.android.sdk.player.engine.PKEvent

interface PlayerEngineListener {
  fun onEvent(event: PKEvent) {}
  fun onError(error: PKError)
}
