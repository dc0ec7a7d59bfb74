/*
 * Builds one Retrofit client for the soccer feed and exposes three asynchronous calls, banners,
 * leagues and events, that deliver a SoccerResponse to a Retrofit Callback. JSON is parsed by
 * Moshi with a custom Date adapter. Every request passes through an OkHttp interceptor that adds
 * client, language, timezone and optional API key headers. The service is created once in init, so
 * every call shares the same client and timeouts.
 */
package com.syveria.android.tv.api

import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.network.factory.MoshiDateAdapterFactory
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.tv.api.factory.SoccerResponse
import com.squareup.moshi.Moshi

import java.util.Date
import java.util.TimeZone
import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.GET
import retrofit2.http.QueryMap

class SoccerApi {

    /**
     * Date fields are parsed by MoshiDateAdapterFactory; the same Moshi instance backs the
     * Retrofit converter.
     */
    private val moshi = Moshi.Builder()
        .add(Date::class.java, MoshiDateAdapterFactory())
        .build()
    private val factory = MoshiConverterFactory.create(moshi)

    private val service: SoccerApiService

    init {
        val builder = Retrofit.Builder()
            .addConverterFactory(factory)
            .baseUrl("https://sports-feed.example/")

        // Connect and read each time out after 10 seconds; a timeout reaches the callback's
        // onFailure.
        val client = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .addInterceptor(object : Interceptor {
                override fun intercept(chain: Interceptor.Chain): Response {
                    // Runs for every request and sends a copy with extra headers; addHeader
                    // appends, so a header already present would be sent twice.
                    val original = chain.request()
                    val builder = original.newBuilder().apply {
                        // Request customization: add request headers
                        addHeader("X-Requested-With", "XMLHttpRequest")
                        addHeader("User-Agent", StoreKey.SYVERIA_USER_AGENT.asString())
                        addHeader("Accept-Language", StoreKey.PREFS_LANGUAGE_LOCALE.asString())
                        // The default zone ID is read per request, so a device zone change applies
                        // from the next call.
                        addHeader("X-Timezone", TimeZone.getDefault().id)

                        // The apikey header is sent only when a credential with a non-null key
                        // exists; it is read per request.
                        SharedManager.local.soccerCredential?.apiHeaderKey?.let {
                            val key = SharedManager.local.soccerCredential?.apiHeaderKey ?: ""
                            addHeader("apikey", key)
                        }
                    }

                    val request = builder.build()
                    return chain.proceed(request)
                }

            }).build()

        builder.client(client)
        // The client must be attached before build so that the interceptor and timeouts apply to
        // the created service.
        service = builder.build().create(SoccerApiService::class.java)
    }

    private interface SoccerApiService {
        /**
         * Paths start with "/", so Retrofit resolves them against the host root.
         */
        @GET("/sports/fixture/banners")
        fun banners(): Call<SoccerResponse>

        @GET("/sports/fixture/leagues")
        fun leagues(): Call<SoccerResponse>

        @GET("/sports/fixture/events")
        fun events(@QueryMap request: Map<String, String>): Call<SoccerResponse>
    }

    /**
     * Get banners.
     */
    fun banners(callback: Callback<SoccerResponse>) {
        // enqueue runs the request off the calling thread; on Android, Retrofit delivers the
        // callback on the main thread.
        service.banners()?.enqueue(callback)
    }

    /**
     * Get leagues.
     */
    fun leagues(callback: Callback<SoccerResponse>) {
        service.leagues()?.enqueue(callback)
    }

    /**
     * Get events, using request as the query.
     */
    fun events(request: Map<String, String>, callback: Callback<SoccerResponse>) {
        service.events(request)?.enqueue(callback)
    }
}
