/*
 * Loads the home page. Banner ads are copied from SharedManager at construction. Two requests, the
 * applications menu and, when a VOD service exists, the media recommendations, store their results
 * in fields, and each then calls answered(). The pending counter makes answered() build and post
 * the rows only on the last of the two answers, reading the channel rows from SharedManager at
 * that moment. Factory hands in the Resources needed for the applications row title.
 */
package com.syveria.android.tv.viewmodel

import android.content.res.Resources
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.model.AdDataModel
import com.syveria.android.sdk.model.MenuContentModel
import com.syveria.android.sdk.network.MediaDataResponse
import com.syveria.android.sdk.network.OmsManager
import com.syveria.android.sdk.network.OmsMediaManager
import com.syveria.android.tv.api.models.HeaderModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

data class HomeDataViewModelParams(val resources: Resources)

/**
 * A row of the home page: "media-header", "applications", "channels" or "media-collection".
 */
data class HomeSection(val type: String, val title: String, val data: List<Any>)

/**
 * The home page: banner ads, and its rows in this order: featured titles, applications, one row of
 * channels per category, then the VOD collections. Rows are published once the applications and
 * the VOD dashboard have both answered (a failed call leaves its rows out).
 */
class HomeDataViewModel(private val params: HomeDataViewModelParams) : ViewModel() {

    private val _banners = MutableLiveData<List<AdDataModel>>(SharedManager.adModels.toList())
    val banners: LiveData<List<AdDataModel>> = _banners

    private val _items = MutableLiveData<List<HomeSection>>()
    val items: LiveData<List<HomeSection>> = _items

    private var applications: List<MenuContentModel>? = null
    private var media: MediaDataResponse? = null
    /**
     * Answers still awaited; it starts at 2 because answered() is reached once per request, or
     * once at once for the skipped VOD request.
     */
    private var pending = 2

    init {
        OmsManager.menuContents(object : Callback<List<MenuContentModel>> {
            override fun onResponse(call: Call<List<MenuContentModel>>, response: Response<List<MenuContentModel>>) {
                applications = response.body()
                answered()
            }

            override fun onFailure(call: Call<List<MenuContentModel>>, t: Throwable) {
                Timber.e(t)
                answered()
            }
        })
        if (SharedManager.hasVodService()) {
            OmsMediaManager().recommendation(emptyMap(), object : Callback<MediaDataResponse> {
                override fun onResponse(call: Call<MediaDataResponse>, response: Response<MediaDataResponse>) {
                    media = response.body()
                    answered()
                }

                override fun onFailure(call: Call<MediaDataResponse>, t: Throwable) {
                    Timber.e(t)
                    answered()
                }
            })
        } else {
            // Without a VOD service the second answer counts at once, so the menu response alone
            // brings pending to 0; media stays null, and no header or collection rows are added.
            answered()
        }
    }

    /**
     * Synchronized with the counter so the two answers may come in either order: the first leaves
     * pending at 1 and returns, and the second reaches 0 and builds the rows.
     */
    @Synchronized
    private fun answered() {
        if (--pending > 0) return
        val sections = mutableListOf<HomeSection>()
        // Up to HEADER_SIZE (5) recommendations form the header row, each paired with its backdrop
        // path; an empty or absent list adds no row.
        media?.recommendations?.take(HEADER_SIZE)?.takeIf { it.isNotEmpty() }?.let { list ->
            sections.add(HomeSection("media-header", "", list.map { HeaderModel(it, it.backdropPath) }))
        }
        // Entries are kept only when their platform, upper-cased, is IPTV, so "iptv" also matches;
        // entries with no platform are dropped.
        applications?.filter { it.platform?.uppercase() == "IPTV" }?.takeIf { it.isNotEmpty() }?.let {
            sections.add(HomeSection("applications", params.resources.getString(com.syveria.resources.R.string.home_mobile_app), it))
        }
        val channels = SharedManager.safeChannels()
        SharedManager.channelCategories.forEach { category ->
            val inCategory = channels.filter { it.categories.contains(category.id) }
            if (inCategory.isNotEmpty()) sections.add(HomeSection("channels", category.localizedName ?: "", inCategory))
        }
        media?.collection?.forEach { collection ->
            sections.add(HomeSection("media-collection", collection.title ?: "", collection.list))
        }
        // postValue may be called from any thread, so the rows reach observers whichever thread
        // the last answer ran on.
        _items.postValue(sections)
    }

    class Factory(private val params: HomeDataViewModelParams) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = HomeDataViewModel(params) as T
    }

    companion object {
        private const val HEADER_SIZE = 5
    }
}
