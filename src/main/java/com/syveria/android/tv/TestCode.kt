/*
 * Lists, by name, the installed decoders that can handle a given media type, logging each decoder
 * it inspects.
 */
package com.syveria.android.tv

import android.media.MediaCodecInfo
import android.media.MediaCodecList
import timber.log.Timber

class TestCode {

    var TAG = "MediaCodecCapabilitiesTest"

    private val IFRAME_INTERVAL = 10

    /**
     * A decoder is added once for each of its supported MIME types that contains codecType. With
     * codecType "video", a decoder listing two video types appears twice. Encoders are skipped,
     * and an empty result means nothing matched.
     */
    fun getCodecsType(codecType: String): ArrayList<String> {
        val arrayList = ArrayList<String>()

        val codecList = MediaCodecList(MediaCodecList.REGULAR_CODECS)
        val mediaCodecInfoArray: Array<MediaCodecInfo> = codecList.codecInfos
        for (mediaCodecInfo in mediaCodecInfoArray) {
            if (mediaCodecInfo.isEncoder) {
                /* 它是编码器 */
                continue
            }
            timber.log.Timber.v(mediaCodecInfo.name) // 解码器名称
            val mimeTypeArray = mediaCodecInfo.supportedTypes // 该解码器可以解码的格式
            for (mimesString in mimeTypeArray) {
                if (mimesString.contains(codecType)) {
                    arrayList.add(mediaCodecInfo.name)
                }
            }
        }

        return arrayList
    }

}
