/*
 * Backs media screens with a ViewModel that picks its first network load from the constructor
 * parameters. It exposes categories, filters, lists, detail, casts, playlists and errors through
 * LiveData pairs whose mutable halves stay private. Every load uses a Retrofit callback that
 * writes straight into these fields, so a screen observes the public LiveData instead of getting
 * return values. List loads all pass through fetchMediaAll, which stores the request it sent;
 * setFilters and paginationLoadMore later rebuild requests from that stored map. The page counter,
 * the end-of-data flag and the state value together gate pagination.
 */
package com.syveria.android.sdk.datamodel

import android.content.res.Resources

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import ly.count.android.sdk.Countly
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.model.FilterObject
import com.syveria.android.sdk.model.MediaCastGroupModel
import com.syveria.android.sdk.model.MediaCastModel
import com.syveria.android.sdk.model.MediaDataModel
import com.syveria.android.sdk.model.MovieCategoryFilter
import com.syveria.android.sdk.model.NetworkRequestError
import com.syveria.android.sdk.model.toApiError
import com.syveria.android.sdk.network.AuthResponse
import com.syveria.android.sdk.network.BaseResponse
import com.syveria.android.sdk.network.FilterResponse
import com.syveria.android.sdk.network.MediaDataResponse
import com.syveria.android.sdk.network.MediaDetailResponse
import com.syveria.android.sdk.network.NetworkRequestException
import com.syveria.android.sdk.network.OmsManager
import com.syveria.android.sdk.network.OmsMediaManager
import com.syveria.android.sdk.network.request.SubscriptionRequest
import com.syveria.android.sdk.toSegmentation
import com.syveria.android.sdk.utils.ErrorCodes
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.resources.R

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Reads everything it needs from MediaViewModelParams once, in init; of those parameters only
 * resources is kept afterwards, and Factory below is the way it gets constructed.
 */
class MediaViewModel(
    args: MediaViewModelParams
): ViewModel() {

    /**
     * Used only to read the localized names of the recommendation, movies and TV shows filters in
     * loadCategory; when it is null, those names come back null and the category name is compared
     * against null.
     */
    private val resources: Resources? = args.resources

    /**
     * Saved user filter values keyed by filter name, such as country or language. fetchFilters
     * seeds them from storage, setFilters merges into them, and withFilters folds them into list
     * requests.
     */
    private val _filter = MutableLiveData<Map<String, String>>()
    val filter: LiveData<Map<String, String>> = _filter

    /**
     * Raw filter definitions from the filters endpoint, published only when fetchFilters succeeds.
     */
    private val _filterData = MutableLiveData<FilterResponse?>()
    val filterData: LiveData<FilterResponse?> = _filterData

    /**
     * Category list for the home tabs; entries have their isSelected flags changed in place, and
     * the same list is re-posted so observers redraw.
     */
    private val _categories = MutableLiveData<List<MovieCategoryFilter>>()
    val categories: LiveData<List<MovieCategoryFilter>> = _categories

    /**
     * Sub-filters of the selected category, re-posted with the chosen entry marked selected after
     * loadCategory or applyFilters.
     */
    private val _filters = MutableLiveData<List<FilterObject>?>()
    val filters: LiveData<List<FilterObject>?> = _filters

    private val _movieData = MutableLiveData<MediaDataModel?>()
    val movieData: LiveData<MediaDataModel?> = _movieData

    /**
     * Current page of the list being paged; starts at 1, is reset to 1 by fresh list loads and
     * raised by paginationLoadMore.
     */
    private val _page = MutableLiveData(1)
    val page: LiveData<Int> = _page

    /**
     * True when there is nothing more to page: fetchMediaAll sets it when a page comes back empty,
     * and recommendation and genre loads set it on every response because they are not paged.
     * While it is true, paginationLoadMore does nothing.
     */
    private val _isLoaded = MutableLiveData(false)
    private val isLoaded: LiveData<Boolean> = _isLoaded

    /**
     * Loading, results or error state for paging, cast detail and playlists; paginationLoadMore
     * also reads it to avoid starting a second page load while one is in flight.
     */
    private val _state = MutableLiveData<ModelState>()
    val state: LiveData<ModelState> = _state

    /**
     * Last request map handed to fetchMediaAll, stored before the call returns, so it holds the
     * latest request even when that load failed.
     */
    private val _request = MutableLiveData<Map<String, String>>()
    private val request: LiveData<Map<String, String>> = _request

    // > Media Detail

    private val _mediaDetailResponse = MutableLiveData<MediaDetailResponse?>()
    /**
     * Published only after hasSubscription on the detail data has been filled in.
     */
    val mediaDetailResponse: LiveData<MediaDetailResponse?> = _mediaDetailResponse

    /**
     * Shared result slot for list pages, recommendations, genres and playlists; whichever of these
     * loads finishes last is what observers see.
     */
    private val _data = MutableLiveData<MediaDataResponse?>()
    val data: LiveData<MediaDataResponse?> = _data

    // > Sections

    private val _castGroups = MutableLiveData<List<MediaCastGroupModel>?>()
    /**
     * Cast group statistics for the home-casts screen; left unset when that load fails.
     */
    val castGroups: LiveData<List<MediaCastGroupModel>?> = _castGroups

    private val _castModel = MutableLiveData<MediaCastModel?>()
    val castModel: LiveData<MediaCastModel?> = _castModel

    /**
     * Latest error; several loads set it, each building the value in its own way, and this class
     * never clears it.
     */
    private val _error = MutableLiveData<NetworkRequestError?>()
    val error: LiveData<NetworkRequestError?> = _error

    /**
     * Chooses a single initial load: a given request wins over any type, then type picks the
     * branch, and an unknown or missing type falls back to the media detail page when mediaId is
     * set.
     */
    init {
        if (args.request != null) fetchMediaAll(args.request) {}
        else if (args.type == "media-playable") {
            // Null ids are passed through as they are; mediaPlayCallback uses media_id first and
            // video_id only when media_id is null.
            mediaPlayCallback(mapOf(
                "media_id" to args.mediaId,
                "video_id" to args.videoId,
            ))
        }
        else if (args.type == "cast-detail") {
            // A missing castId is sent as an empty string; the call is still made.
            fetchCastDetail(args.castId ?: "")
        }
        else if (args.type == "home") {
            // start defaults
            val categories = args.categories ?: listOf()
            // Selects the first category in place, so with a non-empty list the check below always
            // passes and recommendations load whenever any category exists.
            val first = categories.firstOrNull()
            first?.isSelected = true
            _categories.value = categories
            // recommendation by default
            if (categories.find { it.isSelected } != null) fetchRecommendation()
            // Runs whether or not there are categories, so the saved filter values are seeded from
            // storage before setFilters or withFilters need them.
            fetchFilters()
        }
        else if (args.type == "home-ott") {
            fetchRecommendation()
        }
        else if (args.type == "home-casts") {
            fetchHomeCastStateGroup()
        }
        else {
            // default detail page
            if (args.mediaId != null) fetchMediaDetail(args.mediaId)
        }
    }

    // categories

    fun categories() = categories.value ?: listOf()

    /**
     * Switches the home tab: marks the category selected, resets its sub-filters to the first one
     * and starts a fresh page-1 load. The category name is compared with localized strings to pick
     * recommendations, movies, TV shows or a generic category request, in that order.
     */
    fun loadCategory(category: MovieCategoryFilter) {
        _page.value = 1 // reset page for loadMore
        // Clears the end-of-data flag left by the previous list so paging is allowed again for the
        // new one.
        _isLoaded.value = false
        val all = categories.value ?: listOf()
        // set selected category
        all.forEach { it.isSelected = it.id == category.id }
        _categories.value = all // update UI
        // set all sub filters (first)
        val filters = all.find { it.isSelected }?.filters
        // Clears any earlier sub-filter choice before selecting the first, so exactly one is
        // selected when the list is non-empty; a category without filters posts null.
        filters?.forEach { it.isSelected = false }
        val first = filters?.firstOrNull()
        first?.isSelected = true
        _filters.value = filters // update UI

        val name = category.name

        if (name == resources?.getString(R.string.filter_recommendation)) {
            fetchRecommendation() // if it's recommendation
            return
        }

        if (name == resources?.getString(R.string.filter_movies)) {
            // page is 1 here because it was reset above; the map is mutable so withFilters can
            // copy and extend it.
            val request = mutableMapOf("limit" to "35", "type" to "movies", "page" to page.value.toString())
            // apply saved filters
            if (category.hasFilters) {
                // withFilters also forces page 1 and adds the saved filter values, dropping any
                // key whose saved value is empty.
                fetchMediaAll(withFilters(request)) {}
            }
            else fetchMediaAll(request) {}
            return
        }

        if (name == resources?.getString(R.string.filter_tv_shows)) {
            val request = mutableMapOf("limit" to "35", "type" to "tv-shows", "page" to page.value.toString())
            // apply saved filters
            if (category.hasFilters) {
                fetchMediaAll(withFilters(request)) {}
            }
            else fetchMediaAll(request) {}
            return
        }

        // if it's an another category
        val request = mutableMapOf("limit" to "35", "page" to page.value.toString())
        // Example: a category with mediaHeader true, categoryId 12 and tags kids gives limit=35,
        // page=1, header=true, category-id=12 and tags=kids.
        if (category.mediaHeader) request["header"] = "true"
        if (category.categoryId != null) request["category-id"] = category.categoryId!!
        if (category.categoryIds != null) request["category-ids"] = category.categoryIds!!
        if (category.tags.isNotEmpty()) request["tags"] = category.tags
        // apply saved filters
        if (category.hasFilters) {
            fetchMediaAll(withFilters(request)) {}
        }
        else fetchMediaAll(request) {}
    }

    /**
     * Applies a sub-filter of the selected category and does nothing when no categories are loaded
     * or none is selected. A genres filter loads the genre list instead; any other filter builds a
     * page-1 list request from both the category and the filter.
     */
    fun applyFilters(filter: FilterObject) {
        val all = categories.value ?: return
        val category = all.find { it.isSelected } ?: return
        // genres as a filter?
        if (filter.slug == "genres") fetchGenres()
        else {
            val request = mutableMapOf("limit" to "35", "page" to "1")
            if (category.typeMovie) request["type"] = "movies";
            // When both type flags are set, tv-shows replaces movies because it is written second.
            if (category.typeTvShow) request["type"] = "tv-shows";
            if (filter.slug != null) request["filter-by"] = filter.slug!!
            // category
            if (category.categoryId != null) {
                // Category ids are sent under both the hyphen and the underscore key.
                request["category-id"] = category.categoryId.toString()
                request["category_id"] = category.categoryId.toString()
            }
            if (category.categoryIds != null) {
                request["category-ids"] = category.categoryIds.toString()
                request["category_ids"] = category.categoryIds.toString()
            }
            // The filter's own categoryId is written last, so it replaces the category's. Example:
            // category 5 with a filter of category 9 sends category-id=9 and category_id=9.
            if (filter.categoryId != null) {
                request["category-id"] = filter.categoryId.toString()
                request["category_id"] = filter.categoryId.toString()
            }
            if (category.tags.isNotEmpty()) request["tags"] = category.tags
            if (filter.genreId != null) request["genre_id"] = filter.genreId.toString()
            // Reset before the load so later paging continues from page 1 of this new list.
            _page.value = 1 // reset page for loadMore
            // apply saved filters
            if (category.hasFilters) {
                fetchMediaAll(withFilters(request)) {}
            }
            else fetchMediaAll(request) {}
        }
        // Selects only filters matching both id and genreId, so entries sharing an id but with
        // different genres stay apart; this runs after the genres branch too.
        category.filters?.forEach { it.isSelected = it.id == filter.id && it.genreId == filter.genreId }
        _filters.value = category.filters // update subcategories again to define selected
    }

    /**
     * Merges new values over the saved ones, then reloads the last list request from page 1.
     * Example: saved {country: PL, language: en} with map {country: ""} gives {country: "",
     * language: en}, and the empty country then drops the key from the request. With no earlier
     * list request only the saved filters change.
     */
    fun setFilters(map: Map<String, String>) {
        val saved = filter.value?.toMutableMap() ?: mutableMapOf()
        // EXAMPLE
        // map = [country]
        // saved = [country, genre]
        // combined = [country, genre]
        for (el in map) saved[el.key] = el.value // merge the new values into the saved ones
        _filter.value = saved
        val request = request.value ?: return
        _page.value = 1 // reset page for loadMore
        fetchMediaAll(withFilters(request)) {} // make request instantly
    }

    /**
     * Copies the request, forces page 1 and overlays the saved filters. Example: {type: movies,
     * page: 3} with saved {country: PL, genre: ""} gives {type: movies, page: 1, country: PL}; the
     * empty genre also removes a genre key already in the request.
     */
    private fun withFilters(request: Map<String, String>): Map<String, String> {
        val default = request.toMutableMap()
        default["page"] = "1" // reset to the first page before applying filters
        // With no saved filters the copy is returned with only the page reset.
        val updated = filter.value ?: return default
        // add filters to the request
        for (el in updated) { // EXAMPLES
            // el: ["country": "", "genre": "IUG3E"]
            // el: ["country": "PL", "genre": ""]
            // el: ["country": "PL", "genre": "IUG3E"]
            // empty values remove the key from the request
            if (el.value.isEmpty()) default.remove(el.key)
            else default[el.key] = el.value
        }
        return default
    }

    /**
     * API CALL
     */

    // API REQUEST
    fun fetchMedia(request: Map<String, String>) = fetchMediaAll(request) {}

    // API REQUEST
    private fun fetchMediaDetail(id: String) {
        // Asks the detail endpoint to include recommendations and packages along with the media
        // itself.
        val request = mapOf(
            "recommendation" to "true",
            "packages" to "true",
        )
        OmsMediaManager().mediaDetail(id, request, onCall = object: Callback<MediaDetailResponse> {
            override fun onResponse(call: Call<MediaDetailResponse>, response: Response<MediaDetailResponse>) {
                // CALLBACK SUCCESS AFTER APPLY AN EXTRA LOGIC
                if (response.isSuccessful) {
                    // A successful response with an empty body is dropped without publishing
                    // detail or error.
                    var response_ = response.body() ?: return // default response model
                    // The subscription check runs only when the VOD configuration sets
                    // subscription to true; a null configuration counts as not required.
                    if (
                        SharedManager.safeOmsConfiguration()?.vodOms?.subscription == true
                    ) mediaSubscription(response_.data?.uuid ?: "") {
                        // hasSubscription is the success flag of the subscription check, so a
                        // failed check still publishes the detail, with false.
                        response_.data?.hasSubscription = it // apply media subscription
                        // CALLBACK CHANGED
                        _mediaDetailResponse.value = response_
                    }
                    else {
                        // always true if subscription isn't needed at all
                        response_.data?.hasSubscription = true
                        // CALLBACK CHANGED
                        _mediaDetailResponse.value = response_
                    }
                }
                else {
                    // store the error
                    _error.value = response.errorBody()
                        ?.string()
                        ?.toApiError(response.code())
                }
            }
            // Transport failures go to Countly but change no LiveData, so observers receive
            // neither detail nor error.
            override fun onFailure(call: Call<MediaDetailResponse>, t: Throwable) {
                Countly.sharedInstance()?.crashes()?.recordHandledException(t, call.toSegmentation())
                // IGNORE ANY ERROR
                t.printStackTrace()
            }
        })
    }

    // LOGIC USED AS INSIDE API CALL
    private fun mediaSubscription(id: String, callback: SharedCallback<Boolean>) {
        // Checks a VOD subscription for this device's stored id and Ethernet MAC address; a media
        // without a uuid is checked with an empty id.
        val request = SubscriptionRequest(
            uuid = StoreKey.SYVERIA_DEVICE_ID.asString(),
            ethernetAddress = StoreKey.SYVERIA_ETH_MAC_ADDRESS.asString(),
            channelId = null,
            mediaId = id,
            serviceType = "VOD",
        )
        OmsManager.subscriptionCheck(request, onCall = object: Callback<BaseResponse> {
            override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                // Any HTTP success counts as subscribed; the response body is not read.
                callback.onCallback(response.isSuccessful)
            }
            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                Countly.sharedInstance()?.crashes()?.recordHandledException(t, call.toSegmentation())
                // IGNORE ANY ERROR
                t.printStackTrace()
                // The callback is answered on failure too, with false, so fetchMediaDetail still
                // publishes its result.
                callback.onCallback(false)
            }
        })
    }

    /**
     * Loads cast group statistics; unsuccessful responses and failures are not reported and leave
     * castGroups unchanged.
     */
    private fun fetchHomeCastStateGroup() {
        OmsMediaManager().castsFiltersStats(onCall = object: Callback<List<MediaCastGroupModel>> {
            override fun onResponse(call: Call<List<MediaCastGroupModel>>, response: Response<List<MediaCastGroupModel>>) {
                if (response.isSuccessful) _castGroups.value = response.body()
            }
            override fun onFailure(call: Call<List<MediaCastGroupModel>>, t: Throwable) {
                // IGNORE ANY ERROR
                t.printStackTrace()
            }
        })
    }

    // API REQUEST
    fun fetchRecommendation() {
        // Recommendations take no parameters and are not paged; isLoaded is set on every response,
        // which blocks paginationLoadMore until a later list load clears it.
        OmsMediaManager().recommendation(mapOf(), onCall = object: Callback<MediaDataResponse> {
            override fun onResponse(call: Call<MediaDataResponse>, response: Response<MediaDataResponse>) {
                // brand new data
                _isLoaded.value = true
                // CALLBACK SUCCESS
                if (response.isSuccessful) _data.value = response.body()
                else {
                    // The unsuccessful response is wrapped so Countly records it as a handled
                    // exception, while the error body is parsed separately for the UI.
                    val error = NetworkRequestException(response)
                    Countly.sharedInstance()?.crashes()?.recordHandledException(error, call.toSegmentation())
                    // store the error
                    _error.value = response.errorBody()
                        ?.string()
                        ?.toApiError(response.code())
                }
            }
            override fun onFailure(call: Call<MediaDataResponse>, t: Throwable) {
                // IGNORE ANY ERROR
                t.printStackTrace()
            }
        })
    }

    // API REQUEST
    private fun fetchMediaAll(request: Map<String, String>, callback: SharedCallback<ModelState>) {
        // Stored before the request goes out; setFilters and paginationLoadMore rebuild their
        // requests from this map.
        _request.value = request // save final request (used by pagination and filters)
        OmsMediaManager().mediaList(request, onCall = object: Callback<MediaDataResponse> {
            override fun onResponse(call: Call<MediaDataResponse>, response: Response<MediaDataResponse>) {
                // CALLBACK SUCCESS
                if (response.isSuccessful) {
                    // A null body or an empty page means there is nothing more to load; otherwise
                    // the flag becomes false and paging may go on.
                    _isLoaded.value = response.body()?.data?.isEmpty() ?: true // true when there is no more data to load
                    // reset the current list
                    if (request["page"] == "1") {
                        // Page 1 replaces the list outright and is flagged as not appended; the
                        // callback is not invoked on this path.
                        response.body()?.isLoadMoreResults = false
                        _data.value = response.body()
                    }
                    // loadMore (combine result with an old list)
                    else {
                        // Later pages append to the list already in data. Example: 35 items shown
                        // and page 2 returns 35 more, so data is re-posted holding 70 with
                        // isLoadMoreResults true.
                        val old = data.value // prepare the old data stored
                        val current: MutableList<MediaDataModel> = old?.data?.toMutableList() ?: mutableListOf() // prepare an empty new list
                        val combined: List<MediaDataModel> = response.body()?.data ?: listOf() // prepare data into the list
                        // An empty page leaves data as it was but still reports RESULTS, and the
                        // isLoaded flag set above then stops further paging.
                        if (combined.isNotEmpty()) {
                            // combine them
                            current.addAll(combined)
                            // EXAMPLE
                            // current = ['a', 'b'] // old list
                            // new = ['c', 'd'] // requested new list
                            // combined = ['a', 'b', 'c', 'd'] // merge new lists into the old one
                            // apply mutable list to response
                            old?.data = current
                            old?.isLoadMoreResults = true
                            // The same object that was changed in place is posted again so
                            // observers are notified.
                            _data.value = old
                        }
                        // update state
                        callback.onCallback(ModelState.RESULTS)
                    }
                }
                else {
                    // store the error
                    _error.value = response.errorBody()
                        ?.string()
                        ?.toApiError(response.code())
                    // update state
                    callback.onCallback(ModelState.ERROR)
                }
            }
            // A failure changes no LiveData here; only the callback learns of it.
            override fun onFailure(call: Call<MediaDataResponse>, t: Throwable) {
                // IGNORE ANY ERROR
                t.printStackTrace()
                // update state
                callback.onCallback(ModelState.ERROR)
            }
        })
    }

    // API REQUEST
    private fun fetchGenres() {
        // Genres are requested for the selected category's tags, or with empty tags when no
        // category is selected.
        val tags = categories.value?.find { it.isSelected }?.tags ?: ""
        OmsMediaManager().mediaGenre(mapOf(
            "tags" to tags
        ), onCall = object: Callback<MediaDataResponse> {
            // Like recommendations, genre results are not paged, so isLoaded is set on every
            // response.
            override fun onResponse(call: Call<MediaDataResponse>, response: Response<MediaDataResponse>) {
                // brand new data
                _isLoaded.value = true
                // CALLBACK SUCCESS
                if (response.isSuccessful) _data.value = response.body()
                else {
                    val error = NetworkRequestException(response)
                    Countly.sharedInstance()?.crashes()?.recordHandledException(error, call.toSegmentation())
                    // store the error
                    _error.value = response.errorBody()
                        ?.string()
                        ?.toApiError(response.code())
                }
            }
            override fun onFailure(call: Call<MediaDataResponse>, t: Throwable) {
                Countly.sharedInstance()?.crashes()?.recordHandledException(t, call.toSegmentation())
                // IGNORE ANY ERROR
                t.printStackTrace()
            }
        })
    }

    // API REQUEST
    private fun fetchFilters() {
        OmsMediaManager().filters(onCall = object: Callback<FilterResponse> {
            override fun onResponse(call: Call<FilterResponse>, response: Response<FilterResponse>) {
                // CALLBACK SUCCESS
                if (response.isSuccessful) {
                    // On success the saved filters are replaced by the stored country, language,
                    // rating and year values, discarding anything setFilters merged earlier.
                    _filterData.value = response.body()
                    // set filters from storage
                    _filter.value = mapOf(
                        "country" to StoreKey.MEDIA_FILTER_COUNTRY.asString(),
                        "language" to StoreKey.MEDIA_FILTER_LANGUAGE.asString(),
                        "rating" to StoreKey.MEDIA_FILTER_RATING.asString(),
                        "year" to StoreKey.MEDIA_FILTER_YEAR.asString(),
                    )
                }
                else {
                    // A failed filters load is only reported to Countly; filter and filterData
                    // keep their previous values.
                    val error = NetworkRequestException(response)
                    Countly.sharedInstance()?.crashes()?.recordHandledException(error, call.toSegmentation())
                }
            }
            override fun onFailure(call: Call<FilterResponse>, t: Throwable) {
                Countly.sharedInstance()?.crashes()?.recordHandledException(t, call.toSegmentation())
                // IGNORE ANY ERROR
                t.printStackTrace()
            }
        })
    }

    // API REQUEST
    private fun fetchCastDetail(id: String) {
        // State moves to LOADING first and ends at RESULTS or ERROR on every path below.
        _state.value = ModelState.LOADING
        // Sends the stream flag along with the cast detail request.
        OmsMediaManager().castDetail(id, mapOf("stream" to "true"), onCall = object: Callback<MediaCastModel> {
            override fun onResponse(call: Call<MediaCastModel>, response: Response<MediaCastModel>) {
                // CALLBACK SUCCESS
                if (response.isSuccessful) {
                    _castModel.value = response.body()
                    _state.value = ModelState.RESULTS
                }
                else {
                    // store the error
                    _error.value = response.errorBody()
                        ?.string()
                        ?.toApiError(response.code())
                    // update UI
                    _state.value = ModelState.ERROR
                }
            }
            override fun onFailure(call: Call<MediaCastModel>, t: Throwable) {
                Countly.sharedInstance()?.crashes()?.recordHandledException(t, call.toSegmentation())
                // IGNORE ANY ERROR
                t.printStackTrace()
                // update UI
                _state.value = ModelState.ERROR
            }
        })
    }

    /**
     * LOGIC
     */

    // PAGINATION
    fun paginationLoadMore(position: Int) {
        // Returns when there is nothing more to load, when a load is already in flight, or when no
        // list request has been made yet.
        if (isLoaded.value == true || state.value == ModelState.LOADING) return // prevent from being spammed
        // add page increment
        val current = (request.value ?: return).toMutableMap()
        _state.value = ModelState.LOADING
        // Example: page 2 becomes 3 and the stored request is resent with page=3; on ERROR the
        // page goes back to 2 so the next call retries it.
        _page.value = (page.value ?: 0) + 1
        current["page"] = page.value!!.toString()
        // fetch with loadMore function and update the state
        fetchMediaAll(current) {
            // The page here is at least 2, so fetchMediaAll answers on success and on failure and
            // the state always leaves LOADING.
            _state.value = it
            if (it == ModelState.ERROR) _page.value = (page.value ?: 1) - 1
        }
    }

    // VIEWS CALLBACK TO PLAY CONTENT (checks the account subscription, then fetches the playlist)
    fun mediaPlayCallback(request: Map<String, String?>) {
        // Checks the account's product-package subscription before any playlist is fetched.
        OmsManager.authAccountSubscription(mapOf("type" to "PRODUCT_PACKAGE"), onCall = object: Callback<AuthResponse> {

            override fun onResponse(call: Call<AuthResponse>, response: Response<AuthResponse>) {
                if (response.isSuccessful) {
                    // media_id takes priority over video_id; when both are null nothing further
                    // happens.
                    if (request["media_id"] != null) fetchMediaPlaylist(request["media_id"]!!)
                    else if (request["video_id"] != null) fetchVideoPlaylist(request["video_id"]!!)
                }
                else {
                    // store the error with errorCode only
                    val error = NetworkRequestError()
                    // Any unsuccessful response is reported as an expired subscription, whatever
                    // its HTTP status.
                    error.errorCode = ErrorCodes.SUBSCRIPTION_EXPIRED.code
                    _error.value = error
                }
            }

            // Transport failures are stored as a NetworkRequestError built from the throwable, so
            // the screen sees them, unlike the failures of most loads here.
            override fun onFailure(call: Call<AuthResponse>, t: Throwable) {
                Countly.sharedInstance()?.crashes()?.recordHandledException(t, call.toSegmentation())
                // IGNORE ANY ERROR
                t.printStackTrace()
                // store an error
                _error.value = NetworkRequestError(t)
            }
        })
    }

    // API REQUEST
    private fun fetchMediaPlaylist(mediaId: String) {
        // content is in loading
        _state.value = ModelState.LOADING
        // take playlist
        OmsMediaManager().mediaPlaylist(mediaId, mapOf(), onCall = object: Callback<MediaDataResponse> {
            override fun onResponse(call: Call<MediaDataResponse>, response: Response<MediaDataResponse>) {
                if (response.isSuccessful) {
                    // The playlist replaces data, the same slot that list pages and
                    // recommendations use.
                    _data.value = response.body()
                    // update UI
                    _state.value = ModelState.RESULTS
                }
                else {
                    // update UI
                    _state.value = ModelState.ERROR
                    // store the error
                    _error.value = response.errorBody()
                        ?.string()
                        ?.toApiError(response.code())
                }
            }
            // Sets ERROR so a screen waiting on LOADING does not stay stuck, though no error value
            // is stored.
            override fun onFailure(call: Call<MediaDataResponse>, t: Throwable) {
                Countly.sharedInstance()?.crashes()?.recordHandledException(t, call.toSegmentation())
                // IGNORE ANY ERROR
                t.printStackTrace()
                // update UI
                _state.value = ModelState.ERROR
            }
        })
    }

    // API REQUEST
    private fun fetchVideoPlaylist(videoId: String) {
        // content is in loading
        _state.value = ModelState.LOADING
        // take playlist
        OmsMediaManager().videoPlaylist(videoId, mapOf(), onCall = object: Callback<MediaDataResponse> {
            // Same flow as the media playlist, keyed by a single video id.
            override fun onResponse(call: Call<MediaDataResponse>, response: Response<MediaDataResponse>) {
                if (response.isSuccessful) {
                    _data.value = response.body()
                    // update UI
                    _state.value = ModelState.RESULTS
                }
                else {
                    // update UI
                    _state.value = ModelState.ERROR
                    // store the error
                    _error.value = response.errorBody()
                        ?.string()
                        ?.toApiError(response.code())
                }
            }
            override fun onFailure(call: Call<MediaDataResponse>, t: Throwable) {
                Countly.sharedInstance()?.crashes()?.recordHandledException(t, call.toSegmentation())
                // IGNORE ANY ERROR
                t.printStackTrace()
                // update UI
                _state.value = ModelState.ERROR
            }
        })
    }

    // API REQUEST
    fun mediaFavoriteToggle(id: String) {
        // device id of this device
        val code = StoreKey.SYVERIA_DEVICE_ID.asString()
        // The result is ignored and nothing is published, so a caller cannot tell whether the
        // toggle took effect.
        OmsMediaManager().favoriteToggle(code, id, onCall = object: Callback<BaseResponse> {
            override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                if (response.isSuccessful) {
                    // no UI update needed
                }
            }
            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                // IGNORE ANY ERROR
                t.printStackTrace()
            }
        })
    }

    // API REQUEST
    fun videoProgressUpdate(videoId: String, position: Long, duration: Long) {
        // Position and duration are sent as decimal strings with this device's stored id; their
        // unit is whatever the caller passes.
        val request = mapOf(
            "position" to position.toString(),
            "duration" to duration.toString(),
            "device-id" to StoreKey.SYVERIA_DEVICE_ID.asString(),
        )
        // Like the favorite toggle, the outcome is ignored and no LiveData changes.
        OmsMediaManager().videoProgressUpdate(videoId, request, onCall = object: Callback<BaseResponse> {
            override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                if (response.isSuccessful) {
                    // no UI update needed
                }
            }
            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                // IGNORE ANY ERROR
                t.printStackTrace()
            }
        })
    }

    /**
     * FACTORY
     */
    class Factory(private val args: MediaViewModelParams): ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Ignores modelClass and always builds a MediaViewModel from the stored params; the
            // unchecked cast assumes that class was requested.
            return MediaViewModel(args) as T
        }
    }
}
