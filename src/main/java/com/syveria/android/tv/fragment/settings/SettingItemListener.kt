package com.syveria.android.tv.fragment.settings

/**
 * Told when a row of the settings menu is clicked.
 */
interface SettingItemListener {
    fun onSettingItemSelected(model: ListSettingModel)
}
