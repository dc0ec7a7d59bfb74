/*
 * Shows one title's page, loaded by a MediaViewModel that is given only the title's id. onCreate
 * takes the id from media_id, or else from the parcelled media model. onViewCreated shows the
 * loading view and observes the detail response and errors. showMedia then fills the texts,
 * decides whether the price and Buy appear and wires the buttons. It also builds the rows of
 * seasons, cast and similar collections into one SharedHorizontalAdapter. Play, episode, cast and
 * collection choices navigate to the player, a person's page or another title's page.
 */
package com.syveria.android.tv.fragment.media

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.datamodel.MediaViewModel
import com.syveria.android.sdk.datamodel.MediaViewModelParams
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.model.MediaDataModel
import com.syveria.android.sdk.model.MediaVideo
import com.syveria.android.sdk.network.MediaDetailResponse
import com.syveria.android.tv.R
import com.syveria.android.tv.adapter.holder.shared.CastListAdapter
import com.syveria.android.tv.adapter.holder.shared.MediaBackdropListAdapter
import com.syveria.android.tv.adapter.holder.shared.SharedHorizontalAdapter
import com.syveria.android.tv.adapter.holder.shared.VideoListAdapter
import com.syveria.android.tv.databinding.MediaDetailFragmentBinding
import com.syveria.android.tv.fragment.BaseFragment
import com.syveria.android.tv.listeners.MediaDataItemListener
import com.syveria.android.tv.widget.DpadStateHolder
import com.syveria.android.tv.widget.HorizontalListConfig
import com.syveria.android.tv.widget.common.SharedListModel

/**
 * A title's page (nav_movie_detail: media_id, media, autoPlay): its information, the seasons with
 * their episodes, the cast and more titles like it. Play needs the title in the subscription
 * (checked by MediaViewModel); otherwise the price shows and Buy opens the purchase screen. With
 * autoPlay (after a payment) a subscribed title starts at once.
 */
class MediaDetailFragment : BaseFragment(), MediaDataItemListener {

    private var binding: MediaDetailFragmentBinding? = null
    private var viewModel: MediaViewModel? = null
    /**
     * Kept on the fragment so it survives view recreation and is reused by each adapter that
     * showMedia builds.
     */
    private val stateHolder = DpadStateHolder()

    override fun hasNavigationBar(): Boolean = false

    override fun fragmentFocusRedirect() {
        binding?.btnPlay?.requestFocus()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // From API 33 the typed getParcelable is used; older versions fall back to the untyped
        // call.
        val media = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable("media", MediaDataModel::class.java)
        } else {
            arguments?.getParcelable<MediaDataModel>("media")
        }
        // media_id wins over the parcelled model's id, and with neither present the view model
        // gets a null id. Only the id is passed on, so the page waits for the response before
        // showing anything.
        val mediaId = arguments?.getString("media_id") ?: media?.id?.toString()
        viewModel = ViewModelProvider(this, MediaViewModel.Factory(MediaViewModelParams(resources, mediaId = mediaId)))[MediaViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = MediaDetailFragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stays visible until the first response or error arrives.
        binding?.loadingView?.visibility = View.VISIBLE
        viewModel?.mediaDetailResponse?.observe(viewLifecycleOwner) { response ->
            binding?.loadingView?.visibility = View.GONE
            // A response without data hides the loading view and leaves the page empty.
            response?.data?.let { showMedia(it, response) }
        }
        viewModel?.error?.observe(viewLifecycleOwner) { error ->
            binding?.loadingView?.visibility = View.GONE
            binding?.textError?.text = error?.message
            binding?.textError?.visibility = View.VISIBLE
        }
    }

    private fun showMedia(media: MediaDataModel, response: MediaDetailResponse) {
        // The local copy spares repeated null checks on the binding below.
        val binding = binding ?: return
        val currency = SharedManager.safeOmsConfiguration()?.currency?.currencySymbol
        binding.title.text = media.title
        // Null parts are skipped: year 2020, rating PG and duration 95 give "2020 · PG · 95 min",
        // and without a rating "2020 · 95 min".
        binding.movieMeta.text = listOfNotNull(
            media.year,
            media.publicContentRating(),
            media.duration?.let { "$it min" },
        ).joinToString(" · ")
        binding.movieGenres.text = media.genres?.joinToString(", ") { it.localizedName ?: "" }
        binding.movieContent.text = media.description
        // Only casts with department "Director" count; with none, takeIf yields null and the text
        // is cleared. Directors A and B give the movie_directors string, then ": ", then "A, B".
        binding.textMovieDirector.text = media.casts?.filter { it.department == "Director" }
            ?.takeIf { it.isNotEmpty() }?.joinToString(", ", getString(R.string.movie_directors) + ": ") { it.name }
        // Both the "Actor" and the "Acting" departments count as cast.
        binding.textMovieCast.text = media.casts?.filter { it.department == "Actor" || it.department == "Acting" }
            ?.takeIf { it.isNotEmpty() }?.joinToString(", ", getString(R.string.movie_cast) + ": ") { it.name }
        binding.backdropImageView.backdropImageView(media.backdropPath)

        // Not in the subscription: the price of the title (or of its package) and Buy.
        val price = media.prices?.baseBuyPrice?.let { getString(R.string.movie_price, currency, it) }
            ?: media.packages?.firstOrNull()?.cost?.let { getString(R.string.movie_package_price, currency, it) }
        // The base buy price is preferred, then the cost of the first package; with neither, price
        // is null.
        binding.moviePrice.text = price
        // The price and Buy show only for a title outside the subscription that has a price; a
        // subscribed title, or one without any price, hides both.
        binding.moviePrice.visibility = if (!media.hasSubscription && price != null) View.VISIBLE else View.GONE
        binding.btnBuyPayPerView.visibility = if (!media.hasSubscription && price != null) View.VISIBLE else View.GONE
        // The purchase screen receives the whole model, not just its id.
        binding.btnBuyPayPerView.setOnClickListener {
            findNavController().navigate(R.id.nav_media_purchase, bundleOf("media" to media))
        }
        // Play checks hasSubscription on the loaded model; without it, the subscription error is
        // shown instead of navigating.
        binding.btnPlay.setOnClickListener {
            if (media.hasSubscription) onMediaPlay(media)
            else {
                binding.textError.text = getString(com.syveria.resources.R.string.common_subscription_error)
                binding.textError.visibility = View.VISIBLE
            }
        }
        // The trailer button always reports that no trailer is available.
        binding.btnPlayTrailer.setOnClickListener {
            binding.textError.text = getString(com.syveria.resources.R.string.no_trailer)
            binding.textError.visibility = View.VISIBLE
        }
        // The selected state is flipped on the button right after the request, without waiting for
        // the view model's answer.
        binding.btnFavorite.setOnClickListener {
            viewModel?.mediaFavoriteToggle(media.id.toString())
            it.isSelected = !it.isSelected
        }

        val rows = mutableListOf<SharedListModel>()
        // Each season becomes its own row; an unnamed third season gets media_tv_season_no
        // formatted with 3.
        media.seasons?.forEachIndexed { index, season ->
            rows.add(SharedListModel("episodes", season.name ?: getString(com.syveria.resources.R.string.media_tv_season_no, index + 1),
                VideoListAdapter(SharedCallback { onMoviePlay(it) }).apply { replaceList(season.episodes ?: emptyList()) }))
        }
        media.casts?.takeIf { it.isNotEmpty() }?.let { casts ->
            rows.add(SharedListModel("casts", getString(R.string.movie_cast),
                CastListAdapter(SharedCallback {
                    findNavController().navigate(R.id.nav_cast_detail, bundleOf("cast_id" to it.id.toString()))
                }).apply { replaceList(casts) }))
        }
        // Collections with empty lists are skipped, so the rows keep the order seasons, cast,
        // similar titles.
        response.more?.filter { it.list.isNotEmpty() }?.forEach { collection ->
            rows.add(SharedListModel("movies", collection.title ?: "",
                MediaBackdropListAdapter(SharedCallback { onMovieClick(it) }).apply { replaceList(collection.list) }))
        }
        // A new row adapter is built for each response, reusing the fragment's stateHolder.
        binding.recyclerView.adapter = SharedHorizontalAdapter(stateHolder,
            HorizontalListConfig(animateFocusChanges = SharedManager.cache.animationEnable)).apply { replaceList(rows) }

        // Focus returns to Play every time a response is shown.
        binding.btnPlay.requestFocus()
        // After a payment the title opens with autoPlay; it plays once, and only when subscribed.
        if (arguments?.getBoolean("autoPlay") == true && media.hasSubscription) {
            // LiveData redelivers the last response when the view is recreated, for example on
            // returning from the player. Removing the flag keeps autoPlay from starting playback a
            // second time.
            arguments?.remove("autoPlay")
            onMediaPlay(media)
        }
    }

    override fun onMediaPlay(media: MediaDataModel) {
        // The player gets only the title's id here, while an episode row passes video_id instead.
        findNavController().navigate(R.id.nav_movie_player, bundleOf("media_id" to media.id.toString()))
    }

    override fun onMoviePlay(video: MediaVideo) {
        findNavController().navigate(R.id.nav_movie_player, bundleOf("video_id" to video.id.toString()))
    }

    override fun onMovieClick(media: MediaDataModel) {
        // Another title's page is pushed on top, with the id as text and the model.
        findNavController().navigate(R.id.nav_movie_detail, bundleOf(
            "media_id" to media.id.toString(),
            "media" to media,
        ))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
