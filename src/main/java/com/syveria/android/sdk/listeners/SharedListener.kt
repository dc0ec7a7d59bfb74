/*
 * Functional interface with one no-argument completion callback, so a lambda can implement it.
 */
package com.syveria.android.sdk.listeners

fun interface SharedListener {
    fun onComplete()
}
