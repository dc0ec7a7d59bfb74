package com.syveria.android.sdk.datamodel

import com.squareup.moshi.JsonClass
import com.syveria.android.sdk.model.EpgChannelProgram

/**
 * One page of a programme search (GET /api/v7/channel-guide).
 */
@JsonClass(generateAdapter = true)
class EpgChannelProgramResponse(val data: List<EpgChannelProgram>?)
