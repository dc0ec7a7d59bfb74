/*
 * Each sync sends one OMS request and, through a shared Retrofit callback, stores the body in
 * SharedManager and then calls done. The stored lists are cleared and refilled in place, so any
 * holder of the same list object sees the new data.
 */
package com.syveria.android.sdk.repo

import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.model.AdDataModel
import com.syveria.android.sdk.model.EpgChannel
import com.syveria.android.sdk.model.EpgChannelCategory
import com.syveria.android.sdk.model.EpgChannelProgram
import com.syveria.android.sdk.network.OmsAdsManager
import com.syveria.android.sdk.network.OmsManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Loads the live catalogue into SharedManager. Each sync calls done once, after success or failure;
 * a failed sync leaves the earlier data in place.
 */
class EpgRepository {

    fun syncCategories(done: () -> Unit) =
        OmsManager.channelCategories(completion(done) { SharedManager.channelCategories.replaceWith(it) })

    fun syncChannels(done: () -> Unit) =
        OmsManager.fetchChannels(emptyMap(), completion(done) { SharedManager.setChannels(it) })

    fun syncChannelGuide(done: () -> Unit) =
        OmsManager.channelProgrammeGuide(completion(done) { SharedManager.channelProgrammeGuide.replaceWith(it) })

    /**
     * Only when the OMS configuration names an ads service.
     */
    fun preloadAds(done: () -> Unit) {
        if (!SharedManager.hasAdService()) {
            // done is still called exactly once on this path, without a request.
            done()
            return
        }
        OmsAdsManager().adsPreload(emptyMap(), completion(done) { SharedManager.adModels.replaceWith(it) })
    }

    private fun <T> MutableList<T>.replaceWith(items: List<T>) {
        // Clearing and refilling keeps the same list object, and an empty response list empties
        // it.
        clear()
        addAll(items)
    }

    private fun <T> completion(done: () -> Unit, store: (T) -> Unit) = object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            // A response without a body, such as a non-2xx status where Retrofit leaves body()
            // null, stores nothing but still calls done.
            response.body()?.let(store)
            done()
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            t.printStackTrace()
            done()
        }
    }
}
