/*
 * Keeps mutable in-memory UI settings that start from hard-coded defaults. resetCache overwrites
 * four of them with values read from StoreKey entries and leaves homeBannerIndex unchanged.
 */
package com.syveria.android.sdk.configuration

import com.syveria.android.sdk.utils.StoreKey

class CacheDataModel {

    var homeBannerIndex: Int = 0
    var localeCode: String = "en"
    var localeCountry: String = "us"
    var animationEnable: Boolean = true
    var adult: Boolean = true

    fun resetCache() {
        localeCode = StoreKey.PREFS_LANGUAGE_LOCALE.asString()
        localeCountry = StoreKey.PREFS_LOCATION_COUNTRY.asString()
        adult = StoreKey.PREFS_ADULT_CONTENT.asBoolean()
        animationEnable = StoreKey.UI_ANIMATION.asBoolean()
    }

    /**
     * Maps language codes to display names; resetCache does not touch it.
     */
    val languages: Map<String, String> = mapOf(
        "da" to "Dansk",
        "de" to "Deutsch",
        "el" to "Greek",
        "es" to "Español",
        "pt" to "Português",
        "zh" to "Chinese",
        "en" to "English",
        "hi" to "Hindi",
        "fr" to "French",
        "ta" to "Tamil",
        "te" to "Telugu"
    )

}
