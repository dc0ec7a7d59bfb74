/*
 * Shows a paged six-column grid of titles for one genre or category and lets the user narrow it
 * with four stored filters. onCreate builds the first request from the navigation arguments and
 * the stored filter values and hands it to MediaViewModel. onViewCreated wires the grid and
 * observes the view model's data, error and filter LiveData, which drive the grid, the loading and
 * error texts and the filter summary. Each filter button goes through openFilter, whose choice is
 * written to the store and then passed to setFilters. Selecting a cell in the last row of a full
 * page calls paginationLoadMore.
 */
package com.syveria.android.tv.fragment.media

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.OnViewHolderSelectedListener
import com.syveria.android.sdk.datamodel.MediaViewModel
import com.syveria.android.sdk.datamodel.MediaViewModelParams
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.model.MediaDataModel
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.tv.R
import com.syveria.android.tv.databinding.MovieListFragmentBinding
import com.syveria.android.tv.fragment.BaseFragment
import com.syveria.android.tv.listeners.MediaDataItemListener

/**
 * The titles of a genre or category (nav_movie_list: genre_id, category_id, title, type
 * "type_movies" / "type_tv_shows"), narrowed by the saved filters (language, year, rating,
 * country) that the buttons change through MediaFilterDialog. Reaching the last row loads the next
 * page.
 */
class MovieListFragment : BaseFragment(), MediaDataItemListener, OnViewHolderSelectedListener {

    /**
     * Set in onCreateView and nulled in onDestroyView; every use goes through a safe call except
     * the pagination check, which runs only while the selection listener is attached.
     */
    private var binding: MovieListFragmentBinding? = null
    /**
     * Scoped to this fragment by ViewModelProvider(this), so it and its LiveData outlive a
     * recreated view.
     */
    private var viewModel: MediaViewModel? = null
    /**
     * Created once per fragment instance, so it keeps its list across view recreation; the
     * fragment itself receives its clicks.
     */
    private val gridAdapter = MediaGridAdapter(this)

    override fun hasNavigationBar(): Boolean = true

    /**
     * Moves focus into the grid; with no view the safe call does nothing.
     */
    override fun fragmentFocusRedirect() {
        binding?.recyclerView?.requestFocus()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // "home" without categories loads only the filter lists and the saved filters.
        viewModel = ViewModelProvider(this, MediaViewModel.Factory(MediaViewModelParams(resources, type = "home")))[MediaViewModel::class.java]
        // When the view model already holds a result, the first page is not requested again, so
        // the grid keeps the titles it had.
        if (viewModel?.data?.value != null) return
        // The limit of 35 must match the page size checked in onViewHolderSelected, or no further
        // page is ever requested.
        val request = mutableMapOf("limit" to "35", "page" to "1")
        // Any other type, or none, leaves "type" out of the request.
        when (arguments?.getString("type")) {
            "type_movies" -> request["type"] = "movies"
            "type_tv_shows" -> request["type"] = "tv-shows"
        }
        arguments?.getString("genre_id")?.let { request["genre_id"] = it }
        arguments?.getString("category_id")?.let { request["category_id"] = it }
        // A stored filter is sent only when it is not empty, so a stored "" (the "All" choice)
        // does not narrow the list; a stored year "2020" becomes request["year"] = "2020".
        for ((key, store) in FILTERS) store.asString().takeIf { it.isNotEmpty() }?.let { request[key] = it }
        viewModel?.fetchMedia(request)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = MovieListFragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.textTitle?.text = arguments?.getString("title")
        // Six columns also set the size of the last row that triggers pagination.
        binding?.recyclerView?.setSpanCount(6)
        binding?.recyclerView?.setFocusOutAllowed(true, false)  // up from the first row to the filters
        binding?.recyclerView?.adapter = gridAdapter
        binding?.recyclerView?.addOnViewHolderSelectedListener(this)
        binding?.loadingView?.visibility = View.VISIBLE

        // Each result replaces the whole grid list; a null response or null data is treated as an
        // empty list and shows the empty message.
        viewModel?.data?.observe(viewLifecycleOwner) { response ->
            val list = response?.data ?: emptyList()
            binding?.loadingView?.visibility = View.GONE
            gridAdapter.replaceList(list)
            binding?.textError?.text = getString(com.syveria.resources.R.string.home_movie_empty)
            binding?.textError?.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
            // Focus is taken only when the grid does not already hold it, so a result arriving
            // while the user is moving through the grid does not disturb their position.
            if (list.isNotEmpty() && binding?.recyclerView?.hasFocus() != true) binding?.recyclerView?.requestFocus()
        }
        // An error hides the loading view and shows its message but leaves the grid's current list
        // untouched.
        viewModel?.error?.observe(viewLifecycleOwner) { error ->
            binding?.loadingView?.visibility = View.GONE
            binding?.textError?.text = error?.message
            binding?.textError?.visibility = View.VISIBLE
        }
        // The summary joins only the non-empty filter values with a middle dot, so language "en",
        // empty year and rating "7" show as "en · 7".
        viewModel?.filter?.observe(viewLifecycleOwner) { filter ->
            binding?.filterStatus?.text = filter.values.filter { it.isNotEmpty() }.joinToString(" · ")
        }

        binding?.btnFilterLanguage?.setOnClickListener {
            val languages = viewModel?.filterData?.value?.languages ?: emptyList()
            // Names and values are built from the same list in the same order; openFilter relies
            // on this to map a chosen row back to its code. A language without a name shows its
            // code.
            openFilter("languages", "language", languages.map { it.name ?: it.code }, languages.map { it.code })
        }
        binding?.btnFilterYear?.setOnClickListener {
            val years = viewModel?.filterData?.value?.years ?: emptyList()
            // Years are shown and sent as the same strings.
            openFilter("years", "year", years, years)
        }
        binding?.btnFilterRating?.setOnClickListener {
            val ratings = viewModel?.filterData?.value?.ratings ?: emptyList()
            openFilter("ratings", "rating", ratings.map { it.name }, ratings.map { it.value })
        }
        binding?.btnFilterCountry?.setOnClickListener {
            val countries = viewModel?.filterData?.value?.countries ?: emptyList()
            // A null name is shown as an empty row, and a null code is stored as "", which the
            // request building in onCreate treats like no filter.
            openFilter("countries", "country", countries.map { it.name ?: "" }, countries.map { it.code ?: "" })
        }
    }

    /**
     * Offers "All" and the given names; the choice is saved and narrows the list at once ("All"
     * removes the filter).
     */
    private fun openFilter(kind: String, key: String, names: List<String>, values: List<String>) {
        // The dialog receives its rows under the key given as kind, with "All" always at row 0.
        val dialog = MediaFilterDialog()
        dialog.arguments = Bundle().apply {
            putStringArrayList(kind, ArrayList(listOf(getString(com.syveria.resources.R.string.filter_all)) + names))
        }
        dialog.selectionListener = SharedCallback { index ->
            val value = if (index == 0) "" else values[index - 1]
            // The choice is stored first, so a new instance of this fragment builds its first
            // request with it; setFilters then applies it to the current list.
            FILTERS.getValue(key).putString(value)
            viewModel?.setFilters(mapOf(key to value))
        }
        dialog.show(childFragmentManager, "MediaFilterDialog")
    }

    override fun onViewHolderSelected(parent: RecyclerView, child: RecyclerView.ViewHolder?, position: Int, subPosition: Int) {
        // The last row of a full page asks for the next page.
        val count = gridAdapter.itemCount
        // The count is checked against 35 to tell whether the last page came back full. With 70
        // items and 6 columns, selecting any of positions 64 to 69 asks for more; with 71 items
        // the last page was short, so nothing more is requested.
        if (count > 0 && count % 35 == 0 && position >= count - binding!!.recyclerView.getSpanCount()) {
            // The call is made on every selection inside that last row, not only on the first.
            viewModel?.paginationLoadMore(position)
        }
    }

    override fun onMovieClick(media: MediaDataModel) {
        // The detail screen receives the id as a string and the whole model.
        findNavController().navigate(R.id.nav_movie_detail, bundleOf(
            "media_id" to media.id.toString(),
            "media" to media,
        ))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The listener is removed before binding is nulled, so onViewHolderSelected never runs
        // with a null binding.
        binding?.recyclerView?.removeOnViewHolderSelectedListener(this)
        binding = null
    }

    companion object {
        /**
         * Links each filter key used in requests, in openFilter and in setFilters to its stored
         * value. getValue throws for any other key, but only these four keys are ever passed.
         */
        private val FILTERS = mapOf(
            "language" to StoreKey.MEDIA_FILTER_LANGUAGE,
            "year" to StoreKey.MEDIA_FILTER_YEAR,
            "rating" to StoreKey.MEDIA_FILTER_RATING,
            "country" to StoreKey.MEDIA_FILTER_COUNTRY,
        )
    }
}
