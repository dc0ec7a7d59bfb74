/*
 * Maps JSON objects to CasPaymentModel and back with Moshi's streaming API. code and title are
 * required and must be non-null, while description and the value under callback_results may be
 * absent or null. fromJson collects the four values into locals. After closing the object it
 * checks the required pair and calls the constructor positionally. toJson writes the four keys in
 * the same order as the options list.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CasPaymentModelJsonAdapter(moshi: Moshi) : JsonAdapter<CasPaymentModel>() {
    /**
     * selectName returns a key's position in this list, so 3 means callback_results, whose value
     * goes into the local named callback.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("code", "title", "description", "callback_results")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "code")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "description")

    /**
     * The result is exactly 37 characters: the 21-character prefix, the 15-character class name
     * and the closing parenthesis.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("CasPaymentModel").append(')')
    }

    override fun fromJson(reader: JsonReader): CasPaymentModel {
        var code: String? = null
        var title: String? = null
        var description: String? = null
        var callback: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code",
                            "code", reader)
                }
                1 -> title = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("title", "title", reader)
                // A JSON null here just leaves the local null instead of throwing, unlike code and
                // title above.
                2 -> description = nullableStringAdapter.fromJson(reader)
                3 -> callback = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (code == null) {
            throw Util.missingProperty("code", "code", reader)
        }
        if (title == null) {
            throw Util.missingProperty("title", "title", reader)
        }
        // Arguments are positional, so this call depends on the constructor declaring code, title,
        // description and the callback value in that order.
        return CasPaymentModel(code, title, description, callback)
    }

    override fun toJson(writer: JsonWriter, value: CasPaymentModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        stringAdapter.toJson(writer, value.code)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("description")
        // When description or callbackResults is null, Moshi's writer either emits a null or drops
        // the key, depending on its serializeNulls setting.
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("callback_results")
        nullableStringAdapter.toJson(writer, value.callbackResults)
        writer.endObject()
    }
}
