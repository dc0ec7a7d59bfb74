/*
 * Reads and writes a ContentRating as a JSON object with the keys restrict, name and code, using
 * Int and String adapters taken once from the given Moshi instance. fromJson accepts the keys in
 * any order and skips unknown ones, but throws if any of the three is null or absent. toJson
 * writes all three in a fixed order and rejects a null value.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Converts [ContentRating] JSON objects to Kotlin objects and back.
 *
 * The generated JSON object is structured as
 * ```json
 * {
 *     "restrict": 18,
 *     "name": "R18",
 *     "code": "R18"
 * }
 * ```
 */
internal class ContentRatingJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ContentRating>() {

    /**
     * The index of each name here is the branch number in fromJson's when: 0 restrict, 1 name, 2
     * code, so reordering this list sends values to the wrong fields.
     */
    private val options = JsonReader.Options.of(
        "restrict",
        "name",
        "code"
    )

    private val intAdapter = moshi.adapter<Int>(Int::class.java, emptySet(), "restrict")

    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "name")

    override fun toString(): String = "GeneratedJsonAdapter(ContentRating)"

    override fun fromJson(reader: JsonReader): ContentRating {
        reader.beginObject()
        // The locals start null so that a null after the loop means the key never appeared; for
        // example {"name":"R18","code":"R18"} leaves restrict null and throws missingProperty for
        // restrict, and a repeated key keeps only its last value.
        var restrict: Int? = null
        var name: String? = null
        var code: String? = null
        while (reader.hasNext()) {
            // selectName returns -1 for a name outside options without consuming it, which is why
            // that branch skips the name before skipping its value.
            when (reader.selectName(options)) {
                0 -> restrict =
                    intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "restrict",
                        "restrict",
                        reader
                    )
                1 -> name =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                2 -> code =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ContentRating(
            restrict = restrict ?: throw Util.missingProperty("restrict", "restrict", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            code = code ?: throw Util.missingProperty("code", "code", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ContentRating?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("restrict")
        intAdapter.toJson(writer, value_.restrict)

        writer.name("name")
        stringAdapter.toJson(writer, value_.name)

        writer.name("code")
        stringAdapter.toJson(writer, value_.code)

        writer.endObject()
    }
}
