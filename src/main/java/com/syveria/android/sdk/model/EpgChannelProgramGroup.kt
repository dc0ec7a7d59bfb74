package com.syveria.android.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * One day of a channel's programme guide.
 */
@JsonClass(generateAdapter = true)
class EpgChannelProgramGroup(
    @Json(name = "title") val title: String? = null,
    @Json(name = "programs") val programs: List<EpgChannelProgram>? = null
)
