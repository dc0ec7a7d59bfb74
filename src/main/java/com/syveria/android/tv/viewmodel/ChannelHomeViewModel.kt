/*
 * Builds the live channel screen's data once, at construction: a snapshot of the banner ads and
 * one row per channel category, both read from SharedManager. The playback details of a channel
 * are fetched on demand through fetchChannelDetail and published to channelDataModel.
 */
package com.syveria.android.tv.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.model.AdDataModel
import com.syveria.android.sdk.network.ChannelPlayResponse
import com.syveria.android.sdk.network.OmsManager
import com.syveria.android.tv.widget.common.ListModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

/**
 * The live channels screens: the banner ads, one row of channels per category (empty categories
 * left out), and the playback details of the focused channel.
 */
class ChannelHomeViewModel : ViewModel() {

    /**
     * toList() copies the ad list, so ads added to SharedManager later do not reach this screen.
     */
    private val _banners = MutableLiveData<List<AdDataModel>>(SharedManager.adModels.toList())
    val banners: LiveData<List<AdDataModel>> = _banners

    private val _sections = MutableLiveData<List<ListModel>>()
    val sections: LiveData<List<ListModel>> = _sections

    private val _channelDataModel = MutableLiveData<ChannelPlayResponse?>()
    val channelDataModel: LiveData<ChannelPlayResponse?> = _channelDataModel

    init {
        val channels = SharedManager.safeChannels()
        // A channel listed under several category ids appears in each of their rows; a category
        // with no channels yields null and mapNotNull drops it.
        _sections.value = SharedManager.channelCategories.mapNotNull { category ->
            val inCategory = channels.filter { it.categories.contains(category.id) }
            if (inCategory.isEmpty()) null
            else ListModel(category.id.toString(), title = category.localizedName ?: "", data = inCategory)
        }
    }

    fun fetchChannelDetail(channelId: String) {
        OmsManager.channelPlayContent(channelId, emptyMap(), object : Callback<ChannelPlayResponse> {
            override fun onResponse(call: Call<ChannelPlayResponse>, response: Response<ChannelPlayResponse>) {
                // body() is null for an unsuccessful response, so observers get null here as on
                // failure; with several requests in flight, the last to answer wins.
                _channelDataModel.postValue(response.body())
            }

            override fun onFailure(call: Call<ChannelPlayResponse>, t: Throwable) {
                Timber.e(t)
                _channelDataModel.postValue(null)
            }
        })
    }
}
