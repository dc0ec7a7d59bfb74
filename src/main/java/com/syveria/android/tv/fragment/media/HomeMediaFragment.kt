/*
 * Builds the VOD home from one MediaViewModel of type "home", seeded with three categories. The
 * toolbar row chains the category adapter and the filter adapter. A category click calls
 * loadCategory and a filter click calls applyFilters; the view model answers through its
 * categories, filters and data LiveData, which the observers redraw. The data observer puts the
 * titles or genres of the selection into a six-column grid, or an empty state when there are none.
 * The fragment is the grid's MediaDataItemListener and turns title and genre clicks into
 * navigation.
 */
package com.syveria.android.tv.fragment.media

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ConcatAdapter
import com.rubensousa.dpadrecyclerview.DpadRecyclerView
import com.syveria.android.sdk.datamodel.MediaViewModel
import com.syveria.android.sdk.datamodel.MediaViewModelParams
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.model.FilterObject
import com.syveria.android.sdk.model.MediaDataModel
import com.syveria.android.sdk.model.MediaGenre
import com.syveria.android.sdk.model.MovieCategoryFilter
import com.syveria.android.sdk.widget.EmptyStateData
import com.syveria.android.tv.R
import com.syveria.android.tv.adapter.BasicListAdapter
import com.syveria.android.tv.adapter.EmptyStateAdapter
import com.syveria.android.tv.adapter.ListBasicModel
import com.syveria.android.tv.adapter.MovieCategoryAdapter
import com.syveria.android.tv.databinding.HomeMediaFragmentBinding
import com.syveria.android.tv.fragment.BaseFragment
import com.syveria.android.tv.keycodeLeftDpad
import com.syveria.android.tv.listeners.MediaDataItemListener
import com.syveria.android.tv.listeners.OnCategoryItemClickListener

/**
 * The VOD home (home_movies): the categories Recommendation, Movies and TV shows in the toolbar,
 * followed by the filters of the selected category (all titles, by genre), and below them the titles
 * or genres of the selection. A genre opens its list of titles (nav_movie_list).
 */
class HomeMediaFragment : BaseFragment(), MediaDataItemListener {

    private var binding: HomeMediaFragmentBinding? = null
    private var viewModel: MediaViewModel? = null
    /**
     * Held by the fragment rather than the view, so the same adapter and list are reused when the
     * view is recreated; the fragment itself receives the grid's clicks.
     */
    private val gridAdapter = MediaGridAdapter(this)
    private val categoryAdapter = MovieCategoryAdapter(object : OnCategoryItemClickListener {
        override fun onCategoryClick(category: MovieCategoryFilter) {
            viewModel?.loadCategory(category)
        }
    })
    /**
     * The row's items carry the filter id as text, so a click is matched back by comparing string
     * ids within the selected category. With no selected category or no match, nothing is applied.
     * Clicking the item with id "2" under Movies, for example, applies FilterObject 2, by genre.
     */
    private val filterAdapter = BasicListAdapter(SharedCallback { item ->
        viewModel?.categories()?.find { it.isSelected }?.filters?.find { it.id.toString() == item.id }?.let {
            viewModel?.applyFilters(it)
        }
    })

    override fun hasNavigationBar(): Boolean = true

    override fun fragmentFocusRedirect() {
        // Removing the flag here lets the next load move focus into the toolbar again.
        arguments?.remove("NAVIGATION_HOT_RELOAD")
        binding?.toolbarRecyclerView?.requestFocus()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Movies and TV shows list every title of their type, or their genres.
        val filters = listOf(
            FilterObject(1, getString(com.syveria.resources.R.string.filter_all)),
            FilterObject(2, getString(com.syveria.resources.R.string.filter_by_genre), slug = "genres"),
        )
        // Movies and TV shows share the same FilterObject instances, so any state set on one of
        // those filters shows in both categories; Recommendation has no filters.
        val categories = listOf(
            MovieCategoryFilter(1, getString(com.syveria.resources.R.string.filter_recommendation)),
            MovieCategoryFilter(2, getString(com.syveria.resources.R.string.filter_movies), hasFilters = true,
                typeMovie = true, tags = "movies", filters = filters),
            MovieCategoryFilter(3, getString(com.syveria.resources.R.string.filter_tv_shows), hasFilters = true,
                typeTvShow = true, tags = "tv-shows", filters = filters),
        )
        viewModel = ViewModelProvider(
            this,
            MediaViewModel.Factory(MediaViewModelParams(resources, type = "home", categories = categories))
        )[MediaViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = HomeMediaFragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Categories come first and filters after them in the one row, so position 0 is always the
        // first category.
        binding?.toolbarRecyclerView?.adapter = ConcatAdapter(categoryAdapter, filterAdapter)
        // Only Left on position 0 is consumed here; returning false leaves every other key to the
        // row's own handling.
        binding?.toolbarRecyclerView?.setOnKeyInterceptListener(object : DpadRecyclerView.OnKeyInterceptListener {
            override fun onInterceptKeyEvent(event: KeyEvent): Boolean {
                // Left on the first category opens the navigation menu.
                if (binding?.toolbarRecyclerView?.getSelectedPosition() == 0 && keycodeLeftDpad(event)) {
                    openNavigationBar()
                    return true
                }
                return false
            }
        })
        // Six titles or genres per grid row.
        binding?.recyclerView?.setSpanCount(6)
        binding?.recyclerView?.setFocusOutAllowed(true, false)  // up from the first row to the toolbar

        // Categories and filters are changed in place, so the rows are redrawn in full.
        viewModel?.categories?.observe(viewLifecycleOwner) {
            categoryAdapter.submitList(it.toList())
            categoryAdapter.notifyDataSetChanged()
        }
        viewModel?.filters?.observe(viewLifecycleOwner) { filters ->
            filterAdapter.submitList(filters?.map { ListBasicModel(it.id.toString(), it.name, it.isSelected) }) {
                // Runs once the submitted list is in place, so the full redraw shows the new
                // filters.
                filterAdapter.notifyDataSetChanged()
            }
        }
        // Genres win when non-empty, then data, then recommendations. A non-null but empty data
        // list stops the chain, so empty genres, empty data and ten recommendations still give the
        // empty state.
        viewModel?.data?.observe(viewLifecycleOwner) { response ->
            val items: List<Any> = response?.genres?.takeIf { it.isNotEmpty() }
                ?: response?.data ?: response?.recommendations ?: emptyList()
            if (items.isEmpty()) {
                // The empty state gets a no-op click handler and stands in for the grid until a
                // non-empty response arrives.
                binding?.recyclerView?.adapter = EmptyStateAdapter {}.apply {
                    submitList(listOf(EmptyStateData(
                        description = getString(com.syveria.resources.R.string.home_movie_empty),
                        extraDescription = getString(com.syveria.resources.R.string.home_movie_empty_summary),
                    )))
                }
            } else {
                // The list is replaced before the adapter is attached, so the grid binds the new
                // items at once.
                gridAdapter.replaceList(items)
                binding?.recyclerView?.adapter = gridAdapter
            }
        }
        // Under hot reload the navigation rail keeps the focus (fragmentFocusRedirect takes it).
        if (arguments?.containsKey("NAVIGATION_HOT_RELOAD") != true) binding?.toolbarRecyclerView?.requestFocus()
    }

    /**
     * The detail page takes media_id first and falls back to the parcelled model's id.
     */
    override fun onMovieClick(media: MediaDataModel) {
        findNavController().navigate(R.id.nav_movie_detail, bundleOf(
            "media_id" to media.id.toString(),
            "media" to media,
        ))
    }

    /**
     * The list type follows the selected category: TV shows give type_tv_shows, while Movies,
     * Recommendation or no selection give type_movies.
     */
    override fun onGenreClick(genre: MediaGenre) {
        val category = viewModel?.categories()?.find { it.isSelected }
        findNavController().navigate(R.id.nav_movie_list, bundleOf(
            "genre_id" to genre.id.toString(),
            "title" to genre.localizedName,
            "type" to if (category?.typeTvShow == true) "type_tv_shows" else "type_movies",
        ))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
