package com.syveria.android.sdk.player.engine

/**
 * Marker for events an engine hands to PlayerEngineListener.onEvent.
 */
interface PKEvent
