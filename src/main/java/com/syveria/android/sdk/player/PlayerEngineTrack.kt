/*
 * One selectable track: an optional id, a display name and an untyped backend track object.
 */
package com.syveria.android.sdk.player

class PlayerEngineTrack(
    val trackId: String? = null,
    val name: String,
    val track: Any? = null,
)
