package com.syveria.android.sdk.player.engine

import androidx.media3.datasource.UdpDataSource

/**
 * Packet size and socket timeout of the UDP (multicast) data sources.
 */
class MulticastSettings(
    val maxPacketSize: Int = UdpDataSource.DEFAULT_MAX_PACKET_SIZE,
    val socketTimeoutMillis: Int = UdpDataSource.DEFAULT_SOCKET_TIMEOUT_MILLIS
)
