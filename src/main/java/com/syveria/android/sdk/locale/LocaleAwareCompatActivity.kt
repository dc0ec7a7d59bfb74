package com.syveria.android.sdk.locale

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import java.util.Locale

open class LocaleAwareCompatActivity : AppCompatActivity() {

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(Locales.wrap(newBase))
    }

    /**
     * Makes locale the default and recreates the activity so its resources use it; the locale
     * already in use changes nothing.
     */
    fun updateLocale(locale: Locale) {
        if (Locale.getDefault() == locale) return
        Locale.setDefault(locale)
        recreate()
    }
}
