/*
 * Builds the root settings screen from an XML preference resource. Clicking a preference opens its
 * nav destination, and the redeem destination gets a boolean argument. The build timestamp is read
 * from the store and shown as a summary. Logout asks for confirmation in a dialog; once confirmed,
 * it removes the access token and resets navigation to the loading screen.
 */
package com.syveria.android.tv.fragment.settings

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceScreen
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.tv.HomeActivity
import com.syveria.android.tv.R
import com.syveria.android.tv.widget.dialog.OptionDialogFragment
import com.syveria.android.tv.widget.dialog.OptionDialogType
import com.syveria.android.tv.widget.dialog.OptionListItem

class HomeSettingsFragment : PreferenceFragmentCompat() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preferences, rootKey)
        // Each click listener returns true to mark the click as handled. A key missing from the
        // XML makes findPreference return null, and the listener is then skipped.
        findPreference<PreferenceScreen>("prefs_general_fragment")?.setOnPreferenceClickListener {
            findNavController().navigate(R.id.nav_settings_general)
            true
        }
        findPreference<PreferenceScreen>("prefs_video_settings_fragment")?.setOnPreferenceClickListener {
            findNavController().navigate(R.id.nav_settings_video)
            true
        }
        findPreference<PreferenceScreen>("prefs_voucher_redeem")?.setOnPreferenceClickListener {
            // Sends settings_voucher_redeem = true to the redeem destination as an argument.
            findNavController().navigate(
                R.id.nav_redeem_code,
                bundleOf("settings_voucher_redeem" to true)
            )
            true
        }
        findPreference<PreferenceScreen>("settings_build_date_time")?.summary =
            StoreKey.BUILD_DATE_TIME.asString()
        findPreference<PreferenceScreen>("settings_logout")?.setOnPreferenceClickListener {
            val dialog = OptionDialogFragment()
            // The order of this list fixes the index the selection listener gets: the item at
            // index 0 confirms, and any other index just dismisses.
            val options = arrayListOf(
                OptionListItem(id = "1", "Yes, Logout"),
                OptionListItem(id = "2", "NO")
            )
            dialog.arguments = Bundle().apply {
                putSerializable("type", OptionDialogType.CONFIRM)
                putString("title", "Logout")
                putString("message", "Are you sure you want to logout from your account?")
                putParcelableArrayList("options", options)
            }
            dialog.setSelectionListener {
                // Index 0 is the "Yes, Logout" option
                if (it == 0) {
                    // The token is removed before navigating. Popping up to the navigation root
                    // inclusively clears the whole back stack, so Back cannot return to an
                    // authenticated screen.
                    StoreKey.AUTH_ACCESS_TOKEN.removeStoreKey()
                    findNavController().navigate(
                        resId = R.id.nav_loading,
                        args = null,
                        navOptions = NavOptions.Builder()
                            .setLaunchSingleTop(true)
                            .setPopUpTo(
                                destinationId = R.id.tv_navigation_root,
                                inclusive = true,
                                saveState = false
                            ).build()
                    )
                }
                // Runs for both choices, so the dialog always closes after a selection.
                dialog.dismiss()
            }
            dialog.show(childFragmentManager, "OptionDialog")
            true
        }
    }

    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Only left padding is set; the other sides are set to zero.
        view.setPadding(
            resources.getDimension(com.syveria.resources.R.dimen.dimen54dp).toInt(), 0, 0, 0
        )
    }

    override fun onResume() {
        super.onResume()
        (activity as? HomeActivity)?.let {
            it.showNavigationBar()
        }
    }

}
