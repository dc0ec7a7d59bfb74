package com.syveria.android.sdk.locale

import android.app.Application
import android.content.Context
import com.syveria.android.sdk.CasApplication

/**
 * Base application of the app; its activities (LocaleAwareCompatActivity) follow the locale chosen
 * with updateLocale. It also publishes itself as CasApplication.context.
 */
open class LocaleAwareApplication : Application() {

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        CasApplication.context = this
    }
}
