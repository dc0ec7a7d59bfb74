/*
 * Lists the people of the VOD catalogue in horizontal rows, fed by a MediaViewModel of type
 * "home-casts". Each castGroups emission turns every group that has people into a SharedListModel
 * row holding a CastListAdapter. The rows then go into a fresh SharedHorizontalAdapter. Choosing a
 * person navigates to nav_cast_detail with the person's id as text. The NAVIGATION_HOT_RELOAD
 * argument decides whether the list takes focus after a load, and fragmentFocusRedirect clears it.
 */
package com.syveria.android.tv.fragment.media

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
import com.syveria.android.tv.R
import com.syveria.android.tv.adapter.holder.shared.CastListAdapter
import com.syveria.android.tv.adapter.holder.shared.SharedHorizontalAdapter
import com.syveria.android.tv.databinding.CastHomeFragmentBinding
import com.syveria.android.tv.fragment.BaseFragment
import com.syveria.android.tv.widget.DpadStateHolder
import com.syveria.android.tv.widget.HorizontalListConfig
import com.syveria.android.tv.widget.common.SharedListModel

/**
 * The people of the VOD catalogue (home_casts), one row per group; a person opens their page.
 */
class CastHomeFragment : BaseFragment() {

    private var binding: CastHomeFragmentBinding? = null
    private var viewModel: MediaViewModel? = null
    /**
     * Created once per fragment, so it outlives view recreation and is handed to each
     * SharedHorizontalAdapter the observer builds.
     */
    private val stateHolder = DpadStateHolder()

    override fun hasNavigationBar(): Boolean = true

    override fun fragmentFocusRedirect() {
        // With the flag gone, later castGroups emissions move focus to the list again.
        arguments?.remove("NAVIGATION_HOT_RELOAD")
        binding?.recyclerView?.requestFocus()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this, MediaViewModel.Factory(MediaViewModelParams(resources, "home-casts")))[MediaViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = CastHomeFragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Groups with null or empty casts are dropped, and a null title becomes an empty string.
        // For three groups where one has no casts, two rows result; null groups give no rows at
        // all.
        viewModel?.castGroups?.observe(viewLifecycleOwner) { groups ->
            val rows = groups?.filter { !it.casts.isNullOrEmpty() }?.map { group ->
                SharedListModel("casts", group.title ?: "", CastListAdapter(SharedCallback {
                    findNavController().navigate(R.id.nav_cast_detail, bundleOf("cast_id" to it.id.toString()))
                }).apply { replaceList(group.casts ?: emptyList()) })
            } ?: emptyList()
            // The animation setting is read from SharedManager.cache on every emission, and the
            // fragment itself serves as the focus-out listener.
            binding?.recyclerView?.adapter = SharedHorizontalAdapter(stateHolder, HorizontalListConfig(
                animateFocusChanges = SharedManager.cache.animationEnable,
                focusOutListener = this
            )).apply { replaceList(rows) }
            // Under hot reload the navigation rail keeps the focus (fragmentFocusRedirect takes it).
            if (arguments?.containsKey("NAVIGATION_HOT_RELOAD") != true) binding?.recyclerView?.requestFocus()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
