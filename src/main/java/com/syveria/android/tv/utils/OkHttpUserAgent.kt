/*
 * Builds an HTTP User-Agent value that describes the app and the device. The app part (name,
 * version name, package, version code, Android release, model, brand and device) is formatted once
 * at construction. getUserAgentString appends the network client's own agent and strips diacritics
 * from the result.
 */
package com.syveria.android.tv.utils

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

import java.text.Normalizer
import java.util.Locale
import java.util.regex.Pattern

class OkHttpUserAgent(ctx: Context, name: String?) {

    companion object {
        private fun deaccent(source: String?): String {
            // NFD splits accented letters into a base letter plus combining marks, which the
            // pattern then removes; for example, "Café" becomes "Cafe".
            val nfdNormalizedString = Normalizer.normalize(source, Normalizer.Form.NFD)
            val pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+")
            return pattern.matcher(nfdNormalizedString).replaceAll("")
        }
    }

    /**
     * Locale.US keeps the build number in ASCII digits whatever the device locale is.
     */
    private val userAgentString: String =
    String.format(
        Locale.US,
        "%s/%s (%s; build:%d; Android %s; Model:%s; Brand:%s; Device:%s)",
        name,
        getVersionName(ctx), // Version name
        getPackageName(ctx), // App's package
        getVersionCode(ctx), // Version code
        androidVersion,
        model,
        brand,
        device
    )

    fun getUserAgentString(networkClientUserAgent: String?): String {
        // Stripping accents here covers both parts, including device fields such as brand or
        // model.
        return deaccent(String.format("%s %s", userAgentString, networkClientUserAgent))
    }


    // Datos de Build
    private val androidVersion: String
        private get() = Build.VERSION.RELEASE

    private val model: String
        private get() = Build.MODEL

    private val brand: String
        private get() = Build.BRAND

    private val device: String
        private get() = Build.DEVICE

    // Datos del paquete
    private fun getVersionCode(ctx: Context) =
        try {
            // Falls back to 0 when the package lookup fails, just as getVersionName falls back to
            // "Unknown".
            ctx.packageManager.getPackageInfo(ctx.packageName, 0).versionCode
        } catch (nameNotFound: PackageManager.NameNotFoundException) {
            0
        }

    private fun getPackageName(ctx: Context) = ctx.packageName


    private fun getVersionName(ctx: Context) =
        try {
            ctx.packageManager.getPackageInfo(ctx.packageName, 0).versionName
        } catch (nameNotFound: PackageManager.NameNotFoundException) {
            "Unknown"
        }

    private fun getApplicationName(context: Context): String {
        val applicationInfo = context.applicationInfo
        val stringId = applicationInfo.labelRes
        return if (stringId == 0) applicationInfo.nonLocalizedLabel.toString()
        else context.getString(stringId)
    }


}
