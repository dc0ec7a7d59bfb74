/*
 * Shows a TV dashboard of media rows for the "type" passed in the arguments. onCreate builds a
 * view model keyed by that type. onViewCreated then observes the view model's data, and on each
 * emission rebuilds the vertical list: a recommendations row first, then one row per category that
 * has items. If no row survives, an empty-state page is shown that offers to open the navigation
 * bar. Item clicks and plays record Countly events before navigating to the detail or player
 * screen, and a selection listener, attached only while resumed, toggles the backdrop image by
 * row.
 */
package com.syveria.android.tv.fragment.media

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.rubensousa.dpadrecyclerview.OnViewHolderSelectedListener
import ly.count.android.sdk.Countly
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.model.MediaDataModel
import com.syveria.android.sdk.model.MediaVideo
import com.syveria.android.sdk.widget.EmptyStateData
import com.syveria.android.tv.R
import com.syveria.android.tv.adapter.EmptyStateAdapter
import com.syveria.android.tv.adapter.holder.shared.MediaBackdropListAdapter
import com.syveria.android.tv.adapter.holder.shared.RecommendationListAdapter
import com.syveria.android.tv.adapter.holder.shared.SharedHorizontalAdapter
import com.syveria.android.tv.databinding.MediaDashboardFragmentBinding
import com.syveria.android.tv.fragment.BaseFragment
import com.syveria.android.tv.listeners.MediaDataItemListener
import com.syveria.android.tv.viewmodel.MediaDashboardViewModel
import com.syveria.android.tv.viewmodel.MediaDashboardViewParams
import com.syveria.android.tv.widget.DpadStateHolder
import com.syveria.android.tv.widget.HorizontalListConfig
import com.syveria.android.tv.widget.common.SharedListModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

class MediaDashboardFragment : BaseFragment(), MediaDataItemListener,
    OnViewHolderSelectedListener {
    private var _binding: MediaDashboardFragmentBinding? = null
    private var viewModel: MediaDashboardViewModel? = null
    /**
     * Kept as a field so every outer adapter built across data emissions shares the same D-pad
     * state.
     */
    private val stateHolder = DpadStateHolder()

    private var selectedPosition = RecyclerView.NO_POSITION

    override fun hasNavigationBar(): Boolean {
        return true
    }

    private fun performFocusRequest() {
        // A null arguments bundle short-circuits the check, so the `!!` is only reached on a
        // non-null bundle; focus is taken unless the "NAVIGATION_HOT_RELOAD" key is present.
        if (arguments == null || !arguments?.containsKey("NAVIGATION_HOT_RELOAD")!!) {
            _binding?.recyclerView?.requestFocus()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fallback of 1 applies only when arguments is null; a bundle without "type" makes
        // getInt return 0.
        val type = arguments?.getInt("type") ?: 1
        // Scoped to this fragment, so the same view model, built once by the factory with the
        // type, is returned on later calls.
        viewModel =
            ViewModelProvider(
                this,
                MediaDashboardViewModel.Factory(MediaDashboardViewParams(type))
            )[MediaDashboardViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = MediaDashboardFragmentBinding.inflate(inflater, container, false)
        return _binding?.root
    }

    override fun onResume() {
        super.onResume()
        // Added here and removed in onPause, so the listener is registered once per resume and
        // never while paused.
        _binding?.recyclerView?.addOnViewHolderSelectedListener(this)
    }

    override fun onPause() {
        super.onPause()
        _binding?.recyclerView?.removeOnViewHolderSelectedListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Every later access goes through `_binding?.`, so callbacks arriving after the view is
        // gone do nothing.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The list settings are applied before observing, so they are in place before any adapter
        // is attached.
        setupRecyclerView()
        setObservables()
    }

    private fun setObservables() {
        // Each emission creates a fresh outer adapter and fresh row adapters, which replace
        // whatever the list showed before.
        viewModel?.data?.observe(viewLifecycleOwner) { mediaParams ->
            val adapter = SharedHorizontalAdapter(
                stateHolder, HorizontalListConfig(
                    animateFocusChanges = SharedManager.cache.animationEnable,
                    focusOutListener = this
                )
            )
            val dataList = mutableListOf<SharedListModel>()
            // The row is added only when recommendations is non-null and non-empty, and always
            // ahead of the category rows.
            mediaParams.recommendations?.takeIf { it.isNotEmpty() }?.also {
                dataList.add(
                    SharedListModel(
                        type = "movies",
                        title = getString(com.syveria.resources.R.string.media_recommendation),
                        adapter = RecommendationListAdapter().apply {
                            replaceList(it)
                            mediaDataItemListener = this@MediaDashboardFragment
                        }
                    )
                )
            }
            // Categories whose list is null or empty are dropped; the rest keep their order.
            mediaParams.collection?.filter { !it.list.isNullOrEmpty() }?.also {
                dataList.addAll(it.map { category ->

                    SharedListModel(
                        type = "movie",
                        title = category.title ?: "",
                        adapter = MediaBackdropListAdapter {
                            // Selecting a backdrop item goes through the same path as any other
                            // detail click.
                            onMovieClick(it)
                        }.apply {
                            // a full first page means the collection may have more items
                            takeIf { category.list.size == 10 }
                                ?.also {
                                    // The load-more target gets genre and category ids when
                                    // present; if both are set, "title" ends up as the category
                                    // name because it is written second.
                                    loadMoreItemListener = View.OnClickListener {
                                        this@MediaDashboardFragment.findNavController().navigate(
                                            R.id.nav_movie_list, Bundle().apply {
                                                category.genre?.also {
                                                    putString("genre_id", it.id.toString())
                                                    putString("title", it.name)
                                                }

                                                category.category?.also {
                                                    putString("category_id", it.id.toString())
                                                    putString("title", it.name)
                                                }

                                                // The type is read from arguments at click time: 1
                                                // sends "type_movies", 2 sends "type_tv_shows", and
                                                // any other value leaves "type" out.
                                                if (arguments?.getInt("type") == 1) {
                                                    putString("type", "type_movies")
                                                } else if (arguments?.getInt("type") == 2) {
                                                    putString("type", "type_tv_shows")
                                                }
                                            })
                                    }
                                }

                            // The items are set after the load-more listener, which is attached
                            // only to rows whose first page was full.
                            replaceList(category.list)
                        }
                    )
                })
            }
            // Reached when, for example, recommendations are empty and every category list is null
            // or empty.
            if (dataList.isEmpty()) {
                _binding?.recyclerView?.adapter = EmptyStateAdapter {

                }.apply {
                    submitList(
                        listOf(
                            EmptyStateData(
                                description = getString(com.syveria.resources.R.string.home_movie_empty),
                                extraDescription = getString(com.syveria.resources.R.string.home_movie_empty_summary),
                                positiveAction = getString(com.syveria.resources.R.string.home_home),
                                positiveClick = { openNavigationBar() }
                            ),
                        )
                    )
                }
            } else {
                // Rows are filled in before the adapter is attached to the list.
                adapter.replaceList(dataList)
                _binding?.recyclerView?.adapter = adapter
            }
            // Runs after every emission, whether the empty state or the real rows were shown.
            performFocusRequest()
        }
    }

    private fun setupRecyclerView() {
        _binding?.recyclerView?.itemAnimator = null
        _binding?.recyclerView?.setItemPrefetchEnabled(true)
    }

    /**
     * Calls super, then records "VOD Play" (title or empty string, location "VOD"), then opens the
     * player with the video id as a string.
     */
    override fun onMoviePlay(video: MediaVideo) {
        super.onMoviePlay(video)
        Countly.sharedInstance()?.events()
            ?.recordEvent(
                "VOD Play",
                mapOf(
                    Pair("name", video.title ?: ""),
                    Pair("location", "VOD")
                )
            )

        this.findNavController()
            .navigate(
                R.id.nav_movie_player, Bundle().apply {
                    putString("video_id", video.id.toString())
                }
            )
    }

    /**
     * Same as onMoviePlay, but the player receives "media_id" instead of "video_id".
     */
    override fun onMediaPlay(media: MediaDataModel) {
        super.onMediaPlay(media)
        Countly.sharedInstance()?.events()
            ?.recordEvent(
                "VOD Play",
                mapOf(
                    Pair("name", media.title ?: ""),
                    Pair("location", "VOD")
                )
            )

        this.findNavController()
            .navigate(
                R.id.nav_movie_player, Bundle().apply {
                    putString("media_id", media.id.toString())
                }
            )
    }

    /**
     * Unlike the play handlers, this one calls no super; the detail screen gets both the id string
     * and the parcelable model.
     */
    override fun onMovieClick(media: MediaDataModel) {
        Countly.sharedInstance()?.events()
            ?.recordEvent(
                "VOD Detail Pressed",
                mapOf(
                    Pair("name", media.title ?: ""),
                    Pair("location", "VOD")
                )
            )

        this.findNavController()
            .navigate(
                R.id.nav_movie_detail, Bundle().apply {
                    putString("media_id", media.id.toString())
                    putParcelable("media", media)
                }
            )
    }

    override fun onViewHolderSelected(
        parent: RecyclerView,
        child: RecyclerView.ViewHolder?,
        position: Int,
        subPosition: Int
    ) {
        super.onViewHolderSelected(parent, child, position, subPosition)

        // Records the newly selected row index.
        selectedPosition = position
        // The backdrop shows only at row 0; moving from row 0 to row 1 hides it, and returning to
        // row 0 shows it again.
        _binding?.imageBackdrop?.also {
            it.toggleBackdropImageView(
                hide = position != 0
            )
        }
    }
}
