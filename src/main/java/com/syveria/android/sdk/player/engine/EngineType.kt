/*
 * Names three player engines: ExoPlayer, VLC and the platform MediaPlayer.
 */
package com.syveria.android.sdk.player.engine

enum class EngineType {
    EXO_PLAYER, VLC, MEDIA_PLAYER;
}
