/*
 * Wraps the VOD REST endpoints for callers. Construction reads the OMS configuration once and,
 * when a VOD URL is present, builds a Moshi with the Date adapter, an OkHttp client and a Retrofit
 * proxy of OmsMediaService. Each public method forwards its arguments to the matching proxy method
 * and enqueues the call, so the answer or failure reaches the given Callback asynchronously.
 * Because the configuration is read only in init, a URL that appears or changes later needs a new
 * instance.
 */
package com.syveria.android.sdk.network

import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.model.MediaCastGroupModel
import com.syveria.android.sdk.model.MediaCastModel
import com.syveria.android.sdk.network.factory.MoshiDateAdapterFactory
import com.syveria.android.sdk.network.header.MediaOmsHeaderInterceptor
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.net.Inet4Address
import java.util.Date
import java.util.concurrent.TimeUnit
import okhttp3.Dns
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import timber.log.Timber

/**
 * Client of the VOD service, built like OmsAdsManager on the VOD URL of the OMS configuration
 * (which must end in "/"). Without a VOD URL the service stays null and no call is made.
 */
class OmsMediaManager {

    /**
     * Stays null when no VOD URL was configured; every method calls it through ?., so in that case
     * the callback is never invoked.
     */
    private var service: OmsMediaService? = null

    init {
        SharedManager.safeOmsConfiguration()?.vodOms?.apiUrl?.let { vodUrl ->
            val moshi = Moshi.Builder()
                .add(Date::class.java, MoshiDateAdapterFactory())
                .add(KotlinJsonAdapterFactory())
                .build()
            // Requests get the VOD key and secret because MediaOmsHeaderInterceptor matches their
            // URL prefix against this same VOD URL. The DNS filter drops IPv6 results, so a host
            // with only IPv6 addresses cannot be reached.
            val client = OkHttpClient.Builder()
                .addInterceptor(HttpLoggingInterceptor { message -> Timber.tag("OkHttp").v(message) }
                    .setLevel(HttpLoggingInterceptor.Level.BASIC))
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(MediaOmsHeaderInterceptor())
                // resolve to IPv4 addresses only
                .dns(object : Dns { override fun lookup(hostname: String) = Dns.SYSTEM.lookup(hostname).filterIsInstance<Inet4Address>() })
                .build()
            // Retrofit throws here on a base URL not ending in "/", and resolves the relative
            // endpoint paths below it: a base ending in /vod/ plus api/v1/media gives
            // .../vod/api/v1/media.
            service = Retrofit.Builder()
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                .baseUrl(vodUrl)
                .client(client)
                .build().create(OmsMediaService::class.java)
        }
    }

    /**
     * Each map entry becomes one URL-encoded query parameter; an empty map sends none.
     */
    fun mediaList(request: Map<String, String>, onCall: Callback<MediaDataResponse>) {
        service?.mediaList(request)?.enqueue(onCall)
    }

    /**
     * id is URL-encoded into the path segment.
     */
    fun mediaDetail(id: String, request: Map<String, String>, onCall: Callback<MediaDetailResponse>) {
        service?.mediaDetail(id, request)?.enqueue(onCall)
    }

    fun mediaPlaylist(mediaId: String, request: Map<String, String>, onCall: Callback<MediaDataResponse>) {
        service?.mediaPlaylist(mediaId, request)?.enqueue(onCall)
    }

    fun videoPlaylist(videoId: String, request: Map<String, String>, onCall: Callback<MediaDataResponse>) {
        service?.videoPlaylist(videoId, request)?.enqueue(onCall)
    }

    fun recommendation(request: Map<String, String>, onCall: Callback<MediaDataResponse>) {
        service?.recommendation(request)?.enqueue(onCall)
    }

    fun mediaGenre(request: Map<String, String>, onCall: Callback<MediaDataResponse>) {
        service?.mediaGenre(request)?.enqueue(onCall)
    }

    fun filters(onCall: Callback<FilterResponse>) {
        service?.filters()?.enqueue(onCall)
    }

    fun castDetail(id: String, request: Map<String, String>, onCall: Callback<MediaCastModel>) {
        service?.castDetail(id, request)?.enqueue(onCall)
    }

    fun castsFiltersStats(onCall: Callback<List<MediaCastGroupModel>>) {
        service?.castsFiltersStats()?.enqueue(onCall)
    }

    /**
     * The parameter order is deviceId then mediaId here but mediaId then deviceId on the service;
     * the swap below puts each in its place.
     */
    fun favoriteToggle(deviceId: String, mediaId: String, onCall: Callback<BaseResponse>) {
        service?.favoriteToggle(mediaId, deviceId)?.enqueue(onCall)
    }

    /**
     * A POST without a body: the progress values travel only as query parameters.
     */
    fun videoProgressUpdate(videoId: String, request: Map<String, String>, onCall: Callback<BaseResponse>) {
        service?.videoProgressUpdate(videoId, request)?.enqueue(onCall)
    }

    /**
     * Paths have no leading slash, so they stay under the base path; a leading "/" would resolve
     * from the host root and drop it.
     */
    interface OmsMediaService {
        @GET("api/v1/media")
        fun mediaList(@QueryMap request: Map<String, String>): Call<MediaDataResponse>

        @GET("api/v1/media/{id}")
        fun mediaDetail(@Path("id") id: String, @QueryMap request: Map<String, String>): Call<MediaDetailResponse>

        @GET("api/v1/media/{id}/playlist")
        fun mediaPlaylist(@Path("id") id: String, @QueryMap request: Map<String, String>): Call<MediaDataResponse>

        @GET("api/v1/videos/{id}/playlist")
        fun videoPlaylist(@Path("id") id: String, @QueryMap request: Map<String, String>): Call<MediaDataResponse>

        @GET("api/v1/recommendations")
        fun recommendation(@QueryMap request: Map<String, String>): Call<MediaDataResponse>

        @GET("api/v1/genres")
        fun mediaGenre(@QueryMap request: Map<String, String>): Call<MediaDataResponse>

        @GET("api/v1/filters")
        fun filters(): Call<FilterResponse>

        @GET("api/v1/casts/{id}")
        fun castDetail(@Path("id") id: String, @QueryMap request: Map<String, String>): Call<MediaCastModel>

        @GET("api/v1/casts/groups")
        fun castsFiltersStats(): Call<List<MediaCastGroupModel>>

        /**
         * The media id fills the path, and the device id goes in the device-id query parameter.
         */
        @POST("api/v1/media/{id}/favorite")
        fun favoriteToggle(@Path("id") mediaId: String, @Query("device-id") deviceId: String): Call<BaseResponse>

        @POST("api/v1/videos/{id}/progress")
        fun videoProgressUpdate(@Path("id") id: String, @QueryMap request: Map<String, String>): Call<BaseResponse>
    }
}
