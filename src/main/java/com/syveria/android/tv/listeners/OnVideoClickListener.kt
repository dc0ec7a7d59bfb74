/*
 * Receives clicks on videos; the recording-click and load-more callbacks have empty defaults, so
 * implementers only need onVideoClick.
 */
package com.syveria.android.tv.listeners

import com.syveria.android.sdk.model.EpgProgrammeRecording
import com.syveria.android.sdk.model.MediaVideo

interface OnVideoClickListener {
    fun onVideoClick(video: MediaVideo)

    fun onRecordingClick(recording: EpgProgrammeRecording) {
    }

    fun loadMore() {

    }
}
