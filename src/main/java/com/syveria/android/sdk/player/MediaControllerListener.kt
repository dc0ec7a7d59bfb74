/*
 * Receives callbacks from the player controls: button presses, lock and visibility changes, and
 * timeline updates carrying position and duration. Every method has an empty default body, so an
 * implementer overrides only the events it needs.
 */
package com.syveria.android.sdk.player

interface MediaControllerListener {

    fun mediaAudioTrackPressed(engine: PlayerEngine) {}
    fun mediaSubTitlePressed(engine: PlayerEngine) {}

    fun onFullscreenClick(): Unit {}
    fun onExitPressed(): Unit {}

    fun onNextPressed(): Unit {}
    fun onPreviousPressed(): Unit {}

    fun onPlayClick(): Unit {}
    fun onPauseClick(): Unit {}

    fun onControllerLocked(isControllerLocked: Boolean): Unit {}
    fun onSettingPressed(engine: PlayerEngine?): Unit {}
    fun onScalePressed(): Unit {}

    fun controllerVisibilityChange(visible: Boolean) {}
    fun controllerTimelineUpdate(position: Long, duration: Long) {}
}
