package com.syveria.android.sdk.network.header

import com.syveria.android.sdk.SharedManager
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Headers of the ads, VOD and catch-up services: those of the OMS, plus the key and secret of the service
 * whose URL the request goes to (from the OMS configuration).
 */
class MediaOmsHeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val url = chain.request().url.toString()
        val configuration = SharedManager.safeOmsConfiguration()
        val credentials = configuration?.vodOms?.takeIf { url.startsWith(it.apiUrl) }?.let { it.apiKey to it.apiSecret }
            ?: configuration?.adsOms?.takeIf { url.startsWith(it.apiUrl) }?.let { it.appKey to it.secretKey }
            ?: configuration?.catchupOms?.takeIf { url.startsWith(it.apiUrl) }?.let { it.apiKey to it.apiSecret }
        val builder = chain.request().newBuilder().addClientHeaders()
        credentials?.let {
            builder.header("X-Api-Key", it.first)
            builder.header("X-Api-Secret", it.second)
        }
        return chain.proceed(builder.build())
    }
}
