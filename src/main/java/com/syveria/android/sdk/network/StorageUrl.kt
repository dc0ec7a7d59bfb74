package com.syveria.android.sdk.network

import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.utils.StoreKey
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * An image or file path of the OMS storage as an absolute URL: a relative path is resolved against
 * the OMS base URL ("/a.png" from the host root, "a.png" below the base path); an absolute URL, or
 * any path when no base URL is set, comes back unchanged.
 */
fun String.omsStorageUrl(): String = resolveAgainst(StoreKey.OMS_BASE_URL.asString())

@JvmName("omsStorageUrlOf")
fun omsStorageUrl(path: String): String = path.omsStorageUrl()

/**
 * The same for VOD media (posters, streams, subtitles), resolved against the VOD service URL of the
 * OMS configuration, else the OMS base URL.
 */
fun String.videoStorageUrl(): String =
    resolveAgainst(SharedManager.safeOmsConfiguration()?.vodOms?.apiUrl ?: StoreKey.OMS_BASE_URL.asString())

@JvmName("videoStorageUrlOf")
fun videoStorageUrl(path: String): String = path.videoStorageUrl()

private fun String.resolveAgainst(base: String): String =
    base.toHttpUrlOrNull()?.resolve(this)?.toString() ?: this
