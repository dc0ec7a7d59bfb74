package com.syveria.android.sdk.player

import com.syveria.android.sdk.model.AdDataModel
import com.syveria.android.sdk.model.VideoSubTitle

/**
 * By default the item is not live, starts at position 0, plays as soon as it is ready, and has no
 * ad data, subtitles, properties or DRM data. drmObject carries "drm_content_id" and
 * "drm_license_url".
 */
class SecureMediaItem(
  val url: String,
  val startPosition: Long = 0,
  val isLiveStream: Boolean = false,
  val adDataModel: AdDataModel? = null,
  val subTitles: List<VideoSubTitle>? = null,
  val isUdpDataSource: Boolean = false,
  val properties: Map<String, String>? = null,
  val autoPlay: Boolean = true,
  val drmObject: Map<String, String?>? = null
)
