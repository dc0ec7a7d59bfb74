package com.syveria.android.sdk.player.engine

import okhttp3.OkHttpClient

/**
 * Every player client is built from one shared client, so they share its connection pool and
 * dispatcher.
 */
object OkHttpClientManager {
    private val sharedClient = OkHttpClient()

    fun newClientBuilder(): OkHttpClient.Builder = sharedClient.newBuilder()
}
