/*
 * Builds the general settings screen from general_preferences and links its country and language
 * entries to option dialogs. Each entry pairs a titles array with a codes array in the same order.
 * The summary shows the title at the index of the stored code. Picking an option stores the code
 * at that index through StoreKey and refreshes the summary. A language pick also switches the
 * HomeActivity locale and clears SharedManager's cache.
 */
package com.syveria.android.tv.fragment.settings

import android.os.Bundle

import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceScreen

import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.locale.Locales
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.tv.HomeActivity
import com.syveria.android.tv.R
import com.syveria.android.tv.widget.dialog.OptionDialogFragment
import com.syveria.android.tv.widget.dialog.OptionDialogType
import com.syveria.android.tv.widget.dialog.OptionListItem

class SettingsGeneralFragment : PreferenceFragmentCompat() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.general_preferences, rootKey)
        initCountryDialog()
        initLanguageDialog()
    }

    private fun initCountryDialog() {
        // values holds the display titles and keys the stored codes; the arrays must match in
        // length and order, because one index links them.
        val values = resources.getStringArray(com.syveria.resources.R.array.prefs_countries_title)
        val keys = resources.getStringArray(com.syveria.resources.R.array.prefs_countries_values)
        // If no code is stored, or it is unknown, indexOf gives -1 and getOrNull makes the summary
        // null instead of throwing.
        val summary = values.getOrNull(keys.indexOf(StoreKey.PREFS_LOCATION_COUNTRY.asString()))
        findPreference<PreferenceScreen>("prefs_location_country")?.summary = summary
        findPreference<PreferenceScreen>("prefs_location_country")?.setOnPreferenceClickListener {
            val optionDialog = OptionDialogFragment()
            // Each option carries the code as its key and the title as its label, so the dialog's
            // index maps straight back into keys.
            val dialogOptions = values.mapIndexed { index, s ->
                OptionListItem(keys[index], s)
            }
            optionDialog.arguments = Bundle().apply {
                putSerializable("type", OptionDialogType.CONFIRM)
                putString("title", getString(com.syveria.resources.R.string.prefs_location))
                putString("message", getString(com.syveria.resources.R.string.prefs_location_summary))
                putParcelableArrayList("options", ArrayList(dialogOptions))
            }
            // The listener gets the chosen index: 2 stores keys[2] and shows values[2] as the
            // summary.
            optionDialog.setSelectionListener {
                StoreKey.PREFS_LOCATION_COUNTRY.putString(keys[it])
                // The summary is rebuilt from the stored value read back, which matches the chosen
                // index.
                val updatedSummary = values[keys.indexOf(StoreKey.PREFS_LOCATION_COUNTRY.asString())]
                findPreference<PreferenceScreen>("prefs_location_country")?.summary = updatedSummary
                optionDialog.dismiss()
            }
            optionDialog.show(childFragmentManager,"OptionDialog")
            true
        }
    }

    private fun initLanguageDialog() {
        val titles = resources.getStringArray(com.syveria.resources.R.array.prefs_languages_title)
        val values = resources.getStringArray(com.syveria.resources.R.array.prefs_languages_values)
        // Same lookup as for country: a missing or unknown locale code leaves the summary null.
        val summary = titles.getOrNull(values.indexOf(StoreKey.PREFS_LANGUAGE_LOCALE.asString()))
        findPreference<PreferenceScreen>("prefs_language_locale")?.summary = summary
        findPreference<PreferenceScreen>("prefs_language_locale")?.setOnPreferenceClickListener {
            val optionDialog = OptionDialogFragment()
            val dialogOptions = titles.mapIndexed { index, s ->
                OptionListItem(values[index], s)
            }
            optionDialog.arguments = Bundle().apply {
                putSerializable("type", OptionDialogType.CONFIRM)
                putString("title", getString(com.syveria.resources.R.string.prefs_language))
                putString("message", getString(com.syveria.resources.R.string.prefs_language_summary))
                putParcelableArrayList("options", ArrayList(dialogOptions))
            }
            // The chosen index stores values[it], refreshes the summary and closes the dialog
            // before the locale switch.
            optionDialog.setSelectionListener {
                StoreKey.PREFS_LANGUAGE_LOCALE.putString(values[it])
                val updatedSummary = titles[values.indexOf(StoreKey.PREFS_LANGUAGE_LOCALE.asString())]
                findPreference<PreferenceScreen>("prefs_language_locale")?.summary = updatedSummary
                optionDialog.dismiss()
                (activity as? HomeActivity)?.apply {
                    // Matches the chosen code against each Locales entry's language. A code that
                    // matches none of the five leaves the locale unchanged.
                    when(values[it]) {
                        Locales.english.language -> updateLocale(Locales.english)
                        Locales.spanish.language -> updateLocale(Locales.spanish)
                        Locales.hindi.language -> updateLocale(Locales.hindi)
                        Locales.bangla.language -> updateLocale(Locales.bangla)
                        Locales.portuguese.language -> updateLocale(Locales.portuguese)
                    }
                }
                // The cache is cleared after every language pick, even one that matched no locale.
                SharedManager.clearCache()
            }
            optionDialog.show(childFragmentManager,"OptionDialog")
            true
        }
    }

    override fun onResume() {
        // Hides the host's navigation bar on each resume, when the host is a HomeActivity.
        super.onResume()
        (activity as? HomeActivity)?.hideNavigationBar()
    }
}
