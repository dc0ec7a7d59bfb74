package com.syveria.android.sdk.player.engine

import com.syveria.android.sdk.player.exo.PKPlayerErrorType

/**
 * A playback error handed to PlayerEngineListener.onError. exception is the cause as the engine
 * saw it (a Media3 PlaybackException for SecurePlayer).
 */
class PKError(
    val errorType: PKPlayerErrorType,
    val severity: Severity,
    val message: String?,
    val exception: Throwable?
) {
    enum class Severity { Recoverable, Fatal }
}
