/*
 * Holds asset settings parsed by Gson: signup attribute names, a raw JSON object of defaults
 * looked up by key, and navigation items.
 */
package com.syveria.android.sdk.model

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class AssetConfiguration(
    @SerializedName("signup_attributes") val signupAttributes: List<String>,
    @SerializedName("defaults") val defaults: JsonObject,
    @SerializedName("navigationItems") val navigationItems: List<String> = emptyList()
) {
    /**
     * Returns null for a missing key instead of calling get on it.
     */
    fun getDefaults(key: String): String? {
        return if (defaults.has(key)) {
            defaults.get(key).asString
        } else {
            null
        }
    }
}
