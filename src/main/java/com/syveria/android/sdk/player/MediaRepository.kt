/*
 * Builds a new Media3 MediaItem from a MediaSourceContent on each call and keeps no state. It
 * resolves the storage URL, picks the stream type and DRM from the URL's ending, and turns each
 * listed subtitle into a subtitle configuration.
 */
package com.syveria.android.sdk.player

import android.net.Uri

import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.common.util.Util

import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.model.MediaSourceContent
import com.syveria.android.sdk.network.videoStorageUrl
import com.syveria.android.sdk.player.exo.PKSubtitleFormat
import com.syveria.android.sdk.utils.StoreKey

class MediaRepository() {

  fun prepareMediaSource(source: MediaSourceContent): MediaItem {
    val url = videoStorageUrl(source.url)
    val mediaItem = MediaItem.Builder().setUri(url)

    // A ".mpd" ending means DASH, while ".m3u8" or ".hls" means HLS, and both get a Widevine DRM
    // configuration. Any other URL gets neither a MIME type nor DRM.
    if (url.endsWith(".mpd")) {
      mediaItem.setMimeType(MimeTypes.APPLICATION_MPD)
      mediaItem.setDrmConfiguration(
          MediaItem.DrmConfiguration.Builder(checkNotNull(Util.getDrmUuid("widevine"))).setLicenseUri(
              "https://proxy.uat.widevine.com/proxy?provider=widevine_test"
          ).build())
    } else if (url.endsWith(".m3u8") || url.endsWith(".hls")) {
      mediaItem.setMimeType(MimeTypes.APPLICATION_M3U8)

      mediaItem.setDrmConfiguration(
          MediaItem.DrmConfiguration.Builder(checkNotNull(Util.getDrmUuid("widevine"))).setLicenseUri(
              "https://proxy.uat.widevine.com/proxy?provider=widevine_test"
          ).build())
    }

    val subtitles = source.subTitles?.map { subtitle ->
      val subTitleUrl = videoStorageUrl(subtitle.url)
      MediaItem.SubtitleConfiguration.Builder(Uri.parse(subTitleUrl))
          .setMimeType(PKSubtitleFormat.valueOfUrl(subTitleUrl).mimeType)
          .setId(subtitle.language.lowercase())
          .setLabel(SharedManager.cache.languages[subtitle.language.lowercase()])
          .setLanguage(subtitle.language)
          .apply {
            // Only the subtitle matching the stored default language gets the default flag, and
            // this comparison is case-sensitive, unlike the id.
            if (subtitle.language == StoreKey.PLAYER_SUB_TITLE_DEFAULT_LANGUAGE.asString()) {
              setSelectionFlags(C.SELECTION_FLAG_DEFAULT)
            }
          }
          .build()
    }

    if (subtitles != null) {
      mediaItem.setSubtitleConfigurations(subtitles)
    }

    return mediaItem.build()
  }
}
