package com.syveria.android.sdk.player.exo

/**
 * Buffer profiles for ExoHelper.loadControlFromLatency, from the smallest start buffer to the
 * largest. UDPXY is the fixed small window for udpxy streams.
 */
enum class PlayerLatency {
    LOWEST_LATENCY, LOW_LATENCY, NORMAL, HIGH_LATENCY, HIGHEST_LATENCY, UDPXY;

    companion object {
        /**
         * Matches the configured name whatever its case ("low_latency" gives LOW_LATENCY); null
         * when the value is null or unknown.
         */
        fun findLatency(value: String?): PlayerLatency? =
            entries.firstOrNull { it.name.equals(value, ignoreCase = true) }
    }
}
