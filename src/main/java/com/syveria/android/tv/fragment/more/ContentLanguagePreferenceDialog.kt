/*
 * Shows a dialog of content languages and saves the ones picked as one comma-separated preference.
 * The languages come from the OMS configuration and are pre-marked from the stored preference, or
 * else come from a bundled JSON asset. The adapter toggles isSelected on these same objects, and
 * the submit button reads them back. On submit, a non-empty selection is stored, the shared cache
 * is reset and selectionListener gets the saved string.
 */
package com.syveria.android.tv.fragment.more

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.syveria.android.sdk.CasApplication
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.extentions.apiErrorMessage
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.model.NameValueModel
import com.syveria.android.sdk.utils.AssetsUtil
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.tv.databinding.LanguageFragmentBinding
import com.syveria.resources.R

class ContentLanguagePreferenceDialog : DialogFragment() {

    private var _binding: LanguageFragmentBinding? = null

    private val binding get() = _binding

    var selectionListener: SharedCallback<String?>? = null

    /**
     * Only the presence of the "dialog_transparent" key decides this, not its value.
     */
    override fun getTheme(): Int {
        return if (SharedManager.local.properties.containsKey("dialog_transparent")) {
            R.style.Theme_SyveRia_Dialog_Transparent
        } else {
            R.style.Theme_SyveRia_Dialog
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = LanguageFragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The stored value is comma-separated, so "en,fr" becomes ["en", "fr"] for the membership
        // checks below.
        val languageList = StoreKey.PREFS_CONTENT_LANGUAGES.asString().split(",")

        // Without OMS languages, fall back to the bundled languages asset
        val languages: List<NameValueModel> = SharedManager.safeOmsConfiguration()?.locale?.omsLanguages?.map {
            NameValueModel(it.name, it.value).apply {
                isSelected = languageList.contains(it.value)
            }
        } ?: run {
            val listType = object : TypeToken<List<NameValueModel>>() {}.type
            Gson().fromJson<List<NameValueModel>>(
                AssetsUtil().readJsonFromAsset(CasApplication.context, "languages.json"),
                listType
            )
        }

        // The callback does nothing because submit reads the selection straight from the shared
        // languages objects.
        binding?.recyclerView?.also { recyclerView ->
            recyclerView.adapter = ContentLanguageAdapter(SharedCallback {})
                .also { adapter ->
                    adapter.replaceList(languages)
                }
        }
        // With no animator, notifyItemChanged redraws a toggled row without a change animation.
        binding?.recyclerView?.itemAnimator = null
        // Focus goes to the list so D-pad navigation starts there.
        binding?.recyclerView?.requestFocus()

        binding?.btnSubmit?.setOnClickListener {
            val selectedValue: String =
                languages.filter { it.isSelected }.joinToString(",") { it.value }
            // With nothing selected, an error is shown and nothing is saved or reported.
            if (selectedValue.isEmpty()) {
                binding?.textError?.apiErrorMessage("Choose at least one content language.")
                return@setOnClickListener
            }
            StoreKey.PREFS_CONTENT_LANGUAGES.putString(selectedValue)
            SharedManager.cache.resetCache()
            selectionListener?.onCallback(selectedValue)
        }
    }
}
