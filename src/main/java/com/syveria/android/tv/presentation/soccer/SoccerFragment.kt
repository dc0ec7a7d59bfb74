/*
 * Builds the football screen from four lists driven by SoccerApi: a banner strip, a league filter,
 * a seven-day date filter and the match grid. setupUi creates the adapters, the local days and the
 * "All" league before the three loads start, because loadEvents reads the selected day and league.
 * Picking a league or a day flips the isSelected flags in place and calls loadEvents again, which
 * records each request so that only the answer to the latest one reaches the grid. Banner and
 * match clicks look their call letters up among SharedManager's channels and open the match
 * through openChannelPlay.
 */
package com.syveria.android.tv.presentation.soccer

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.rubensousa.dpadrecyclerview.DpadRecyclerView
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.utils.format
import com.syveria.android.tv.api.SoccerApi
import com.syveria.android.tv.api.factory.SoccerResponse
import com.syveria.android.tv.databinding.HomeFootballFragmentBinding
import com.syveria.android.tv.fragment.BaseFragment
import com.syveria.android.tv.keycodeLeftDpad
import com.syveria.android.tv.presentation.soccer.model.SoccerDateModel
import com.syveria.android.tv.presentation.soccer.model.SoccerLeagueModel
import com.syveria.resources.R
import java.util.Date
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

/**
 * Football fixtures (nav_home_football): the sports feed's banners, its leagues ("All" first), a
 * day list from yesterday on, and the matches of the chosen day and league. A banner or a match
 * opens the channel whose call letters it names; one that names no known channel opens nothing.
 */
class SoccerFragment : BaseFragment() {

    /**
     * Nulled in onDestroyView; the callbacks reach it only through safe calls, so a late response
     * changes no view.
     */
    private var binding: HomeFootballFragmentBinding? = null
    private val soccerApi = SoccerApi()
    private var bannerAdapter: SoccerBannerAdapter? = null
    private var leaguesAdapter: SoccerLeaguesAdapter? = null
    private var dateAdapter: SoccerDateAdapter? = null
    private var eventAdapter: SoccerEventAdapter? = null
    /**
     * The first entry is always the local "All"; the rest come from the feed. The adapters show
     * these same objects, and selection is kept in their isSelected flags.
     */
    private var leagues: List<SoccerLeagueModel> = emptyList()
    private var days: List<SoccerDateModel> = emptyList()
    /**
     * The last events request sent; an answer to any request not equal to it is ignored.
     */
    private var eventsRequest: Map<String, String>? = null

    override fun hasNavigationBar(): Boolean = true

    override fun fragmentFocusEnter() {
        binding?.categoryRecyclerView?.requestFocus()
    }

    override fun fragmentFocusRedirect() {
        // With the flag removed, the next setupUi on a recreated view takes focus itself.
        arguments?.remove("NAVIGATION_HOT_RELOAD")
        binding?.categoryRecyclerView?.requestFocus()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = HomeFootballFragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUi()
        loadBanners()
        loadLeagues()
        loadEvents()
    }

    private fun setupUi() {
        // Banners carry the call letters in channelCallLetter; matches carry them in channelid.
        bannerAdapter = SoccerBannerAdapter { watchChannel(it.channelCallLetter) }
        binding?.bannerView?.adapter = bannerAdapter
        leaguesAdapter = SoccerLeaguesAdapter { league ->
            leagues.forEachIndexed { index, it ->
                if (it.isSelected != (it === league)) {
                    it.isSelected = it === league
                    leaguesAdapter?.notifyItemChanged(index, null)
                }
            }
            // Events are reloaded even when the already selected league is picked again.
            loadEvents()
        }
        binding?.categoryRecyclerView?.adapter = leaguesAdapter
        dateAdapter = SoccerDateAdapter { day ->
            days.forEachIndexed { index, it ->
                if (it.isSelected != (it === day)) {
                    it.isSelected = it === day
                    dateAdapter?.notifyItemChanged(index, null)
                }
            }
            loadEvents()
        }
        binding?.dateRecyclerView?.adapter = dateAdapter
        eventAdapter = SoccerEventAdapter { watchChannel(it.channelid) }
        binding?.mainRecyclerView?.adapter = eventAdapter

        // Yesterday, today (chosen) and the five days after it.
        val now = System.currentTimeMillis()
        // Offsets -1 to 5 give seven days, and offset 0 (index 1) starts selected. Each day is now
        // plus whole multiples of DAY_MILLIS, computed as a Long.
        days = (-1..5).map { SoccerDateModel(Date(now + it * DAY_MILLIS), it == 0) }
        dateAdapter?.submitList(days)
        // "All" has a null id, so it never adds a league to a request.
        leagues = listOf(SoccerLeagueModel(null, null, null, null).apply {
            isFilterAll = true
            isSelected = true
        })
        leaguesAdapter?.submitList(leagues)

        // Left on the league list opens the navigation bar and consumes the key; every other key
        // passes on.
        binding?.categoryRecyclerView?.setOnKeyInterceptListener(object : DpadRecyclerView.OnKeyInterceptListener {
            override fun onInterceptKeyEvent(event: KeyEvent): Boolean {
                if (keycodeLeftDpad(event)) {
                    openNavigationBar()
                    return true
                }
                return false
            }
        })
        // Under hot reload the navigation rail keeps the focus (fragmentFocusRedirect takes it).
        if (arguments?.containsKey("NAVIGATION_HOT_RELOAD") != true) binding?.categoryRecyclerView?.requestFocus()
    }

    private fun loadBanners() {
        soccerApi.banners(object : Callback<SoccerResponse> {
            override fun onResponse(call: Call<SoccerResponse>, response: Response<SoccerResponse>) {
                val banners = response.body()?.banners ?: emptyList()
                // The strip is shown only when there is at least one banner.
                binding?.bannerView?.isVisible = banners.isNotEmpty()
                bannerAdapter?.submitList(banners)
            }

            override fun onFailure(call: Call<SoccerResponse>, t: Throwable) {
                Timber.e(t)
                binding?.bannerView?.isGone = true
            }
        })
    }

    private fun loadLeagues() {
        soccerApi.leagues(object : Callback<SoccerResponse> {
            override fun onResponse(call: Call<SoccerResponse>, response: Response<SoccerResponse>) {
                // take(1) keeps the local "All" and its selection; the feed's leagues start
                // unselected. This answer may arrive after the first loadEvents has already run
                // with "All".
                leagues = leagues.take(1) + (response.body()?.leagues ?: emptyList())
                leaguesAdapter?.submitList(leagues)
            }

            override fun onFailure(call: Call<SoccerResponse>, t: Throwable) {
                Timber.e(t)
            }
        })
    }

    /**
     * The matches of the chosen day and league; an answer to an earlier choice is dropped.
     */
    private fun loadEvents() {
        // With no selected day nothing is requested; setupUi always selects today.
        val day = days.firstOrNull { it.isSelected } ?: return
        val request = mutableMapOf("date" to day.date.format("yyyy-MM-dd"))
        // With "All" chosen, or a league without an id, the request has no league, so it covers
        // every league.
        leagues.firstOrNull { it.isSelected && !it.isFilterAll }?.id?.let { request["league"] = it }
        eventsRequest = request
        binding?.loadingView?.isVisible = true
        binding?.textError?.isGone = true
        soccerApi.events(request, object : Callback<SoccerResponse> {
            override fun onResponse(call: Call<SoccerResponse>, response: Response<SoccerResponse>) {
                // The maps are compared by content. If day A and then day B are picked quickly,
                // A's answer finds eventsRequest holding B's request and is dropped.
                if (request != eventsRequest) return
                binding?.loadingView?.isGone = true
                val games = response.body()?.games ?: emptyList()
                eventAdapter?.submitList(games)
                // An empty grid shows no_data after an HTTP success and common_error otherwise,
                // since an error response has no body.
                if (games.isEmpty()) showError(if (response.isSuccessful) R.string.no_data else R.string.common_error)
            }

            override fun onFailure(call: Call<SoccerResponse>, t: Throwable) {
                if (request != eventsRequest) return
                Timber.e(t)
                binding?.loadingView?.isGone = true
                // A failure clears the grid so it does not show matches from an earlier choice.
                eventAdapter?.submitList(emptyList())
                showError(R.string.common_error)
            }
        })
    }

    private fun showError(message: Int) {
        binding?.textError?.setText(message)
        binding?.textError?.isVisible = true
    }

    private fun watchChannel(callLetter: String?) {
        // A null call letter matches no channel; otherwise the first channel with equal call
        // letters is played, and no match means nothing happens.
        val channel = SharedManager.safeChannels().firstOrNull { callLetter != null && it.callLetter == callLetter } ?: return
        openChannelPlay(channel)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The key listener is cleared while the view still exists, before binding is nulled.
        binding?.categoryRecyclerView?.setOnKeyInterceptListener(null)
        binding = null
    }

    companion object {
        /**
         * 24 × 60 × 60 × 1000 = 86,400,000 ms.
         */
        private const val DAY_MILLIS = 24 * 60 * 60 * 1000L
    }
}
