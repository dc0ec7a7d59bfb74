/*
 * Reads and writes CatchupOms objects whose three string fields are stored under api_url, api_key
 * and api_secret. All three fields are required. A JSON null fails inside the read loop and an
 * absent key fails after the object is closed, so a partly filled instance is never built. A
 * single string adapter handles every field in both directions.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CatchupOmsJsonAdapter(moshi: Moshi) : JsonAdapter<CatchupOms>() {
    private val options: JsonReader.Options =
            JsonReader.Options.of("api_url", "api_key", "api_secret")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "apiUrl")

    /**
     * Capacity 32 is the exact length of the result: 21 prefix characters, 10 for the class name
     * and one parenthesis.
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("CatchupOms").append(')')
    }

    override fun fromJson(reader: JsonReader): CatchupOms {
        var apiUrl: String? = null
        var apiKey: String? = null
        var apiSecret: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Keys not in options give -1 and are skipped along with their values, so extra keys
            // do not stop parsing.
            when (reader.selectName(options)) {
                0 -> {
                    apiUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("apiUrl",
                            "api_url", reader)
                }
                1 -> apiKey = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("apiKey",
                        "api_key", reader)
                2 -> apiSecret = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("apiSecret", "api_secret", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (apiUrl == null) {
            throw Util.missingProperty("apiUrl", "api_url", reader)
        }
        if (apiKey == null) {
            throw Util.missingProperty("apiKey", "api_key", reader)
        }
        if (apiSecret == null) {
            throw Util.missingProperty("apiSecret", "api_secret", reader)
        }
        // Named arguments tie each local to its parameter, so this call does not depend on the
        // constructor's parameter order.
        return CatchupOms(
                apiUrl = apiUrl,
                apiKey = apiKey,
                apiSecret = apiSecret
        )
    }

    /**
     * Every field is a non-null string, so all three keys are written for any non-null object, and
     * a null object throws instead.
     */
    override fun toJson(writer: JsonWriter, value: CatchupOms?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("api_url")
        stringAdapter.toJson(writer, value.apiUrl)
        writer.name("api_key")
        stringAdapter.toJson(writer, value.apiKey)
        writer.name("api_secret")
        stringAdapter.toJson(writer, value.apiSecret)
        writer.endObject()
    }
}
