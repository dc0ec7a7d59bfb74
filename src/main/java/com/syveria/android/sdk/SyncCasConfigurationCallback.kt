package com.syveria.android.sdk

import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.model.OmsConfiguration
import ly.count.android.sdk.Countly
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Stores a received OMS configuration in SharedManager (replacing the earlier one) and hands it on;
 * an error status or a failure hands on null and keeps the earlier one.
 */
class SyncCasConfigurationCallback(private val callback: SharedCallback<OmsConfiguration>) :
    Callback<OmsConfiguration> {

    override fun onFailure(call: Call<OmsConfiguration>, t: Throwable) {
        t.printStackTrace()
        Countly.sharedInstance()?.crashes()?.recordHandledException(t, call.toSegmentation())
        callback.onCallback(null)
    }

    override fun onResponse(call: Call<OmsConfiguration>, response: Response<OmsConfiguration>) {
        val configuration = response.body()
        if (configuration != null) {
            SharedManager.omsConfiguration = configuration
        }
        callback.onCallback(configuration)
    }
}
