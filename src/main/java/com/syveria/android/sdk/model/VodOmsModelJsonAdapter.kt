/*
 * Reads and writes VodOmsModel as a JSON object with snake_case keys, all four of which are
 * required. fromJson collects each value into a local by matching key names against options, skips
 * unknown keys, and builds the model only after the object is closed. It throws when a key holds
 * null or never appears. toJson writes all four keys in a fixed order.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JSON adapter for [VodOmsModel].
 *
 * Maps JSON field names to Kotlin property names:
 * - api_url         -> apiUrl
 * - api_key         -> apiKey
 * - api_secret      -> apiSecret
 * - subscription    -> subscription
 */
class VodOmsModelJsonAdapter(moshi: Moshi) : JsonAdapter<VodOmsModel>() {

    /**
     * Indices 0 to 3 here are what selectName returns, and they must stay aligned with the when
     * branches in fromJson.
     */
    private val options = JsonReader.Options.of("api_url", "api_key", "api_secret", "subscription")

    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "apiUrl")
    private val booleanAdapter = moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType!!, emptySet(), "subscription")

    override fun toString(): String = "GeneratedJsonAdapter(VodOmsModel)"

    override fun fromJson(reader: JsonReader): VodOmsModel {
        var apiUrl: String? = null
        var apiKey: String? = null
        var apiSecret: String? = null
        var subscription: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key that is present but holds JSON null fails here through unexpectedNull,
                // before the missing-property check is reached.
                0 -> apiUrl = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("apiUrl", "api_url", reader)
                1 -> apiKey = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("apiKey", "api_key", reader)
                2 -> apiSecret = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("apiSecret", "api_secret", reader)
                3 -> subscription = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("subscription", "subscription", reader)
                -1 -> {
                    // selectName leaves an unmatched name unconsumed, so the name is skipped first
                    // and then its value, including any nested object or array.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A key absent from the JSON leaves its local null, so missingProperty is thrown; a
        // duplicate key simply overwrites the earlier value.
        return VodOmsModel(
            apiUrl = apiUrl ?: throw Util.missingProperty("apiUrl", "api_url", reader),
            apiKey = apiKey ?: throw Util.missingProperty("apiKey", "api_key", reader),
            apiSecret = apiSecret ?: throw Util.missingProperty("apiSecret", "api_secret", reader),
            subscription = subscription ?: throw Util.missingProperty("subscription", "subscription", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: VodOmsModel?) {
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("api_url")
        stringAdapter.toJson(writer, value_.apiUrl)
        writer.name("api_key")
        stringAdapter.toJson(writer, value_.apiKey)
        writer.name("api_secret")
        stringAdapter.toJson(writer, value_.apiSecret)
        writer.name("subscription")
        booleanAdapter.toJson(writer, value_.subscription)
        writer.endObject()
    }
}
