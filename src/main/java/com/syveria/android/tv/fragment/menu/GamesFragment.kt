/*
 * Shows a six-column grid of app store entries that OmsManager returns for the category named in
 * the arguments, and opens an entry's detail page on click. The adapter is created with each view
 * and filled by the asynchronous callback. Because binding is nulled in onDestroyView, a late
 * response no longer touches the view but still fills the adapter.
 */
package com.syveria.android.tv.fragment.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.navigation.fragment.findNavController

import com.rubensousa.dpadrecyclerview.spacing.DpadGridSpacingDecoration
import com.syveria.android.sdk.model.AppStoreModel
import com.syveria.android.sdk.network.OmsManager
import com.syveria.android.tv.R
import com.syveria.android.tv.adapter.holder.shared.AppStoreListAdapter
import com.syveria.android.tv.databinding.AppStoreFragmentBinding
import com.syveria.android.tv.fragment.BaseFragment

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

/**
 * The games and smart-home pages of the home menu (nav_games): the operator's app store entries
 * of the category named by the "type" argument ("games", "mb-smart-homes"); an entry opens its
 * app store page. An unknown type shows an empty page.
 */
class GamesFragment : BaseFragment() {

    /**
     * Nulled in onDestroyView; the callback reaches it only through safe calls.
     */
    private var _binding: AppStoreFragmentBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = AppStoreFragmentBinding.inflate(inflater, container, false)
        return _binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val spacing = resources.getDimensionPixelOffset(com.syveria.resources.R.dimen.dimen10dp)
        _binding?.recyclerView?.spanCount = 6
        _binding?.recyclerView?.addItemDecoration(DpadGridSpacingDecoration.create(spacing))

        // The clicked entry is passed to the detail page as a Parcelable under "appStoreModel".
        val adapter = AppStoreListAdapter {
            findNavController().navigate(R.id.nav_app_store_detail, Bundle().apply {
                putParcelable("appStoreModel", it)
            })
        }
        _binding?.recyclerView?.adapter = adapter
        // Focus is taken at once and again after the response, when the grid has items to focus.
        _binding?.recyclerView?.requestFocus()

        // Without a type argument no request is sent and the grid stays empty.
        val type = arguments?.getString("type") ?: return
        OmsManager.appStore(mapOf("category" to type), object : Callback<List<AppStoreModel>> {
            override fun onResponse(call: Call<List<AppStoreModel>>, response: Response<List<AppStoreModel>>) {
                // A null body, such as on an HTTP error, empties the grid.
                adapter.replaceList(response.body() ?: emptyList())
                _binding?.recyclerView?.requestFocus()
            }

            override fun onFailure(call: Call<List<AppStoreModel>>, t: Throwable) {
                // A failure is only logged, and the grid stays empty.
                Timber.e(t)
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun hasNavigationBar(): Boolean = false
}
