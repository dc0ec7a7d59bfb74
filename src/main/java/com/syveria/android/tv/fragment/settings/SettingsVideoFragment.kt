/*
 * Inflates the video preference screen from XML and adds behavior to two of its entries. The
 * decoder test entry opens a dialog that lists the codec names returned by TestCode; selecting any
 * of them only closes the dialog. The logger directory entry shows the app's storage directory as
 * its summary. On resume, the host's navigation bar is hidden when the host is HomeActivity.
 */
package com.syveria.android.tv.fragment.settings

import android.os.Bundle
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceScreen
import com.syveria.android.sdk.storageDirectory
import com.syveria.android.tv.HomeActivity
import com.syveria.android.tv.R
import com.syveria.android.tv.TestCode
import com.syveria.android.tv.widget.dialog.OptionDialogFragment
import com.syveria.android.tv.widget.dialog.OptionDialogType
import com.syveria.android.tv.widget.dialog.OptionListItem

class SettingsVideoFragment : PreferenceFragmentCompat() {
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.video_preferences, rootKey)

        val testVideoDecoders = findPreference<PreferenceScreen>("test_video_decoders")
        testVideoDecoders?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            // Each returned codec name serves as both the option id and its visible label.
            val items = TestCode().getCodecsType("").map { OptionListItem(it, it) }

            val optionFragment = OptionDialogFragment()
            val arguments = Bundle().also { bundle ->
                bundle.putSerializable("type", OptionDialogType.CONFIRM)
                bundle.putString("title", "Decoders")
                bundle.putString("message", "List of available native decoders.")
                bundle.putParcelableArrayList("options", ArrayList(items))
            }
            optionFragment.arguments = arguments
            // The list is informational only: any selection just closes the dialog.
            optionFragment.setSelectionListener { index ->
                optionFragment.dismiss()
            }
            optionFragment.show(childFragmentManager, "OptionDialog")
            // Returning true marks the click as handled.
            true
        }

        val findPreference = findPreference<PreferenceScreen>("PLAYER_LOGGER_DIRECTORY")
        // With no attached context, the safe call leaves the summary null.
        findPreference?.summary = context?.storageDirectory()
    }

    override fun onResume() {
        super.onResume()

        val activity = activity
        // The navigation bar is hidden only when hosted by HomeActivity; any other host is left
        // unchanged.
        if (activity != null && activity is HomeActivity) {
            activity.hideNavigationBar()
        }
    }
}
