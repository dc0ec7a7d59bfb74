package com.syveria.android.sdk.datamodel

import com.syveria.android.sdk.model.EpgChannel
import com.syveria.android.sdk.model.EpgChannelProgram
import com.syveria.android.sdk.model.MediaDataModel

/**
 * Object that represents the results of search query.
 */
data class SearchDataModel(
    val channels: List<EpgChannel>,
    val mediaList: List<MediaDataModel>,
    val programGuide: List<EpgChannelProgram>
)
