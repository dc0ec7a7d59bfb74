/*
 * Backs a search screen that matches the typed text against the local channel list, the remote
 * program guide and, when a VOD service is present, the remote media catalogue. setSearchText is
 * the only entry point: it records the text, resets data, then runs the lookups as a chain, each
 * started from the previous one's callback, and publishes one combined SearchDataModel. Each
 * lookup reads its query from searchText rather than a parameter, so the text must be stored
 * before the chain starts.
 */
package com.syveria.android.sdk.datamodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.model.EpgChannel
import com.syveria.android.sdk.model.EpgChannelProgram
import com.syveria.android.sdk.model.MediaDataModel
import com.syveria.android.sdk.network.MediaDataResponse
import com.syveria.android.sdk.network.OmsManager
import com.syveria.android.sdk.network.OmsMediaManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Model for a live/vod search screen.
 */
class SearchViewModel : ViewModel() {
    private val loadingStateLiveData = MutableLiveData<Boolean>()

    /**
     * LiveData indicating whether media is loading or not.
     */
    val loadingState: LiveData<Boolean> = loadingStateLiveData

    private val _searchKeyboardFocus = MutableLiveData<Boolean>()
    val searchKeyboardFocus: LiveData<Boolean> = _searchKeyboardFocus

    private val _searchText = MutableLiveData<String>()

    /**
     * LiveData of the current search text.
     */
    val searchText: LiveData<String> = _searchText


    private val _data = MutableLiveData<SearchDataModel>()

    /**
     * LiveData of the search results.
     */
    val data: LiveData<SearchDataModel> = _data

    private val _mediaResponse = MutableLiveData<MediaDataResponse>()
    val mediaResponse: LiveData<MediaDataResponse> = _mediaResponse

    /**
     * Updates the search text, clears the results and starts a new search.
     */
    fun setSearchText(search: String) {
        _searchKeyboardFocus.value = true
        _searchText.value = search

        // Clearing before the early return means an empty query leaves three empty lists on screen
        // instead of the previous results.
        _data.value = SearchDataModel(emptyList(), emptyList(), emptyList())

        if (search.isEmpty()) {
            return
        }

        // Channels first, then the guide, then (if available) VOD movies
        searchChannels { channels ->
            searchChannelGuide { programs ->
                if (_searchText.value != search) return@searchChannelGuide
                // The guide callback has already dropped stale queries. The movie branch checks
                // again because it waits on a second network reply. Without VOD, data is published
                // at once with an empty media list.
                if (SharedManager.hasVodService()) {
                    searchMovies { movies ->
                        if (_searchText.value == search) {
                            _data.value = SearchDataModel(channels = channels ?: emptyList(),
                                mediaList = movies ?: emptyList(),
                                programGuide = programs)
                        }
                    }
                } else {
                    _data.value = SearchDataModel(channels = channels ?: emptyList(),
                        mediaList = emptyList(),
                        programGuide = programs)
                }
            }
        }
    }

    fun searchKeyboardOnFocus(value: Boolean) {
        _searchKeyboardFocus.value = value
    }

    /**
     * Works synchronously on SharedManager.safeChannels() and calls the callback directly, so the
     * rest of the chain starts inside this call.
     */
    private fun searchChannels(callback: (List<EpgChannel>?) -> Unit) {
        val found = SharedManager.safeChannels().filter {
            // Case-insensitive prefix match, capped at ten hits: "news" matches "News 24" and
            // "newsroom" but not "World News". Channels with a null name never match.
            it.channelName?.startsWith(searchText.value ?: "", true) == true
        }.take(10)

        callback.invoke(found)
    }

    private fun searchMovies(callback: (List<MediaDataModel>?) -> Unit) {
        // Requests page 1 with at most 50 items. Transport failures and unsuccessful replies both
        // give an empty list, so setSearchText can still publish. A successful reply with no body
        // or no data gives null, which setSearchText turns into an empty list.
        val qm = mapOf(
                "page" to "1",
                "limit" to "50",
                "q" to (searchText.value ?: "")
        )
        val manager = OmsMediaManager()
        manager.mediaList(qm, object : Callback<MediaDataResponse> {
            override fun onFailure(call: Call<MediaDataResponse>, t: Throwable) {
                t.printStackTrace()
                callback.invoke(emptyList())
            }

            override fun onResponse(call: Call<MediaDataResponse>, response: Response<MediaDataResponse>) {
                if (response.isSuccessful) {
                    callback.invoke(response.body()?.data)
                } else {
                    callback.invoke(emptyList())
                }

            }
        })
    }

    /**
     * Asks for page 1 with at most 20 programs. Every outcome, including transport failure, passes
     * a non-null list, so the chain in setSearchText always continues.
     */
    private fun searchChannelGuide(callback: (List<EpgChannelProgram>) -> Unit) {
        val param = mapOf("page" to "1",
                "limit" to "20",
                "q" to (searchText.value ?: ""))


        val ret = object : retrofit2.Callback<EpgChannelProgramResponse> {
            override fun onFailure(call: Call<EpgChannelProgramResponse>, t: Throwable) {
                callback.invoke(emptyList())

            }

            override fun onResponse(call: Call<EpgChannelProgramResponse>, response: retrofit2.Response<EpgChannelProgramResponse>) {
                if (response.isSuccessful) {


                    callback.invoke(response.body()?.data ?: emptyList())

                } else {
                    callback.invoke(emptyList())
                }
            }
        }

        OmsManager.channelGuide(param, ret)
    }
}
