package com.syveria.android.sdk.locale

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/**
 * The UI languages the app can switch to.
 */
object Locales {
    val english: Locale = Locale.forLanguageTag("en")
    val spanish: Locale = Locale.forLanguageTag("es")
    val hindi: Locale = Locale.forLanguageTag("hi")
    val bangla: Locale = Locale.forLanguageTag("bn")
    val portuguese: Locale = Locale.forLanguageTag("pt")
    val bahamas: Locale = Locale.forLanguageTag("en-BS")

    /**
     * A context whose resources use the default locale.
     */
    internal fun wrap(context: Context): Context {
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(Locale.getDefault())
        return context.createConfigurationContext(configuration)
    }
}
