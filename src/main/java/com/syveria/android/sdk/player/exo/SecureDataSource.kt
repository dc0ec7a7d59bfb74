package com.syveria.android.sdk.player.exo

import androidx.media3.datasource.DataSource
import androidx.media3.datasource.UdpDataSource
import com.syveria.android.sdk.NativeInterface
import java.nio.ByteBuffer

/**
 * A UDP (multicast) source for encrypted streams: each packet read is passed through the native
 * decryptor before the extractor sees it.
 */
class SecureDataSource private constructor(private val upstream: UdpDataSource) : DataSource by upstream {

    constructor(maxPacketSize: Int, socketTimeoutMillis: Int) :
        this(UdpDataSource(maxPacketSize, socketTimeoutMillis))

    private val nativeInterface = NativeInterface()

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
        val read = upstream.read(buffer, offset, length)
        if (read > 0) {
            val packet = ByteBuffer.allocateDirect(read).put(buffer, offset, read)
            packet.flip()
            nativeInterface.decryptSyveRia(packet)
            packet.get(buffer, offset, read)
        }
        return read
    }
}
