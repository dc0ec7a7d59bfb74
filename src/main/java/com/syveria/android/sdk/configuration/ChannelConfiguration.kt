/*
 * Groups the channel playback and header options, with channelScheduleDuration defaulting to -1
 * and the strategy to CATEGORY.
 */
package com.syveria.android.sdk.configuration

class ChannelConfiguration(
    val channelScheduleDuration: Long = -1,
    var channelStrategy: ChannelStrategy = ChannelStrategy.CATEGORY
) {

    var usePlaybackErrorDrawable: Boolean = false
    var playbackFailureMessage: Boolean = false
    var channelRetryOnce: Boolean = false

    var headerBearerToken: Boolean = false
    var headerPlainToken: Boolean = false

    /**
     * True when either error flag is set, so either kind of placeholder counts.
     */
    fun hasErrorPlaceholder(): Boolean {
        return playbackFailureMessage || usePlaybackErrorDrawable
    }

}
