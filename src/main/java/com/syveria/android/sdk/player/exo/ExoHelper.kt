/*
 * Builds Media3 playback pieces: OkHttp-backed data source factories with an optional read-only
 * download cache, UDP multicast media sources, MediaItems with MIME type and DRM settings, and
 * DefaultLoadControl buffer settings. HTTP data flows from buildDataSourceFactory into
 * DefaultDataSource. When setDownloadCache has supplied a cache, it then passes through a
 * CacheDataSource that only reads. Latency and turbo choices come from the caller or, when absent,
 * from SharedManager and StoreKey state. A cache set with setDownloadCache applies only to
 * factories built after that call.
 */
package com.syveria.android.sdk.player.exo

import android.content.Context
import androidx.media3.common.MediaItem
import androidx.media3.common.util.Util
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.HttpDataSource
import androidx.media3.datasource.UdpDataSource
import androidx.media3.datasource.cache.Cache
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.extractor.DefaultExtractorsFactory
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.player.engine.MulticastSettings
import com.syveria.android.sdk.player.engine.OkHttpClientManager
import com.syveria.android.sdk.player.utils.NativeCookieJarBridge
import com.syveria.android.sdk.utils.StoreKey
import java.net.CookieHandler
import java.net.CookieManager
import java.net.CookiePolicy
import java.net.Inet4Address
import java.text.DecimalFormat
import java.util.concurrent.TimeUnit
import kotlin.math.ln
import kotlin.math.pow
import okhttp3.CacheControl
import okhttp3.Dns
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

/**
 * Apart from the download cache, no method keeps state on the instance; each call builds fresh
 * factories, sources and load controls.
 */
class ExoHelper {

    /**
     * Null means data comes only from upstream; getDataSourceFactory reads it at call time, so a
     * later change does not affect factories already built.
     */
    private var downloadCache: Cache? = null

    fun setDownloadCache(downloadCache: Cache?) {
        this.downloadCache = downloadCache
    }

    /**
     * DefaultDataSource sends http and https URIs through the OkHttp factory, while local URIs
     * such as files, assets and content providers use their own sources.
     */
    private fun getDataSourceFactory(context: Context, agent: String, headers: Map<String, String>): DataSource.Factory {
        val upstreamFactory = DefaultDataSource.Factory(context, buildDataSourceFactory(agent, headers))

        // With a cache, reads try the cache first and fall back to upstream; without one the plain
        // upstream factory is returned.
        return if (downloadCache != null) buildReadOnlyCacheDataSource(upstreamFactory,
            downloadCache!!
        ) else upstreamFactory
    }

    /**
     * A null write sink makes the cache read-only: hits are served from it, and misses go upstream
     * without being stored. FLAG_IGNORE_CACHE_ON_ERROR switches the rest of a request to upstream
     * when reading the cache fails, instead of failing the load.
     */
    private fun buildReadOnlyCacheDataSource(upstreamFactory: DataSource.Factory, cache: Cache): CacheDataSource.Factory {
        return CacheDataSource.Factory()
            .setCache(cache)
            .setUpstreamDataSourceFactory(upstreamFactory)
            .setCacheWriteDataSinkFactory(null)
            .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
    }

    /**
     * Each call builds a new OkHttpClient and wraps it in an OkHttpDataSource factory that sends
     * userAgent and forces network fetches.
     */
    fun buildDataSourceFactory(userAgent: String, headers: Map<String, String>): HttpDataSource.Factory {
        // Installs a process-wide java.net CookieHandler only when none exists, so an existing one
        // is kept. The null store gives an in-memory store, and ACCEPT_ORIGINAL_SERVER accepts
        // only cookies whose domain matches the responding host.
        if (CookieHandler.getDefault() == null) {
            val cookieManager = CookieManager(null, CookiePolicy.ACCEPT_ORIGINAL_SERVER)
            CookieHandler.setDefault(cookieManager)
        }

        val okHttpClientBuilder = OkHttpClientManager.newClientBuilder()
            .dns(object : Dns {
                // Keeps only IPv4 addresses, so a host that resolves solely to IPv6 yields an
                // empty list and cannot be reached through this client.
                override fun lookup(hostname: String) = Dns.SYSTEM.lookup(hostname).filter { it is Inet4Address }
            })
            .addInterceptor(object : Interceptor {
                // Adds every entry of headers to each request. addHeader appends rather than
                // replaces, so a name already on the request ends up with both values.
                override fun intercept(chain: Interceptor.Chain): Response {
                    val requestBuilder = chain.request().newBuilder()
                    for (entry in headers.entries) {
                        requestBuilder.addHeader(entry.key, entry.value)
                    }
                    return chain.proceed(requestBuilder.build())
                }
            })
            .cookieJar(NativeCookieJarBridge.sharedCookieJar)
            .followRedirects(true)
            .followSslRedirects(true)
            .connectTimeout(30000L, TimeUnit.MILLISECONDS)
            .readTimeout(30000L, TimeUnit.MILLISECONDS)

        val okHttpClient = okHttpClientBuilder.build()
        // FORCE_NETWORK sends no-cache, so responses never come from OkHttp's own cache; any
        // caching is left to the Media3 cache layer.
        val httpDataSourceFactory = OkHttpDataSource.Factory(okHttpClient)
            .setUserAgent(userAgent)
            .setCacheControl(CacheControl.FORCE_NETWORK)

        return httpDataSourceFactory
    }

    // multicast data source
    fun createUdpMediaSource(mediaItem: MediaItem): MediaSource {

        // Packet size and socket timeout come from a default MulticastSettings and go to whichever
        // UDP source is picked below.
        val settings = MulticastSettings()

        // udpEncryption is checked first, and either encryption flag picks SecureDataSource;
        // otherwise plain UdpDataSource is used. Each lambda creates a new source every time the
        // player asks the factory for one.
        val dataSourceFactory = when {
            SharedManager.udpEncryption() -> {
                DataSource.Factory { SecureDataSource(settings.maxPacketSize, settings.socketTimeoutMillis) }
            }
            SharedManager.udpxyEncryption() -> {
                DataSource.Factory { SecureDataSource(settings.maxPacketSize, settings.socketTimeoutMillis) }
            }
            else -> {
                DataSource.Factory { UdpDataSource(settings.maxPacketSize, settings.socketTimeoutMillis) }
            }
        }

        // TS mode 1 is the single PMT mode
        val extractorsFactory = DefaultExtractorsFactory()
            .setTsExtractorFlags(121)
            .setMp4ExtractorFlags(1)
            .setFragmentedMp4ExtractorFlags(23)
            .setTsExtractorMode(1)


        // A progressive source reads the UDP stream as one continuous container with no manifest,
        // and the extractors configured above parse it.
        return ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(mediaItem)
    }

    /**
     * Formats value with a DecimalFormat pattern of one, two or three decimals. Precision 1 or
     * less gives "#0.0", 2 gives "#0.00", and anything larger gives "#0.000". For example, 3.14159
     * with precision 2 gives "3.14". The separator follows the default locale, and the nested run
     * blocks only pass the string outward.
     */
    fun getFormattedDouble(value: Double, precision: Int): String {
        return kotlin.run {
            return@run kotlin.run {
                return@run kotlin.run {
                    return@run kotlin.run {
                        return@run kotlin.run {
                            return@run kotlin.run {
                                return@run kotlin.run {
                                    return@run kotlin.run {
                                        return@run kotlin.run {
                                            return@run kotlin.run {
                                                return@run kotlin.run {
                                                    return@run kotlin.run {
                                                        return@run kotlin.run {
                                                            "".plus(
                                                                (DecimalFormat(
                                                                    "#0.".plus(
                                                                        if (precision <= 1) {
                                                                            "0"
                                                                        } else {
                                                                            if (precision == 2) {
                                                                                "00"
                                                                            } else {
                                                                                "000"
                                                                            }
                                                                        }
                                                                    )
                                                                ).format(value))
                                                            )
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }


                    }
                }
            }
        }

    }

    /**
     * Byte-unit shorthand: isBits is false, so the suffix is always B. For example, 2048 with si
     * false gives "2.0 KiB".
     */
    fun humanReadableByteCount(bytes: Long, si: Boolean): String {
        return humanReadableByteCount(
            bytes,
            si,
            false
        )
    }

    /**
     * unit is 1000 when si is true, 1024 otherwise. Values below unit, including zero and
     * negatives, are returned as "<n> B", or "<n> b" for bits. For example 1536 with si false gives
     * exp 1, 1536 / 1024 = 1.5, and "1.5 KiB". With si true it gives "1.5 kB".
     */
    fun humanReadableByteCount(bytes: Long, si: Boolean, isBits: Boolean): String {
        val unit = if (si) 1000 else 1024
        if (bytes < unit) return if (isBits) "$bytes b" else "$bytes B"
        // exp is the floor of the base-unit logarithm of bytes. For 5,000,000 with si true it is
        // 2, giving 5.0 with prefix M.
        val exp = (ln(bytes.toDouble()) / ln(unit.toDouble())).toInt()
        // exp - 1 indexes the prefix letters, so exp 1 is k or K and exp 6 is E. A Long never goes
        // past exp 6, so the index stays in range. Binary units append i, as in MiB.
        val pre = (if (si) "kMGTPE" else "KMGTPE")[exp - 1] + if (si) "" else "i"
        if (isBits) {
            // Bit counts get the same prefixes with b instead of B, and %.1f uses the default
            // locale's decimal separator.
            return String.format("%.1f %sb", bytes / unit.toDouble().pow(exp.toDouble()), pre)
        }
        return String.format("%.1f %sB", bytes / unit.toDouble().pow(exp.toDouble()), pre)
    }

    /**
     * Maps each LoadControlProfile to a DefaultLoadControl. In every branch the four values are
     * min buffer, max buffer, buffer needed to start playback and buffer needed after a rebuffer,
     * all in ms. The builder rejects a max below the min, or a min below either start threshold.
     */
    fun loadControlProfile(profile: LoadControlProfile): DefaultLoadControl {
        return when (profile) {
            LoadControlProfile.LIVE -> {
                // LIVE keeps a fixed 50 s buffer but starts after only 1.5 s. Prioritizing time
                // keeps loading until the 50 s minimum is reached even if the byte-size target is
                // hit first.
                DefaultLoadControl.Builder()
                    .setBufferDurationsMs(
                        // minimumLoadBufferMs
                        50000, // 50 seconds
                        50000, // 50 seconds
                        1500, // 1.5 seconds
                        1500
                    ) // 1.5 seconds
                    .setPrioritizeTimeOverSizeThresholds(true)
                    .build()
            }
            LoadControlProfile.LATENCY_MID -> {
                DefaultLoadControl.Builder()
                    .setBufferDurationsMs(
                        // minimumLoadBufferMs
                        50000, // 50 seconds
                        50000, // 50 seconds
                        2500, // 2.5 seconds
                        2500
                    ) // 2.5 seconds
                    .setPrioritizeTimeOverSizeThresholds(true)
                    .build()
            }
            LoadControlProfile.LATENCY_HIGH -> {
                DefaultLoadControl.Builder()
                    .setBufferDurationsMs(
                        // minimumLoadBufferMs
                        50000, // 50 seconds
                        50000, // 50 seconds
                        3500, // 3.5 seconds
                        3500
                    ) // 3.5 seconds
                    .setPrioritizeTimeOverSizeThresholds(true)
                    .build()
            }
            // Turbo keeps only 3–6 s buffered and starts or resumes after 1 s, trading rebuffer
            // margin for lower delay.
            LoadControlProfile.LIVE_TURBO_MODE -> {
                DefaultLoadControl.Builder()
                    .setBufferDurationsMs(
                        // minimumLoadBufferMs
                        3000, // 3 seconds
                        6000, // 6 seconds
                        1000, // 1 second
                        1000
                    ) // 1 second
                    .setPrioritizeTimeOverSizeThresholds(true)
                    .build()
            }
            // VOD is the only profile here that lets the byte-size target stop loading before the
            // time thresholds are met.
            LoadControlProfile.VOD -> {
                DefaultLoadControl.Builder()
                    .setBufferDurationsMs(
                        // minimumLoadBufferMs
                        50000, // 50 seconds
                        50000, // 50 seconds
                        2500, // 2.5 seconds
                        5000
                    ) // 5 seconds
                    .setPrioritizeTimeOverSizeThresholds(false)
                    .build()
            }
            else -> {
                // LATENCY_LOW and NORMAL land here and get the VOD durations, but with time
                // prioritized over size.
                DefaultLoadControl.Builder()
                    .setBufferDurationsMs(
                        // minimumLoadBufferMs
                        50000, // 50 seconds
                        50000, // 50 seconds
                        2500, // 2.5 seconds
                        5000
                    ) // 5 seconds
                    .setPrioritizeTimeOverSizeThresholds(true)
                    .build()
            }
        }
    }

    /**
     * Picks a DefaultLoadControl from a PlayerLatency. For example, LOW_LATENCY yields a 15–30 s
     * buffer that starts playback after 1.5 s, and after 2.5 s following a rebuffer.
     */
    fun loadControlFromLatency(latency: PlayerLatency? = null, turbo: Boolean = false): DefaultLoadControl {

        // A null argument falls back to the latency stored in SharedManager; the turbo check below
        // still runs first and overrides either.
        val latencyToUse = latency ?: SharedManager.playerLatency()

        // if turbo mode just return the load control
        if(turbo || StoreKey.PLAYER_TURBO_SPEED.asBoolean()) {
           // The turbo argument or the stored turbo flag overrides every latency. It buffers 2–6 s,
           // starts after 0.75 s, and restarts after 1 s once a rebuffer ends. The size target can
           // stop loading early.
           return DefaultLoadControl.Builder()
               .setBufferDurationsMs(
                   // minimumLoadBufferMs
                   2000,
                   6000,
                   750,
                   1000
               )
               .setPrioritizeTimeOverSizeThresholds(false)
               .build()
        }

        // Higher latencies raise both start thresholds, while LOW and LOWEST also shrink the
        // buffer window, trading rebuffer headroom for less delay.
        return when (latencyToUse) {
            PlayerLatency.LOW_LATENCY -> {
                DefaultLoadControl.Builder()
                    .setBufferDurationsMs(
                        // minimumLoadBufferMs
                        15000, // 15 seconds
                        30000, // 30 seconds
                        1500, // 1.5 seconds
                        2500
                    ) // 2.5 seconds
                    .setPrioritizeTimeOverSizeThresholds(true)
                    .build()
            }
            PlayerLatency.HIGH_LATENCY -> {
                DefaultLoadControl.Builder()
                    .setBufferDurationsMs(
                        // minimumLoadBufferMs
                        50000, // 50 seconds
                        50000, // 50 seconds
                        5000, // 5 seconds
                        7500
                    ) // 7.5 seconds
                    .setPrioritizeTimeOverSizeThresholds(true)
                    .build()
            }

            PlayerLatency.HIGHEST_LATENCY -> {
                DefaultLoadControl.Builder()
                    .setBufferDurationsMs(
                        // minimumLoadBufferMs
                        50000, // 50 seconds
                        50000, // 50 seconds
                        7500, // 7.5 seconds
                        10000
                    ) // 10 seconds
                    .setPrioritizeTimeOverSizeThresholds(true)
                    .build()
            }

            PlayerLatency.LOWEST_LATENCY -> {
                DefaultLoadControl.Builder()
                    .setBufferDurationsMs(
                        // minimumLoadBufferMs
                        10000, // 10 seconds
                        20000, // 20 seconds
                        750, // 0.75 secs
                        1500
                    ) // 1.5 secs
                    .setPrioritizeTimeOverSizeThresholds(true)
                    .build()
            }

            // UDPXY holds a fixed 5 s buffer, resumes after 1 s and lets the size target stop
            // loading early.
            PlayerLatency.UDPXY -> {
                return DefaultLoadControl.Builder()
                    .setBufferDurationsMs(
                        // minimumLoadBufferMs
                        5000, // 5 seconds
                        5000, // 5 seconds
                        1000, // 1 second
                        1000
                    ) // 1 second
                    .setPrioritizeTimeOverSizeThresholds(false)
                    .build()
            }
            else -> {
                // Any other PlayerLatency gets 50 s buffered, starting after 2.5 s, and after 5 s
                // following a rebuffer.
                DefaultLoadControl.Builder()
                    .setBufferDurationsMs(
                        // minimumLoadBufferMs
                        50000, // 50 seconds
                        50000, // 50 seconds
                        2500, // 2.5 seconds
                        5000
                    ) // 5 seconds
                    .setPrioritizeTimeOverSizeThresholds(true)
                    .build()
            }
        }
    }

    /**
     * Create a `MediaItem` from a media URL, setting the MIME type and DRM
     * configuration for HLS and DASH streams.
     * @param mediaUrl The URL to play.
     * @return The `MediaItem` to play.
     */
    fun toMediaItem(mediaUrl: String): MediaItem {

        val mediaItemBuilder = MediaItem.Builder()
            .setUri(mediaUrl)

        // The checks use exact, case-sensitive suffixes. A URL with a query string after the
        // extension, such as .m3u8?x=1, gets no MIME type or DRM, and the player infers the type
        // itself.
        if (mediaUrl.endsWith(".m3u8") || mediaUrl.endsWith(".hls")) {
            mediaItemBuilder.setMimeType("application/x-mpegURL")
            mediaItemBuilder.setDrmConfiguration(drmConfiguration())
        }

        // A .mpd URL is marked as DASH; the two suffix checks cannot both match, so at most one
        // DRM configuration is set.
        if (mediaUrl.endsWith(".mpd")) {
            mediaItemBuilder.setMimeType("application/dash+xml")
            mediaItemBuilder.setDrmConfiguration(drmConfiguration())
        }

        return mediaItemBuilder.build()
    }

    /**
     * Returns ClearKey with the vod_drm property as license URI when that key exists, and Widevine
     * with a fixed license URI otherwise. Util.getDrmUuid recognizes both type names, so the !!
     * does not throw.
     */
    private fun drmConfiguration(): MediaItem.DrmConfiguration {

        // A vod_drm value that is not a String makes the cast below throw ClassCastException.
        if (SharedManager.local.properties.containsKey("vod_drm")) {
            val drmType = "clearkey"
            val drmUuid = Util.getDrmUuid(drmType)

            return MediaItem.DrmConfiguration.Builder(drmUuid!!)
                .setLicenseUri(SharedManager.local.properties["vod_drm"] as String?)
                .build()

        } else {
            val drmType = "widevine"
            val drmUuid = Util.getDrmUuid(drmType)

            return MediaItem.DrmConfiguration.Builder(drmUuid!!)
                .setLicenseUri("https://proxy.uat.widevine.com/proxy?provider=widevine_test")
                .build()
        }


    }
}
