package com.syveria.android.sdk.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * Holds the SharedPreferences that StoreKey reads and writes. Builder().build() opens them once,
 * at application start, before any StoreKey is used.
 */
class Prefs private constructor() {

    class Builder {
        private var context: Context? = null
        private var mode: Int = Context.MODE_PRIVATE
        private var prefsName: String? = null
        private var useDefaultSharedPreference = false

        fun setContext(context: Context) = apply { this.context = context }

        fun setMode(mode: Int) = apply { this.mode = mode }

        fun setPrefsName(prefsName: String) = apply { this.prefsName = prefsName }

        fun setUseDefaultSharedPreference(useDefault: Boolean) =
            apply { this.useDefaultSharedPreference = useDefault }

        /**
         * The default file is the one PreferenceManager uses ("<package>_preferences"); it wins
         * over prefsName when both are set.
         */
        fun build() {
            val context = context ?: throw IllegalStateException("Prefs.Builder needs a context")
            val name = if (useDefaultSharedPreference || prefsName == null) {
                context.packageName + "_preferences"
            } else {
                prefsName
            }
            preferences = context.getSharedPreferences(name, mode)
        }
    }

    companion object {
        internal lateinit var preferences: SharedPreferences
    }
}
