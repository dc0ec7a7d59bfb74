package com.syveria.android.sdk.model

import com.squareup.moshi.JsonClass

/**
 * A language offered by the VOD filters; no field of it is read.
 */
@JsonClass(generateAdapter = true)
class LanguageModel
