/*
 * Declares native functions for initialising, starting, stopping and decrypting into
 * caller-supplied ByteBuffers, most returning an Int, plus a callback interface that reports
 * either a decrypted URL or an error message with a status code.
 */
package com.syveria.android.sdk

import java.nio.ByteBuffer

class NativeInterface {

    interface CallBack {
        fun onDecrypted(url: String?, isUdpDataSource: Boolean)
        fun onFail(errorMessage : String?, statusCode: Int)
    }

    external fun initSyveRia(reinitialisation: Int, output: String): Int
    external fun startSyveRia(input: String?, output: String?): Int
    external fun stopSyveRia(): Int
    external fun stringFromJNI(): String
    external fun decryptSyveRia(output: ByteBuffer): Int
    external fun decryptSyveRiaDisk(output: ByteBuffer): Int
}
