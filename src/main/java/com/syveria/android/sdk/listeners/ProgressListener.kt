package com.syveria.android.sdk.listeners

/**
 * Progress of a long task (download, initial synchronisation); progress is 0..100.
 */
interface ProgressListener {
    fun onTaskStart()
    fun onTaskProgressUpdate(progress: Int)
    fun onTaskComplete()
    fun onError(throwable: Throwable) {}
}
