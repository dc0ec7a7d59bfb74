/*
 * Two optional image URLs, read from JSON keys that match the property names.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class EpgChannelIcon(
    val media_url: String? = null,
    val thumb_url: String? = null
)
