package com.syveria.android.sdk.player.utils

import java.net.CookieHandler
import java.net.CookieManager
import okhttp3.CookieJar
import okhttp3.JavaNetCookieJar

/**
 * Lets the player's OkHttp clients share cookies with the process-wide CookieHandler (the one
 * ExoHelper and NativeMediaPlayer install), installing one if none exists yet.
 */
object NativeCookieJarBridge {
    val sharedCookieJar: CookieJar
        get() = JavaNetCookieJar(CookieHandler.getDefault() ?: CookieManager().also { CookieHandler.setDefault(it) })
}
