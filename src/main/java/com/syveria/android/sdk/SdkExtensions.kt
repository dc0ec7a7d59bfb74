package com.syveria.android.sdk

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.syveria.android.sdk.model.AssetConfiguration
import com.syveria.android.sdk.utils.AssetsUtil
import java.io.File
import retrofit2.Call

/**
 * The JSON object in this text, or null when it is not one.
 */
fun String.toGson(): JsonObject? = try {
    JsonParser.parseString(this).takeIf { it.isJsonObject }?.asJsonObject
} catch (ex: JsonParseException) {
    null
}

/**
 * Analytics segmentation naming the request of a failed call.
 */
fun Call<*>.toSegmentation(): Map<String, Any> = mapOf(
    "method" to request().method,
    "url" to request().url.toString()
)

fun Long.milliToSeconds(): Long = this / 1000

/**
 * The app's own storage folder (external if mounted, else internal).
 */
fun Context.storageDirectory(): String = (getExternalFilesDir(null) ?: filesDir).absolutePath

/**
 * Folder for player log files, created on first use.
 */
fun Context.storageLogDirectory(): String =
    File(storageDirectory(), "logs").apply { mkdirs() }.absolutePath

/**
 * The bundled configuration (asset "configuration.json").
 */
fun assetConfiguration(context: Context): AssetConfiguration = Gson().fromJson(
    AssetsUtil().readJsonFromAsset(context, "configuration.json"),
    AssetConfiguration::class.java
)
