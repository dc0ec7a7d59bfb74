/*
 * Builds the TV account screen: a category list on the side and a main DpadRecyclerView that is
 * rebuilt from scratch each time AccountViewModel's data LiveData emits. Picking a category calls
 * viewModel.loadCategory. The data observer then takes the first non-null field among user,
 * packages, channels, notifications and subAccounts and hands it to the matching load method,
 * which builds a new ConcatAdapter and sets it on the list. Switching profile goes through the PIN
 * lock overlay, and back presses close that overlay before leaving the screen. binding only exists
 * between onCreateView and onDestroyView, so every access to it is null-safe.
 */
package com.syveria.android.tv.fragment

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadRecyclerView
import com.rubensousa.dpadrecyclerview.ParentAlignment
import com.rubensousa.dpadrecyclerview.spacing.DpadLinearSpacingDecoration
import com.rubensousa.dpadrecyclerview.spacing.DpadSpacingLookup
import ly.count.android.sdk.Countly
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.datamodel.AccountViewModel
import com.syveria.android.sdk.datamodel.AccountViewModelParams
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.model.AccountProfileModel
import com.syveria.android.sdk.model.AlacarteChannel
import com.syveria.android.sdk.model.AlacartePackage
import com.syveria.android.sdk.model.CasMessageModel
import com.syveria.android.sdk.model.MovieCategoryFilter
import com.syveria.android.sdk.model.User
import com.syveria.android.sdk.network.DeviceLogoutResponse
import com.syveria.android.sdk.network.OmsManager
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.sdk.widget.EmptyStateData
import com.syveria.android.tv.HomeActivity
import com.syveria.android.tv.R
import com.syveria.android.tv.adapter.ChannelPackageHeaderAdapter
import com.syveria.android.tv.adapter.DeviceDataAdapter
import com.syveria.android.tv.adapter.MovieCategoryAdapter
import com.syveria.android.tv.adapter.headers.AccountHeaderAdapter
import com.syveria.android.tv.adapter.headers.EmptyHeaderAdapter
import com.syveria.android.tv.adapter.headers.PackageAlacarteHeader
import com.syveria.android.tv.adapter.headers.PreferenceListHeader
import com.syveria.android.tv.adapter.holder.profile.ProfileHorizontalListAdapter
import com.syveria.android.tv.adapter.holder.profile.ProfileHorizontalListHolder
import com.syveria.android.tv.databinding.HomeAccountFragmentBinding
import com.syveria.android.tv.fragment.cas.CartFragmentDialog
import com.syveria.android.tv.keycodeLeftDpad
import com.syveria.android.tv.listeners.OnCategoryItemClickListener
import com.syveria.android.tv.widget.DpadStateHolder
import com.syveria.android.tv.widget.HorizontalListConfig
import com.syveria.android.tv.widget.PinMode
import com.syveria.android.tv.widget.common.ListModel
import com.syveria.android.tv.widget.common.MutableListAdapter
import com.syveria.android.tv.widget.dialog.OptionListItem
import retrofit2.Call
import retrofit2.Response
import timber.log.Timber

class HomeAccountFragment : BaseFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so callbacks that arrive outside that
     * window do nothing through the ?. chains.
     */
    private var binding: HomeAccountFragmentBinding? = null
    /**
     * Created on the first setPrimaryCategories call that finds the category list without an
     * adapter, and reused on later calls.
     */
    private var movieCategoryAdapter: MovieCategoryAdapter? = null
    var viewModel: AccountViewModel? = null

    /**
     * Fixed at true, so setupRecyclerView never removes parent alignment and gives the first row
     * header spacing instead of the normal item spacing.
     */
    private val showHeader = true
    /**
     * -1 means no stored selection, and setupRecyclerView only restores a position other than -1.
     */
    private var selectedPosition = -1

    /**
     * Kept for the fragment's lifetime, not the view's, so each profile adapter built by
     * loadAccount gets the same holder.
     */
    private val stateHolder = DpadStateHolder()

    override fun hasNavigationBar(): Boolean {
        // Defaults to showing the navigation bar when there are no arguments or when the key is
        // absent.
        return arguments?.getBoolean("optionNavigationBar", true) ?: true
    }

    private fun performFocusRequest() {
        val arguments = arguments
        // The mere presence of NAVIGATION_HOT_RELOAD suppresses the focus request, whatever its
        // value.
        if ((arguments == null) || !arguments.containsKey("NAVIGATION_HOT_RELOAD")) {
            binding?.recyclerView?.requestFocus()
        }
    }

    override fun fragmentFocusEnter() {
        performFocusRequest()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val resources = resources
        val viewModelParams = AccountViewModelParams(resources)
        val factory = AccountViewModel.Factory(viewModelParams)
        // ViewModelProvider scopes the view model to this fragment, so a recreated fragment reuses
        // the existing instance and the factory only runs when none exists yet.
        viewModel = ViewModelProvider(this, factory)[AccountViewModel::class.java]
    }



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = HomeAccountFragmentBinding.inflate(inflater,container,false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Decorations and focus rules are installed before the observers, so the first adapter an
        // observer sets already uses them.
        setupRecyclerView(binding?.recyclerView)
        setObservables()


        // When another screen posts a result under "AccountProfile", the user detail is requested
        // again from the view model.
        setFragmentResultListener("AccountProfile") { key, bundle ->
            viewModel?.fetchAuthUserDetail()
        }

        // Enabled from the start, and registered with viewLifecycleOwner so it is removed when the
        // view is destroyed.
        val onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                Timber.v("On back pressed.")
                val lockLayout = binding?.lockLayout
                // While the PIN overlay is open, back only closes it and brings back the
                // navigation bar that the profile click hid.
                if(lockLayout != null && lockLayout.visibility == View.VISIBLE) {
                    binding?.lockLayout?.dismissLayout()
                    (activity as? HomeActivity)?.showNavigationBar()
                }else{
                    // Disabled before popping so it stops intercepting back presses while this
                    // view is still alive.
                    isEnabled = false
                    findNavController().popBackStack()
                }
            }
        }
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, onBackPressedCallback)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from a sub-screen records the view again.
        Countly.sharedInstance()?.views()?.recordView("Account")
    }

    /**
     * Called when the cart dialog reports a purchase: it requests the user detail again, resets
     * the category selection to the first entry and pushes the list back out. For example,
     * categories [A, B, C] with C selected come out with only A selected.
     */
    private fun reload() {
        viewModel?.fetchAuthUserDetail()
        val categories = viewModel?.categories?.value ?: emptyList()
        // isSelected is changed in place on the same objects, which is why setPrimaryCategories
        // also calls notifyDataSetChanged.
        for((index,category) in categories.withIndex()){
            category.isSelected = index == 0
        }
        viewModel?.setCategories(categories)
        setPrimaryCategories(categories)
    }

    private fun setObservables() {
        viewModel?.categories?.observe(viewLifecycleOwner) { categories ->
            setPrimaryCategories(categories)
        }
        viewModel?.data?.observe(viewLifecycleOwner) {
            val account = it?.user
            val packages = it?.packages
            val channels = it?.channels
            val messages = it?.notifications
            val subAccounts = it?.subAccounts
            // Only one branch runs, in this order of priority: if both user and packages are set,
            // only the account view is built. If every field is null, the current adapter stays on
            // screen.
            if(account != null) loadAccount(account)
            else if (packages != null) {
                loadPackages(packages)
                // The list views hand focus to the category column, while loadAccount uses
                // performFocusRequest on the main list instead.
                binding?.categoryRecyclerView?.requestFocus()
            }
            else if (channels != null) {
                loadChannels(channels)
                binding?.categoryRecyclerView?.requestFocus()
            }
            else if (messages != null) {
                loadMessages(messages)
                binding?.categoryRecyclerView?.requestFocus()
            }
            else if (subAccounts != null){
                loadSubAccounts()
                binding?.categoryRecyclerView?.requestFocus()
            }

        }
    }

    private fun loadAccount(auth: User) {
        // With isolated view types, each child adapter gets its own view type ids, so holders are
        // not shared between adapters whose type numbers overlap.
        val concatConfig = ConcatAdapter.Config.Builder().setIsolateViewTypes(true).build()
        val listAdapter = ConcatAdapter(concatConfig)

        // Add account option and profile list
        val accountHeaderAdapter = AccountHeaderAdapter(auth)
        accountHeaderAdapter.menuFocusOutListener(this)
        accountHeaderAdapter.setAccountListener { action ->
            accountActionListener(action)
        }
        listAdapter.addAdapter(accountHeaderAdapter)

        // Guests only get the header row, with no profile row.
        if (!auth.isGuest) {
            val profileList = auth.profiles?.toMutableList() ?: mutableListOf()
            val authProfile = SharedManager.authContentProfile()
            // Only the profile whose id matches the current content profile is marked selected. If
            // no content profile is set, all flags are false.
            profileList.onEach {
                it.isSelected = authProfile != null && authProfile.id == it.id
            }

            // Extra tile with id -1 and tag "add_profile". Both click handlers check the tag to
            // tell it apart from real profiles.
            val model = AccountProfileModel(-1, getString(com.syveria.resources.R.string.auth_profile_create), "~profile_add", "A", true).apply {
                tag = "add_profile"
            }

            profileList.add(model)
            val adapter = ProfileHorizontalListAdapter(
                stateHolder = stateHolder,
                HorizontalListConfig(
                    animateFocusChanges = SharedManager.cache.animationEnable,
                    itemLayoutId = R.layout.profile_holder
                )
            ).apply {
                // A long press opens the editor for a real profile that is not the default one.
                // The add tile and the default profile ignore long presses.
                longPressCallback = SharedCallback {
                    if (it.tag != "add_profile" && !it.default) {
                        findNavController().navigate(R.id.nav_profile_create, Bundle().apply {
                            this.putParcelable("profile", it)
                        })
                    }
                }
                callback = SharedCallback {
                    Timber.v("${it.id} ${it.name}")
                    if (it.tag == "add_profile") {
                        findNavController().navigate(R.id.nav_profile_create)
                    } else {
                        val lockProfile = SharedManager.authContentProfile()
                        // Choosing the profile that is already active returns early and shows no
                        // PIN prompt.
                        if (lockProfile != null && it.id == lockProfile.id) return@SharedCallback
                        (activity as? HomeActivity)?.hideNavigationBar()
                        binding?.lockLayout?.showLock(PinMode.VERIFICATION, callback = { mode ->
                            (activity as? HomeActivity)?.showNavigationBar()
                            if (mode == PinMode.CREATE_PIN) {
                                Timber.v("PIN CREATE")
                            } else if (mode == PinMode.VERIFICATION) {
                                Timber.v("PIN VERIFICATION")
                                SharedManager.updateAccountProfile(it)
                                parentActivity()?.showNotification(
                                    message = getString(com.syveria.resources.R.string.profile_changed_successfully)
                                )
                                // Rebuilding with the same auth object runs the selection marking
                                // again against SharedManager.authContentProfile().
                                loadAccount(auth)
                            }
                        })
                    }
                }
            }

            listAdapter.addAdapter(adapter)
            // Ensure the adapter is typed correctly before calling submitList
            val typedAdapter = adapter as? MutableListAdapter<ListModel, ProfileHorizontalListHolder>
            // One row holds every profile plus the add tile, passed as a new list copied from
            // profileList.
            typedAdapter?.submitList(
                mutableListOf(
                    ListModel(
                        id = "profiles",
                        title = getString(com.syveria.resources.R.string.account_profiles),
                        subtitle = getString(com.syveria.resources.R.string.account_profiles_detail),
                        data = profileList.toMutableList()
                    )
                )
            )
        }

        // Focuses the main list unless the arguments carry the hot-reload key.
        performFocusRequest()
        binding?.recyclerView?.adapter = listAdapter
    }

    private fun loadMessages(messages: List<CasMessageModel>) {
        val concatConfig = ConcatAdapter.Config.Builder().setIsolateViewTypes(true).build()
        val listAdapter = ConcatAdapter(concatConfig)

        // An empty message list gets an empty-state header with the no-messages text.
        if(messages.isEmpty()){
            val data = EmptyStateData(
                title = getString(com.syveria.resources.R.string.account_no_messages),
                subtitle = getString(com.syveria.resources.R.string.account_no_message_summary))
            listAdapter.addAdapter(EmptyHeaderAdapter(stateData = data))
        }
        binding?.recyclerView?.adapter = listAdapter
    }

    private fun loadPackages(packages: List<AlacartePackage>) {
        val concatConfig = ConcatAdapter.Config.Builder().setIsolateViewTypes(true).build()
        val listAdapter = ConcatAdapter(concatConfig)

        // An empty list gets the empty-state header; otherwise a section header is followed by one
        // adapter per package, so three packages give four child adapters before the purchase row.
        if(packages.isEmpty()){
            val data = EmptyStateData(
                title = getString(com.syveria.resources.R.string.account_no_package),
                subtitle = getString(com.syveria.resources.R.string.account_no_package_summary),
            )
            listAdapter.addAdapter(EmptyHeaderAdapter(stateData = data))
        }
        /**
         * Show current active subscriber packages.
         */
        if(packages.isNotEmpty()) {
            val headerAdapter = PreferenceListHeader()
            headerAdapter.setSectionTitle("Alacarte packages subscription")
            headerAdapter.setSectionSubTitle("Current account subscriber alacarte packages list.")
            listAdapter.addAdapter(headerAdapter)
            packages.onEach {
                listAdapter.addAdapter(ChannelPackageHeaderAdapter(packageModel = it))
            }
        }
        // The purchase row is added for non-guest accounts whenever payments are supported,
        // whether or not packages already exist.
        val isGuest = viewModel?.account()?.isGuest == true
        if(!isGuest && SharedManager.hasPaymentSupport()) {
            val action = View.OnClickListener {
                Timber.v("Alacarte Packages.")
                val fragment = CartFragmentDialog()
                // The dialog reports a Boolean: true dismisses it and calls reload(), false leaves
                // it open.
                fragment.callbackListener {
                    val reload = it as Boolean
                    if (reload) {
                        fragment.dismiss()
                        reload()
                    }
                }
                // Shown through childFragmentManager, so the dialog belongs to this fragment.
                fragment.show(childFragmentManager, "PackagePurchaseDialog")
            }
            val data = EmptyStateData(onClickListener = action)
            val purchaseAdapter = PackageAlacarteHeader(data = data)
            listAdapter.addAdapter(purchaseAdapter)
        }
        binding?.recyclerView?.adapter = listAdapter
    }

    private fun loadChannels(channels: List<AlacarteChannel>) {
        val concatConfig = ConcatAdapter.Config.Builder().setIsolateViewTypes(true).build()
        val listAdapter = ConcatAdapter(concatConfig)

        // Same layout as loadPackages, with one adapter per channel and no purchase row.
        if(channels.isEmpty()){
            val data = EmptyStateData(
                title = getString(com.syveria.resources.R.string.account_no_channels),
                subtitle = getString(com.syveria.resources.R.string.account_no_channels_summary))
            listAdapter.addAdapter(EmptyHeaderAdapter(stateData = data))
        }else{
            val headerAdapter = PreferenceListHeader()
            headerAdapter.setSectionTitle("Alacarte channel subscription")
            headerAdapter.setSectionSubTitle("Current account subscriber alacarte channels list.")
            listAdapter.addAdapter(headerAdapter)

            channels.onEach {
                listAdapter.addAdapter(ChannelPackageHeaderAdapter(channel = it))
            }
        }
        binding?.recyclerView?.adapter = listAdapter
    }

    fun loadSubAccounts() {
        val concatConfig = ConcatAdapter.Config.Builder().setIsolateViewTypes(true).build()
        val listAdapter = ConcatAdapter(concatConfig)
        // Falls back to an empty list, which leads to the empty state, when the view model returns
        // null.
        val devices = viewModel?.devices() ?: emptyList()
        if(devices.isEmpty()){
            val data = EmptyStateData(title = getString(com.syveria.resources.R.string.account_no_sub_account), subtitle = getString(com.syveria.resources.R.string.account_no_sub_account_summary))
            listAdapter.addAdapter(EmptyHeaderAdapter(stateData = data))
        }else {
            // With devices listed, focus may leave the main list through its front edge only, and
            // cannot leave sideways.
            binding?.recyclerView?.setFocusOutSideAllowed(false, false)
            binding?.recyclerView?.setFocusOutAllowed(true, false)
            val adapter = DeviceDataAdapter {device ->
                val answers = arrayListOf(
                    OptionListItem("1", getString(com.syveria.resources.R.string.logout_action_yes)),
                    OptionListItem("2", getString(com.syveria.resources.R.string.logout_action_no)))
                // Uses the device model as the dialog title, or "Device" when it is null. The
                // callback gets the chosen index, and 0 is the first option, "yes".
                showDialog(
                    title = device.model ?: "Device",
                    message = getString(com.syveria.resources.R.string.logout_device),
                    items = answers,
                    callback = {
                    val action = it as Int
                    if (action == 0) {
                        // Falls back to an empty username when there is no authenticated account.
                        val userId = SharedManager.authAccount()?.username ?: ""
                        OmsManager.deviceLogout(userId, device.id, object : retrofit2.Callback<DeviceLogoutResponse> {
                            override fun onFailure(call: Call<DeviceLogoutResponse>, t: Throwable) {
                                // A failed request is only printed, and the device list stays as
                                // it was.
                                t.printStackTrace()
                            }

                            override fun onResponse(call: Call<DeviceLogoutResponse>, response: Response<DeviceLogoutResponse>) {
                                // The response can arrive after the view is gone. The guard keeps
                                // it from touching binding or the NavController then.
                                if (!isAdded || view == null) return
                                if(response.isSuccessful) {
                                    // Logging out this same device ends the local session: the
                                    // token is removed and the app goes to loading with the whole
                                    // graph popped, root included. Any other device is removed
                                    // from the view model and the list is rebuilt.
                                    if (device.uuid == StoreKey.SYVERIA_DEVICE_ID.asString()) {
                                        StoreKey.AUTH_ACCESS_TOKEN.removeStoreKey()
                                        findNavController().navigate(R.id.nav_loading, null, NavOptions.Builder().setLaunchSingleTop(true).setPopUpTo(R.id.tv_navigation_root, inclusive = true, saveState = false).build(), null)
                                    } else {
                                        viewModel?.removeDevice(device)
                                        loadSubAccounts()
                                    }
                                }
                            }
                        })
                    }
                })
            }
            adapter.submitList(devices)
            listAdapter.addAdapter(adapter)
        }
        binding?.recyclerView?.adapter = listAdapter
    }

    private fun accountActionListener(key: String) {
        // The keys come from the account header's action callback, and any other key is ignored.
        when (key) {
            "logout" -> {
                val answers = arrayListOf(
                    OptionListItem("1", getString(com.syveria.resources.R.string.logout_action_yes)),
                    OptionListItem("2", getString(com.syveria.resources.R.string.logout_action_no)))

                showDialog(getString(com.syveria.resources.R.string.logout), getString(com.syveria.resources.R.string.logout_confirm_summary), answers) {
                    val action = it as Int
                    // Index 0 is "yes". The token is cleared before navigating, and the loading
                    // screen replaces the whole back stack up to the navigation root.
                    if (action == 0) {
                        StoreKey.AUTH_ACCESS_TOKEN.removeStoreKey()
                        findNavController().navigate(R.id.nav_loading, null, NavOptions.Builder().setLaunchSingleTop(true).setPopUpTo(R.id.tv_navigation_root, inclusive = true, saveState = false).build(), null)
                    }
                }
            }
            "signup" -> {
                findNavController().navigate(R.id.nav_auth_mobile_email)
            }
            "redeemCode" -> {
                // The boolean flag is passed to the redeem screen as a bundle argument.
                findNavController().navigate(R.id.nav_redeem_code, bundleOf("settings_voucher_redeem" to true))
            }
        }
    }

    private fun setPrimaryCategories(categories: List<MovieCategoryFilter>){
        // Once the adapter exists, the new list is submitted to it. notifyDataSetChanged then
        // rebinds every row, which also shows selection flags changed in place on the same
        // objects.
        if(binding?.categoryRecyclerView?.adapter != null){
            movieCategoryAdapter?.submitList(categories)
            movieCategoryAdapter?.notifyDataSetChanged()
        }else {
            // On the first call, the adapter is created with clicks routed to
            // viewModel.loadCategory, and the category list is made visible.
            movieCategoryAdapter = MovieCategoryAdapter(object : OnCategoryItemClickListener {
                override fun onCategoryClick(category: MovieCategoryFilter) {
                    viewModel?.loadCategory(category)
                }
            })
            movieCategoryAdapter!!.submitList(categories)
            binding?.categoryRecyclerView?.setHasFixedSize(true)
            binding?.categoryRecyclerView?.adapter = movieCategoryAdapter
            binding?.categoryRecyclerView?.visibility = View.VISIBLE

            /**
             * Handle key event
             */
            binding?.categoryRecyclerView?.setOnKeyInterceptListener(object : DpadRecyclerView.OnKeyInterceptListener {
                override fun onInterceptKeyEvent(event: KeyEvent): Boolean {
                    // Pressing left on the first category opens the navigation bar and consumes
                    // the key. Every other key goes through normal handling.
                    val hasFocus =
                        ((binding?.categoryRecyclerView?.getSelectedPosition() == 0)
                                && keycodeLeftDpad(event))
                    if (hasFocus) {
                        openNavigationBar()
                        return true
                    }
                    return false
                }
            })
        }
    }

    private fun setupRecyclerView(recyclerView: DpadRecyclerView?) {
        if (recyclerView != null) {
            // Focus may leave the main list through its front edge only.
            recyclerView.setFocusOutAllowed(true, false)
            if (!showHeader) {
                recyclerView.setParentAlignment(ParentAlignment(ParentAlignment.Edge.NONE))
            }
            // Every row except position 0 gets the grid spacing. absoluteAdapterPosition counts
            // across the whole ConcatAdapter, so position 0 is whichever row comes first, such as
            // the account header, the empty state or a section header.
            val spacingDecoration = DpadLinearSpacingDecoration.create(recyclerView.resources.getDimensionPixelOffset(com.syveria.resources.R.dimen.grid_item_spacing))
            spacingDecoration.setSpacingLookup(object : DpadSpacingLookup {
                override fun shouldApplySpacing(viewHolder: RecyclerView.ViewHolder, itemCount: Int): Boolean {
                    return !showHeader || viewHolder.absoluteAdapterPosition > 0
                }
            })
            recyclerView.addItemDecoration(spacingDecoration)
            if (showHeader) {
                val sectionSpacing = recyclerView.resources.getDimensionPixelOffset(com.syveria.resources.R.dimen.grid_item_spacing)
                // The second decoration has edge spacing 0, and its lookup applies it only to the
                // first row.
                val headerDecoration = DpadLinearSpacingDecoration.create(sectionSpacing, 0)
                // Spacing for the header row only
                headerDecoration.setSpacingLookup(object : DpadSpacingLookup {
                    override fun shouldApplySpacing(viewHolder: RecyclerView.ViewHolder, itemCount: Int): Boolean {
                        return viewHolder.absoluteAdapterPosition == 0
                    }
                })
                recyclerView.addItemDecoration(headerDecoration)
            }
            if (selectedPosition != -1) {
                recyclerView.setSelectedPosition(selectedPosition)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The key listener is cleared before binding is dropped, so the category list no longer
        // refers back to this fragment.
        binding?.categoryRecyclerView?.setOnKeyInterceptListener(null)
        binding = null
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }
}
