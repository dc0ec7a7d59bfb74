/*
 * Converts AdsOmsModel objects to and from JSON objects with Moshi, using JSON key names that
 * differ from the Kotlin property names. Reading matches each key to a slot in a fixed list and
 * fills local variables. It records in a bitmask which of the three optional fields appeared. If
 * all three appeared, it calls the ordinary constructor. Otherwise it calls the defaults-aware
 * constructor through reflection, which is cached in a field. Writing emits every property in a
 * fixed order.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Holds no per-call state apart from the cached constructor, so one instance can serve repeated
 * reads and writes.
 */
class AdsOmsModelJsonAdapter(moshi: Moshi) : JsonAdapter<AdsOmsModel>() {

    /**
     * The position of each name here is the index that selectName returns in fromJson, so
     * reordering or inserting names shifts every branch of the when in fromJson.
     */
    private val options = JsonReader.Options.of(
        "api_url",
        "api_key",
        "api_secret",
        "home_ads_enabled",
        "homeAdRefreshRateSecs",
        "homeAdAnalyticsCollection",
        "homeAdMute",
        "channel_ads_enabled",
        "vast_threshold",
        "vod_ads_enabled",
        "catchup_ads_enabled"
    )

    /**
     * One adapter per value type is shared by all properties of that type; the name passed in only
     * labels the adapter.
     */
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "apiUrl")
    private val booleanAdapter = moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType!!, emptySet(), "homeAdsEnabled")
    private val intAdapter = moshi.adapter<Int>(Int::class.javaPrimitiveType!!, emptySet(), "homeAdRefreshRateSecs")
    /**
     * Uses the boxed Int type, so a JSON null is accepted for vast_threshold instead of raising an
     * error.
     */
    private val nullableIntAdapter = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "adVastThreshold")

    /**
     * Filled on the first read that lacks an optional field. If two threads race, both look up an
     * equivalent constructor, and the last one written is kept.
     */
    @Volatile
    private var constructorRef: Constructor<AdsOmsModel>? = null

    override fun fromJson(reader: JsonReader): AdsOmsModel {
        var apiUrl: String? = null
        var appKey: String? = null
        var secretKey: String? = null
        var homeAdsEnabled: Boolean? = null
        // These starting values are only placeholders for the defaults-aware constructor. Any
        // parameter whose mask bit is still set is replaced by the model's own default.
        var homeAdRefreshRateSecs: Int? = 0
        var homeAdAnalyticsCollection: Boolean? = false
        var homeAdMute: Boolean? = false
        var channelAdsEnabled: Boolean? = null
        var adVastThreshold: Int? = null
        var vodAdsEnabled: Boolean? = null
        var catchupAdsEnabled: Boolean? = null
        // Bits cleared here mark optional properties that were present in the JSON
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // A key that appears twice is read twice, and the later value wins. Its mask bit
            // simply stays cleared.
            when (reader.selectName(options)) {
                0 -> apiUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("apiUrl", "api_url", reader)
                1 -> appKey = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appKey", "api_key", reader)
                2 -> secretKey = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("secretKey", "api_secret", reader)
                3 -> homeAdsEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("homeAdsEnabled", "home_ads_enabled", reader)
                4 -> {
                    homeAdRefreshRateSecs = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("homeAdRefreshRateSecs", "homeAdRefreshRateSecs", reader)
                    // 0xffffffef is -1 with bit 4 (value 16) cleared, matching the zero-based
                    // constructor position of homeAdRefreshRateSecs. The next two branches clear
                    // bits 5 and 6 in the same way.
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    homeAdAnalyticsCollection = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("homeAdAnalyticsCollection", "homeAdAnalyticsCollection", reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    homeAdMute = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("homeAdMute", "homeAdMute", reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> channelAdsEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("channelAdsEnabled", "channel_ads_enabled", reader)
                // Both an absent key and an explicit null leave this as null, and neither case
                // touches the mask.
                8 -> adVastThreshold = nullableIntAdapter.fromJson(reader)
                9 -> vodAdsEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("vodAdsEnabled", "vod_ads_enabled", reader)
                10 -> catchupAdsEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("catchupAdsEnabled", "catchup_ads_enabled", reader)
                -1 -> {
                    // Keys that are not in options are consumed together with their value,
                    // including nested objects, so the loop stays aligned.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // 0xffffff8f is -1 with bits 4, 5 and 6 (together 0x70) cleared, meaning all three
        // optional keys were read. In that case each of the three casts below succeeds because the
        // values came from non-null reads. Any required field that is still null throws here, in
        // argument order.
        if (mask0 == 0xffffff8f.toInt()) {
            return AdsOmsModel(
                apiUrl = apiUrl ?: throw Util.missingProperty("apiUrl", "api_url", reader),
                appKey = appKey ?: throw Util.missingProperty("appKey", "api_key", reader),
                secretKey = secretKey ?: throw Util.missingProperty("secretKey", "api_secret", reader),
                homeAdsEnabled = homeAdsEnabled ?: throw Util.missingProperty("homeAdsEnabled", "home_ads_enabled", reader),
                homeAdRefreshRateSecs = homeAdRefreshRateSecs as Int,
                homeAdAnalyticsCollection = homeAdAnalyticsCollection as Boolean,
                homeAdMute = homeAdMute as Boolean,
                channelAdsEnabled = channelAdsEnabled ?: throw Util.missingProperty("channelAdsEnabled", "channel_ads_enabled", reader),
                adVastThreshold = adVastThreshold,
                vodAdsEnabled = vodAdsEnabled ?: throw Util.missingProperty("vodAdsEnabled", "vod_ads_enabled", reader),
                catchupAdsEnabled = catchupAdsEnabled ?: throw Util.missingProperty("catchupAdsEnabled", "catchup_ads_enabled", reader)
            )
        }

        // Some optional properties are missing: use the synthetic constructor so the model's defaults apply
        val localConstructor: Constructor<AdsOmsModel> = this.constructorRef
            ?: AdsOmsModel::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Int::class.javaObjectType,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The defaults-aware constructor takes the twelve values followed by mask0 and a marker,
        // which is passed as null. For example, if only homeAdMute was present, the mask is -1
        // with bit 6 cleared, so the refresh rate and analytics flag take the model's defaults.
        return localConstructor.newInstance(
            apiUrl ?: throw Util.missingProperty("apiUrl", "api_url", reader),
            appKey ?: throw Util.missingProperty("appKey", "api_key", reader),
            secretKey ?: throw Util.missingProperty("secretKey", "api_secret", reader),
            homeAdsEnabled ?: throw Util.missingProperty("homeAdsEnabled", "home_ads_enabled", reader),
            homeAdRefreshRateSecs,
            homeAdAnalyticsCollection,
            homeAdMute,
            channelAdsEnabled ?: throw Util.missingProperty("channelAdsEnabled", "channel_ads_enabled", reader),
            adVastThreshold,
            vodAdsEnabled ?: throw Util.missingProperty("vodAdsEnabled", "vod_ads_enabled", reader),
            catchupAdsEnabled ?: throw Util.missingProperty("catchupAdsEnabled", "catchup_ads_enabled", reader),
            mask0,
            null
        )
    }

    /**
     * Throws on a null model instead of writing JSON null, so callers must wrap the adapter in
     * nullSafe for nullable values.
     */
    override fun toJson(writer: JsonWriter, value_: AdsOmsModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("api_url"); stringAdapter.toJson(writer, value_.apiUrl)
        writer.name("api_key"); stringAdapter.toJson(writer, value_.appKey)
        writer.name("api_secret"); stringAdapter.toJson(writer, value_.secretKey)
        writer.name("home_ads_enabled"); booleanAdapter.toJson(writer, value_.homeAdsEnabled)
        writer.name("homeAdRefreshRateSecs"); intAdapter.toJson(writer, value_.homeAdRefreshRateSecs)
        writer.name("homeAdAnalyticsCollection"); booleanAdapter.toJson(writer, value_.homeAdAnalyticsCollection)
        writer.name("homeAdMute"); booleanAdapter.toJson(writer, value_.homeAdMute)
        writer.name("channel_ads_enabled"); booleanAdapter.toJson(writer, value_.channelAdsEnabled)
        // A null threshold is handed to the nullable adapter instead of being omitted, so the key
        // is always present in the output.
        writer.name("vast_threshold"); nullableIntAdapter.toJson(writer, value_.adVastThreshold)
        writer.name("vod_ads_enabled"); booleanAdapter.toJson(writer, value_.vodAdsEnabled)
        writer.name("catchup_ads_enabled"); booleanAdapter.toJson(writer, value_.catchupAdsEnabled)
        writer.endObject()
    }

    /**
     * Returns a fixed label that names the model type for debugging output.
     */
    override fun toString(): String = "GeneratedJsonAdapter(AdsOmsModel)"
}
