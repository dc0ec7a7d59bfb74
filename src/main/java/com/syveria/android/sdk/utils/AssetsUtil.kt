package com.syveria.android.sdk.utils

import android.content.Context
import java.io.IOException

class AssetsUtil {

    /**
     * The whole asset as text, or null when it cannot be read.
     */
    fun readJsonFromAsset(context: Context, fileName: String): String? = try {
        context.assets.open(fileName).bufferedReader().use { it.readText() }
    } catch (ex: IOException) {
        ex.printStackTrace()
        null
    }
}
