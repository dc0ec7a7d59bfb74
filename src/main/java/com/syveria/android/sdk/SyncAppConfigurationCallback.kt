/*
 * Receives the Retrofit result for the app configuration request. It stores the body in
 * SharedManager, saves the tenant id and passes the result to the SharedCallback. On failure it
 * records the exception with Countly and passes null.
 */
package com.syveria.android.sdk

import ly.count.android.sdk.Countly
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.model.AppConfiguration
import com.syveria.android.sdk.utils.StoreKey

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SyncAppConfigurationCallback(private val callback: SharedCallback<AppConfiguration>) :
    Callback<AppConfiguration> {

    override fun onFailure(call: Call<AppConfiguration>, t: Throwable) {
        t.printStackTrace()
        Countly.sharedInstance()?.crashes()?.recordHandledException(t, call.toSegmentation())
        callback.onCallback(null)
    }

    override fun onResponse(
        call: Call<AppConfiguration>,
        response: Response<AppConfiguration>
    ) {
        // Retrofit's body() is null for non-2xx responses, so an error response clears any earlier
        // configuration and stores an empty tenant id.
        SharedManager.appConfiguration = response.body()
        StoreKey.AUTH_TENANT_ID.putString(SharedManager.appConfiguration?.tenantId ?: "")
        callback.onCallback(SharedManager.appConfiguration)
    }
}
