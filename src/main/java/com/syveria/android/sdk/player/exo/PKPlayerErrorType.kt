/*
 * Kinds of playback error carried as PKError.errorType, beside its Severity.
 */
package com.syveria.android.sdk.player.exo

enum class PKPlayerErrorType {
    LOAD_ERROR, DRM_ERROR, RENDERER_ERROR, UNEXPECTED
}
