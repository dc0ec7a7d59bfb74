/*
 * Shows the app-store catalogue in a six-column D-pad grid and opens the detail screen for the
 * chosen entry. The view model's storeApplications LiveData drives the grid. On each emission, the
 * list is matched against launcher activities installed on the device, matching entries get their
 * installed version name and code filled in, and a new adapter is set on the grid. Choosing an
 * item navigates to nav_app_store_detail and passes the model as the "appStoreModel" parcelable,
 * the argument the download screen reads when no "id" is given.
 */
package com.syveria.android.tv.fragment.menu

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.pm.PackageInfoCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController

import com.rubensousa.dpadrecyclerview.DpadRecyclerView
import com.rubensousa.dpadrecyclerview.spacing.DpadGridSpacingDecoration
import com.syveria.android.tv.R
import com.syveria.android.tv.adapter.holder.shared.AppStoreListAdapter
import com.syveria.android.tv.databinding.AppStoreFragmentBinding
import com.syveria.android.tv.fragment.BaseFragment
import com.syveria.android.tv.viewmodel.AppStoreViewModel
import com.syveria.android.tv.widget.DpadStateHolder

import timber.log.Timber

class AppStoreFragment : BaseFragment() {

    private var _binding: AppStoreFragmentBinding? = null

    private var viewModel: AppStoreViewModel? = null

    private var selectedPosition: Int = -1
    private val stateHolder = DpadStateHolder()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, so the view model and its data outlive view recreation.
        viewModel = ViewModelProvider(this)[AppStoreViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = AppStoreFragmentBinding.inflate(inflater, container, false)
        return _binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUi()
        initObservables()
        // Gives the grid initial focus so remote-control D-pad input lands on the list.
        _binding?.recyclerView?.requestFocus()
    }

    private fun setupUi() {
        setupRecyclerView(_binding?.recyclerView)
    }

    private fun initObservables() {

        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed and restart with
        // a new view.
        viewModel?.storeApplications?.observe(viewLifecycleOwner) { applicationList ->

            val intent = Intent(Intent.ACTION_MAIN, null)
            intent.addCategory(Intent.CATEGORY_LAUNCHER)

            val hiddenPackages = listOf("com.android.vending")

            activity?.packageManager?.apply {

                // Only packages with a launcher activity are seen, so installed apps without one
                // never get version data.
                queryIntentActivities(intent, 0)
                    .forEach {

                        Timber.v("Installed Application: ${it.activityInfo.packageName}")

                        // Matches meta.appIdentifier against the package name. find returns the
                        // first match only, so duplicate identifiers update just one entry. The
                        // emitted model objects are modified in place.
                        applicationList.find { it1 -> it1.meta?.appIdentifier == it.activityInfo.packageName }?.apply {

                            val packageInfo = getPackageInfo(it.activityInfo.packageName, PackageManager.GET_ACTIVITIES);
                            installedVersion = packageInfo.versionName

                            // PackageInfoCompat returns the full version code as a Long on every
                            // API level.
                            installedVersionCode = PackageInfoCompat.getLongVersionCode(packageInfo)
                        }
                    }
            }

            // A new adapter is built on every emission, replacing the grid's previous adapter and
            // its items.
            val adapter = AppStoreListAdapter{
                findNavController().navigate(R.id.nav_app_store_detail, Bundle().apply {
                    putParcelable("appStoreModel", it)
                })
            }


            adapter.replaceList(applicationList)

            _binding?.recyclerView?.adapter = adapter
        }

    }

    private fun setupRecyclerView(recyclerView: DpadRecyclerView?) {

        // The same pixel gap is applied between grid cells by the spacing decoration below.
        val spacing = resources.getDimensionPixelOffset(com.syveria.resources.R.dimen.dimen10dp)

        recyclerView?.spanCount = 6
        recyclerView?.addItemDecoration(DpadGridSpacingDecoration.create(spacing))
    }

    fun hasHeader(): Boolean = false

    override fun hasNavigationBar(): Boolean = false
}
