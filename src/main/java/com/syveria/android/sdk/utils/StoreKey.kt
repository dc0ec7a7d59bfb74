/*
 * Typed access to the SharedPreferences opened by Prefs: each constant's name is its stored key,
 * and its as* readers and put* writers go straight to Prefs.preferences. Every call needs
 * Prefs.Builder().build() to have run first, because preferences is a lateinit property. The
 * writers use the androidx edit extension, which by default applies the change asynchronously
 * instead of committing it.
 */
package com.syveria.android.sdk.utils

import androidx.core.content.edit

/**
 * Preference keys; each constant stores its value under its own name in Prefs. Absent values read
 * as "", false (UI_ANIMATION: true), 0 or an empty set.
 */
enum class StoreKey(private val defaultBoolean: Boolean = false) {
    AUTH_ACCESS_TOKEN,
    AUTH_ACCOUNT,
    AUTH_CONTENT_PROFILE,
    AUTH_TENANT_ID,
    BUILD_DATE_TIME,
    BUILD_VERSION,
    BUILD_VERSION_CODE,
    CHANNEL_HISTORY_LIST,
    FAVORITE_CHANNELS,
    HOME_MENU_CHANNEL_RESET,
    MEDIA_FILTER_COUNTRY,
    MEDIA_FILTER_LANGUAGE,
    MEDIA_FILTER_RATING,
    MEDIA_FILTER_YEAR,
    OMS_BASE_URL,
    OMS_CLIENT_IDENTIFIER,
    OPERATOR_COMMAND_MESSAGE,
    PLAYER_ADS_SECONDS,
    PLAYER_DEBUG_WINDOW,
    PLAYER_LOGGER_WINDOW,
    PLAYER_P2P_ENGINE,
    PLAYER_PREFER_AUDIO_LANGUAGE,
    PLAYER_SUB_TITLE_DEFAULT_LANGUAGE,
    PLAYER_TEST_HISTORY,
    PLAYER_TURBO_SPEED,
    PREFS_ADULT_CONTENT,
    PREFS_CONTENT_LANGUAGES,
    PREFS_LANGUAGE_LOCALE,
    PREFS_LOCATION_COUNTRY,
    PREFS_PROFILE_SECRET_PIN,
    REMINDERS,
    SYVERIA_DEVICE_ID,
    SYVERIA_ETH_MAC_ADDRESS,
    SYVERIA_USER_AGENT,
    /**
     * UI_ANIMATION is the only constant with a true default, so asBoolean on an absent
     * UI_ANIMATION returns true while every other absent key returns false.
     */
    UI_ANIMATION(true),
    UI_CHANNEL_CHANGE_UP_DOWN,
    UI_INTRO_VIDEO,
    UI_NAVIGATION_HOT_RELOAD,
    VIDEO_ASPECT_RATIO;

    /**
     * getString returns null for a missing key, and the elvis turns that into an empty string, so
     * only exists() tells a missing key from a stored empty one.
     */
    fun asString(): String = Prefs.preferences.getString(name, null) ?: ""

    fun asBoolean(): Boolean = Prefs.preferences.getBoolean(name, defaultBoolean)

    fun asLong(): Long = Prefs.preferences.getLong(name, 0L)

    /**
     * toSet gives callers a set apart from the instance getStringSet returns, which must not be
     * modified.
     */
    fun asSetList(): Set<String> = Prefs.preferences.getStringSet(name, null)?.toSet() ?: emptySet()

    fun exists(): Boolean = Prefs.preferences.contains(name)

    /**
     * With keepExisting, a value already stored is left as it is (used for first-start defaults).
     */
    fun putString(value: String, keepExisting: Boolean = false) {
        // Presence is checked with contains, so any stored value, even an empty string, is kept.
        if (keepExisting && exists()) return
        Prefs.preferences.edit { putString(name, value) }
    }

    fun putBoolean(value: Boolean) = Prefs.preferences.edit { putBoolean(name, value) }

    fun putLong(value: Long) = Prefs.preferences.edit { putLong(name, value) }

    /**
     * toSet stores a separate set, so later changes to the caller's set do not reach the stored
     * value.
     */
    fun putSet(value: Set<String>) = Prefs.preferences.edit { putStringSet(name, value.toSet()) }

    fun removeStoreKey() = Prefs.preferences.edit { remove(name) }
}
