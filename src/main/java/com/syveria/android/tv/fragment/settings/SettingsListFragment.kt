/*
 * Shows a fixed list of settings rows on a TV screen and sends each selected row either to a
 * navigation destination or to a logout confirmation dialog. onViewCreated builds the rows and
 * hands them to SettingListAdapter. The adapter binds each row and reports clicks back through
 * SettingItemListener to onSettingItemSelected, which chooses the action. The view binding lives
 * in a nullable field, so every access uses a safe call and does nothing while no view exists. A
 * left-dpad key interceptor is installed in onResume and removed in onPause, so it only acts while
 * the fragment is resumed.
 */
package com.syveria.android.tv.fragment.settings

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadRecyclerView
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.rubensousa.dpadrecyclerview.spacing.DpadLinearSpacingDecoration
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.tv.keycodeLeftDpad
import com.syveria.resources.R
import com.syveria.android.tv.databinding.SettingHolderBinding
import com.syveria.android.tv.databinding.SettingListFragmentBinding
import com.syveria.android.tv.fragment.BaseFragment
import com.syveria.android.tv.widget.dialog.OptionDialogFragment
import com.syveria.android.tv.widget.dialog.OptionDialogType
import com.syveria.android.tv.widget.dialog.OptionListItem

class SettingsListFragment : BaseFragment(), SettingItemListener {

    /**
     * Assigned in onCreateView; all reads go through safe calls, so work requested before the view
     * is inflated is silently skipped.
     */
    private var binding: SettingListFragmentBinding? = null

    override fun hasNavigationBar(): Boolean = true

    /**
     * Moves focus into the list when focus enters this fragment, so dpad keys start moving through
     * the rows.
     */
    override fun fragmentFocusEnter() {
        binding?.recyclerView?.requestFocus()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val recyclerViewBinding =
            SettingListFragmentBinding.inflate(inflater, container, false)
        binding = recyclerViewBinding

        return recyclerViewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The first four rows carry a navigation id and are matched by that id. Logout has no id
        // and is matched by its title. The version and build date rows have no id and no matching
        // branch, so selecting them does nothing and they only display their subtitle.
        val data = listOf(
            ListSettingModel(
                com.syveria.android.tv.R.id.nav_settings_general,
                getString(R.string.settings_general),
                getString(R.string.settings_general_summary),
                R.drawable.prefs_settings
            ),
            ListSettingModel(
                com.syveria.android.tv.R.id.nav_redeem_code,
                getString(R.string.settings_redeem_voucher),
                getString(R.string.settings_redeem_voucher_summary),
                R.drawable.ic_voucher_redeem
            ),
            ListSettingModel(
                com.syveria.android.tv.R.id.nav_settings_video,
                getString(R.string.settings_video_quality),
                getString(R.string.settings_video_quality_summary),
                R.drawable.ic_settings_automation
            ),
            ListSettingModel(
                com.syveria.android.tv.R.id.nav_settings_test,
                getString(R.string.prefs_ab_test),
                getString(R.string.prefs_ab_test_summary),
                R.drawable.ic_settings_automation
            ),
            ListSettingModel(
                title = getString(R.string.logout),
                subTitle = getString(R.string.logout_summary),
                res = R.drawable.ic_logout
            ),
            ListSettingModel(
                title = getString(R.string.common_version),
                subTitle = StoreKey.BUILD_VERSION.asString(),
                res = R.drawable.ic_info_circle
            ),
            ListSettingModel(
                title = getString(R.string.prefs_build_date_time),
                subTitle = StoreKey.BUILD_DATE_TIME.asString(),
                res = R.drawable.ic_clock_2
            )
        )

        binding?.recyclerView?.let {
            // With no item animator, rows change without animation; the decoration adds the
            // dimen8dp pixel offset as spacing between rows.
            it.itemAnimator = null
            it.addItemDecoration(
                DpadLinearSpacingDecoration.create(resources.getDimensionPixelOffset(R.dimen.dimen8dp))
            )
        }

        val adapter = SettingListAdapter(data, this)
        binding?.recyclerView?.adapter = adapter
        // Gives the list focus right away so the remote can move through the rows without an extra
        // key press.
        binding?.recyclerView?.requestFocus()
    }

    override fun onResume() {
        super.onResume()

        // Runs before the list handles a key. Left-dpad opens the navigation bar and returns true
        // to consume the event; every other key returns false and reaches the list's normal
        // handling.
        binding?.recyclerView?.setOnKeyInterceptListener(object : DpadRecyclerView.OnKeyInterceptListener {
            override fun onInterceptKeyEvent(event: KeyEvent): Boolean {
                return if (event.keycodeLeftDpad()) {
                    openNavigationBar()
                    true
                } else {
                    false
                }
            }
        })
    }

    override fun onPause() {
        super.onPause()

        // Clearing the interceptor keeps left-dpad from opening the navigation bar while the
        // fragment is paused.
        binding?.recyclerView?.setOnKeyInterceptListener(null)
    }

    /**
     * Branches are checked in order: the four navigation ids first, then the logout title. A row
     * whose id is null fails every id comparison and reaches the title check.
     */
    override fun onSettingItemSelected(model: ListSettingModel) {
        if (model.id == com.syveria.android.tv.R.id.nav_settings_general) {
            val id = model.id ?: return
            findNavController().navigate(id)
        } else if (model.id == com.syveria.android.tv.R.id.nav_settings_video) {
            val id = model.id ?: return
            findNavController().navigate(id)
        } else if (model.id == com.syveria.android.tv.R.id.nav_redeem_code) {
            val id = model.id ?: return
            // The redeem destination alone receives arguments: a "settings_voucher_redeem" flag
            // set to true.
            findNavController().navigate(id, Bundle().apply {
                putBoolean("settings_voucher_redeem", true)
            })
        } else if (model.id == com.syveria.android.tv.R.id.nav_settings_test) {
            val id = model.id ?: return
            findNavController().navigate(id)
        } else if (model.title == getString(R.string.logout)) {
            val dialog = OptionDialogFragment()
            // Two options, yes then no, with ids "1" and "2" and localized labels.
            val items = arrayListOf(
                OptionListItem("1", getString(R.string.logout_action_yes)),
                OptionListItem("2", getString(R.string.logout_action_no))
            )

            val arguments = Bundle().also { bundle ->
                bundle.putSerializable("type", OptionDialogType.CONFIRM)
                bundle.putString("title", getString(R.string.logout))
                bundle.putString("message", getString(R.string.logout_confirm_summary))
                bundle.putParcelableArrayList("options", items)
            }
            dialog.arguments = arguments
            // Only a selection code of 0 logs out; any other code just closes the dialog.
            dialog.setSelectionListener { code ->
                if (code == 0) {
                    // The stored access token is removed before navigating, so the loading
                    // destination starts without it. Popping up to and including
                    // tv_navigation_root clears the back stack, and single-top avoids stacking a
                    // second loading screen.
                    StoreKey.AUTH_ACCESS_TOKEN.removeStoreKey()
                    findNavController().navigate(
                        com.syveria.android.tv.R.id.nav_loading, null, NavOptions.Builder()
                            .setLaunchSingleTop(true)
                            .setPopUpTo(com.syveria.android.tv.R.id.tv_navigation_root, true)
                            .build()
                    )
                }

                // Dismissal runs after every selection, whether or not logout happened.
                dialog.dismiss()
            }
            // Shown through childFragmentManager, so the dialog is tied to this fragment's
            // lifecycle.
            dialog.show(childFragmentManager, "OptionDialog")
        }
    }

    /**
     * Binds a fixed list that never changes after construction, so getItemCount and positions stay
     * stable.
     */
    class SettingListAdapter(
        private val items: List<ListSettingModel>,
        private val listener: SettingItemListener
    ) : RecyclerView.Adapter<SettingListAdapter.SettingViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingViewHolder {
            val v = SettingHolderBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return SettingViewHolder(v)
        }

        override fun onBindViewHolder(holder: SettingViewHolder, position: Int) {
            holder.bindData(items[position])
            // The click handler is set again on every bind and captures the bind-time position.
            // This is reliable here because the list never changes.
            holder.itemView.setOnClickListener {
                listener.onSettingItemSelected(items[position])
            }
        }

        override fun getItemCount(): Int = items.size

        /**
         * Implements DpadViewHolder without overriding anything, so the library's default focus
         * behavior applies.
         */
        class SettingViewHolder(private val binding: SettingHolderBinding) :
            RecyclerView.ViewHolder(binding.root), DpadViewHolder {
            fun bindData(model: ListSettingModel) {
                binding.title.text = model.title
                binding.subTitle.text = model.subTitle
                binding.imageView.setImageResource(model.res)
            }
        }
    }
}
