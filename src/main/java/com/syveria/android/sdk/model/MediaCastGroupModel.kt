package com.syveria.android.sdk.model

import com.squareup.moshi.JsonClass

/**
 * A group of the VOD people list; no field of it is read.
 */
@JsonClass(generateAdapter = true)
class MediaCastGroupModel
