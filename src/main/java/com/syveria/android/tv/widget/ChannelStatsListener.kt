package com.syveria.android.tv.widget

/**
 * The buttons of the channel info bar.
 */
interface ChannelStatsListener {
    fun onMenuSearchPressed()
    fun onMenuGuidePressed()
    fun onMenuRecordingPressed()
    fun onMenuAudioSelectorPressed()
    fun onChannelFavoriteToggle(isFavorite: Boolean)
    fun onMediaReportPressed()
}
