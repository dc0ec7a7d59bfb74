package com.syveria.android.sdk.player.exo

import androidx.media3.common.MimeTypes

enum class PKSubtitleFormat(val mimeType: String, val pathExt: String) {
    vtt(MimeTypes.TEXT_VTT, "vtt"),
    srt(MimeTypes.APPLICATION_SUBRIP, "srt"),
    ttml(MimeTypes.APPLICATION_TTML, "ttml");

    companion object {
        /**
         * Picks the format from the URL's extension, ignoring any query; unknown extensions are
         * taken as vtt.
         */
        fun valueOfUrl(url: String): PKSubtitleFormat {
            val path = url.substringBefore('?').lowercase()
            return entries.firstOrNull { path.endsWith(".${it.pathExt}") } ?: vtt
        }
    }
}
