package com.syveria.android.sdk

import android.content.Context

/**
 * The application context, set when the application (a LocaleAwareApplication) is attached.
 */
object CasApplication {
    lateinit var context: Context
}
