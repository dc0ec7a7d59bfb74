package com.syveria.android.sdk.network

import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.model.EpgProgrammeRecording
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
import retrofit2.http.Path
import retrofit2.http.QueryMap
import timber.log.Timber

/**
 * Client of the catch-up service, built like OmsMediaManager on the catch-up URL of the OMS
 * configuration (which must end in "/"). Without a catch-up URL the service stays null and no
 * call is made.
 */
class OmsCatchupManager {

    private var service: OmsCatchupService? = null

    init {
        SharedManager.safeOmsConfiguration()?.catchupOms?.apiUrl?.let { catchupUrl ->
            val moshi = Moshi.Builder()
                .add(Date::class.java, MoshiDateAdapterFactory())
                .add(KotlinJsonAdapterFactory())
                .build()
            val client = OkHttpClient.Builder()
                .addInterceptor(HttpLoggingInterceptor { message -> Timber.tag("OkHttp").v(message) }
                    .setLevel(HttpLoggingInterceptor.Level.BASIC))
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(MediaOmsHeaderInterceptor())
                // resolve to IPv4 addresses only
                .dns(object : Dns { override fun lookup(hostname: String) = Dns.SYSTEM.lookup(hostname).filterIsInstance<Inet4Address>() })
                .build()
            service = Retrofit.Builder()
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                .baseUrl(catchupUrl)
                .client(client)
                .build().create(OmsCatchupService::class.java)
        }
    }

    /** The recorded programmes of a channel on one day (request "date" = yyyy-MM-dd; without it, the service's catch-up window). */
    fun recordings(channelId: String, request: Map<String, String>, onCall: Callback<List<EpgProgrammeRecording>>) {
        service?.recordings(channelId, request)?.enqueue(onCall)
    }

    interface OmsCatchupService {
        @GET("api/v1/channels/{id}/recordings")
        fun recordings(@Path("id") channelId: String, @QueryMap request: Map<String, String>): Call<List<EpgProgrammeRecording>>
    }
}
