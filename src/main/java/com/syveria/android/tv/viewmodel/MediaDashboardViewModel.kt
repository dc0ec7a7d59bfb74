/*
 * Requests the recommendations and collections of one media type as soon as the view model is
 * created and publishes the response in data. Factory lets a ViewModelProvider build it with these
 * parameters.
 */
package com.syveria.android.tv.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.syveria.android.sdk.network.MediaDataResponse
import com.syveria.android.sdk.network.OmsMediaManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

/**
 * type: 1 movies, 2 TV shows.
 */
data class MediaDashboardViewParams(val type: Int)

/**
 * A VOD dashboard: the recommendations and collections of one media type.
 */
class MediaDashboardViewModel(params: MediaDashboardViewParams) : ViewModel() {

    private val _data = MutableLiveData<MediaDataResponse>()
    val data: LiveData<MediaDataResponse> = _data

    init {
        // The type goes as a string in the parameter map; for example, TV shows send "2".
        OmsMediaManager().recommendation(mapOf("type" to params.type.toString()), object : Callback<MediaDataResponse> {
            override fun onResponse(call: Call<MediaDataResponse>, response: Response<MediaDataResponse>) {
                // A null body, as from an unsuccessful response, is not posted, and a failure is
                // only logged, so in both cases data never receives a value.
                response.body()?.let { _data.postValue(it) }
            }

            override fun onFailure(call: Call<MediaDataResponse>, t: Throwable) {
                Timber.e(t)
            }
        })
    }

    class Factory(private val params: MediaDashboardViewParams) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = MediaDashboardViewModel(params) as T
    }
}
