/*
 * Named buffer profiles that ExoHelper.loadControlProfile turns into load controls.
 */
package com.syveria.android.sdk.player.exo

@Deprecated(message = "LoadControlProfile replaced with PlayerLatency")
enum class LoadControlProfile {
    LIVE, LATENCY_LOW, LATENCY_MID, LATENCY_HIGH, LIVE_TURBO_MODE, VOD, NORMAL
}
