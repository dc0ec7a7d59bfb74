/*
 * Wraps two GET endpoints for ad data behind a Retrofit service built once in the constructor from
 * the ads API URL in the shared configuration. If that URL is absent, service stays null and
 * adsPreload and getAdSchedule return without sending a request or calling the callback. Otherwise
 * each call is enqueued asynchronously, and the callback receives either the Moshi-decoded list of
 * AdDataModel or the failure.
 */
package com.syveria.android.sdk.network

import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.model.AdDataModel
import com.syveria.android.sdk.network.factory.MoshiDateAdapterFactory
import com.syveria.android.sdk.network.header.MediaOmsHeaderInterceptor
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.net.Inet4Address
import java.net.InetAddress
import java.util.Date
import java.util.concurrent.TimeUnit
import okhttp3.Dns
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.GET
import retrofit2.http.QueryMap
import timber.log.Timber

class OmsAdsManager{

    private var service: OmsAdsManagerServices? = null



    init {
        // Any null link in this chain, whether the configuration, adsOms or apiUrl, skips the
        // whole setup.
        SharedManager.safeOmsConfiguration()?.adsOms?.apiUrl?.let { omsUrl ->
            val moshi = Moshi.Builder()
                    .add(Date::class.java, MoshiDateAdapterFactory())
                    .add(KotlinJsonAdapterFactory())
                    .build()

            // Retrofit requires the base URL to end in a slash, and the relative api/v4 paths
            // below are resolved against it.
            val builder = Retrofit.Builder()
                    .addConverterFactory(MoshiConverterFactory.create(moshi))
                    .baseUrl(omsUrl)

            // The logging interceptor is added before MediaOmsHeaderInterceptor, so it logs each
            // request, with full bodies at verbose level, before that interceptor has run.
            val client = OkHttpClient.Builder()
                    .addInterceptor(
                            HttpLoggingInterceptor { message -> Timber.tag("OkHttp").v(message) }
                                    .setLevel(HttpLoggingInterceptor.Level.BODY)
                    )
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .addInterceptor(MediaOmsHeaderInterceptor())
                    .dns(object : Dns{
                        // Resolve through the system DNS, keeping IPv4 addresses only.
                        override fun lookup(hostname: String): List<InetAddress> {
                            // A host with only IPv6 addresses yields an empty list, and OkHttp
                            // then fails the call as an unknown host.
                            return Dns.SYSTEM.lookup(hostname).filterIsInstance<Inet4Address>()
                        }

                    })
                    .build()

            builder.client(client)

            service = builder.build().create(OmsAdsManagerServices::class.java)

        }
    }

    /**
     * Does nothing when service is null; each map entry becomes a URL query parameter.
     */
    fun adsPreload(request :Map<String,String> ,callback: retrofit2.Callback<List<AdDataModel>>) {
       service?.adsPreload(request)?.enqueue(callback)
    }

    fun getAdSchedule(request : Map<String,String>, callback: retrofit2.Callback<List<AdDataModel>>) {
        service?.getAdSchedule(request)?.enqueue(callback)
    }

    interface OmsAdsManagerServices{

        @GET("api/v4/preload-ads")
        fun adsPreload(@QueryMap request: Map<String, String>): Call<List<AdDataModel>>

        @GET("api/v4/ads-schedules")
        fun getAdSchedule(@QueryMap request: Map<String, String>): Call<List<AdDataModel>>

    }
}
