/*
 * Requests the full app store once, when the view model is created, with no category filter, and
 * exposes the result as read-only LiveData. Both callbacks use postValue, so observers receive the
 * list on the main thread whichever thread runs the callback. A null body also gives an empty
 * list. Observers see no value until the request ends.
 */
package com.syveria.android.tv.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.syveria.android.sdk.model.AppStoreModel
import com.syveria.android.sdk.network.OmsManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

/**
 * The operator's app store; a failed request leaves the list empty.
 */
class AppStoreViewModel : ViewModel() {

    private val _storeApplications = MutableLiveData<List<AppStoreModel>>()
    val storeApplications: LiveData<List<AppStoreModel>> = _storeApplications

    init {
        OmsManager.appStore(emptyMap(), object : Callback<List<AppStoreModel>> {
            override fun onResponse(call: Call<List<AppStoreModel>>, response: Response<List<AppStoreModel>>) {
                _storeApplications.postValue(response.body() ?: emptyList())
            }

            override fun onFailure(call: Call<List<AppStoreModel>>, t: Throwable) {
                Timber.e(t)
                _storeApplications.postValue(emptyList())
            }
        })
    }
}
