/*
 * Shows one person's page from a MediaViewModel built for the "cast-detail" type with the cast_id
 * argument. onCreate creates the view model and onCreateView inflates the binding. onViewCreated
 * observes castModel and error with the view's lifecycle, so each emission refills the texts, the
 * picture and the row of titles. Choosing a title opens nav_movie_detail with its id as text and
 * the model itself. The binding exists only between onCreateView and onDestroyView, which is why
 * each access to it is null-safe.
 */
package com.syveria.android.tv.fragment.media

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import coil.load
import com.syveria.android.sdk.datamodel.MediaViewModel
import com.syveria.android.sdk.datamodel.MediaViewModelParams
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.network.videoStorageUrl
import com.syveria.android.tv.R
import com.syveria.android.tv.adapter.holder.shared.MediaBackdropListAdapter
import com.syveria.android.tv.databinding.CastDetailFragmentBinding
import com.syveria.android.tv.fragment.BaseFragment

/**
 * A person's page (nav_cast_detail: cast_id): picture, department, biography and their titles.
 */
class CastDetailFragment : BaseFragment() {

    private var binding: CastDetailFragmentBinding? = null
    private var viewModel: MediaViewModel? = null

    override fun hasNavigationBar(): Boolean = false

    override fun fragmentFocusRedirect() {
        binding?.recyclerView?.requestFocus()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // castId comes straight from the navigation argument and is null when cast_id is missing.
        val params = MediaViewModelParams(resources, "cast-detail", castId = arguments?.getString("cast_id"))
        // The provider is scoped to this fragment: the factory runs only when no MediaViewModel is
        // stored for it yet, so a recreated fragment keeps the existing one.
        viewModel = ViewModelProvider(this, MediaViewModel.Factory(params))[MediaViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = CastDetailFragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel?.castModel?.observe(viewLifecycleOwner) { cast ->
            binding?.textName?.text = cast?.name
            binding?.textRole?.text = cast?.department
            binding?.textAbout?.text = cast?.biography
            binding?.imageView?.load(cast?.profilePath?.videoStorageUrl()) {
                error(com.syveria.resources.R.drawable.media_placeholder)
            }
            // A new adapter is built on every emission; a null cast or null media list gives an
            // empty row.
            binding?.recyclerView?.adapter = MediaBackdropListAdapter(SharedCallback { media ->
                findNavController().navigate(R.id.nav_movie_detail, bundleOf("media_id" to media.id.toString(), "media" to media))
            }).apply { replaceList(cast?.media ?: emptyList()) }
            binding?.recyclerView?.requestFocus()
        }
        // An error replaces only the biography text; the other fields keep what they showed.
        viewModel?.error?.observe(viewLifecycleOwner) { error ->
            binding?.textAbout?.text = error?.message
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view on the back stack, so the binding is dropped together
        // with the view.
        binding = null
    }
}
