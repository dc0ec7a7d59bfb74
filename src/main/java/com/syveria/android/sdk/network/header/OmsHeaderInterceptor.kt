package com.syveria.android.sdk.network.header

import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.utils.StoreKey
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * Adds the session and client headers to every OMS request: the bearer token once signed in, the
 * user agent, language, country, the app's client identifier, the device id and the tenant.
 * Values are read at send time, so a new token applies to the next call.
 */
class OmsHeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(chain.request().newBuilder().addClientHeaders().build())
    }
}

internal fun Request.Builder.addClientHeaders(): Request.Builder = apply {
    // A header without a stored value is left out.
    fun headerOf(name: String, key: StoreKey) = key.asString().takeIf { it.isNotEmpty() }?.let { header(name, it) }

    if (StoreKey.AUTH_ACCESS_TOKEN.asString().isNotEmpty()) {
        header("Authorization", SharedManager.authenticationToken())
    }
    header("Accept", "application/json")
    headerOf("User-Agent", StoreKey.SYVERIA_USER_AGENT)
    headerOf("Accept-Language", StoreKey.PREFS_LANGUAGE_LOCALE)
    headerOf("X-Country", StoreKey.PREFS_LOCATION_COUNTRY)
    headerOf("X-Client-Identifier", StoreKey.OMS_CLIENT_IDENTIFIER)
    headerOf("X-Device-Id", StoreKey.SYVERIA_DEVICE_ID)
    headerOf("X-Tenant-Id", StoreKey.AUTH_TENANT_ID)
}
