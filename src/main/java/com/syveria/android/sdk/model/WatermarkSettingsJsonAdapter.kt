/*
 * Converts WatermarkSettings to and from a JSON object whose keys are snake_case forms of its six
 * properties. fromJson reads keys in any order into nullable locals, matching each name by its
 * position in the options table, and builds the object only after the JSON object closes. toJson
 * writes all six keys in one fixed order. The three delegate adapters come from the Moshi instance
 * passed at construction, and the Float adapter serves offset, alpha and size alike.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class WatermarkSettingsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<WatermarkSettings>() {
    /**
     * The position of each name here is the branch number in fromJson's when. Swapping
     * "watermark_alpha" and "watermark_size" here without renumbering the branches would store the
     * alpha value in watermarkSize.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("watermark_url", "watermark_offset", "watermark_alpha",
            "watermark_size", "watermark_position", "watermark_vod")

    /**
     * The third argument is only the property name Moshi uses in its error messages. The same
     * String adapter also reads and writes watermarkPosition.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "watermarkUrl")

    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(),
        "watermarkOffset")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "watermarkVod")

    /**
     * The builder is sized up front for the result "GeneratedJsonAdapter(WatermarkSettings)": 21
     * characters of prefix, 17 for the class name and 1 for the closing parenthesis, 39 in total.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("WatermarkSettings").append(')')
    }

    /**
     * A key given with JSON null fails at once through unexpectedNull. A key that never appears
     * leaves its local null and fails through missingProperty after the object ends. So
     * {"watermark_url": null} and {} fail with different errors. If a key repeats, the later value
     * overwrites the earlier one.
     */
    override fun fromJson(reader: JsonReader): WatermarkSettings {
        var watermarkUrl: String? = null
        var watermarkOffset: Float? = null
        var watermarkAlpha: Float? = null
        var watermarkSize: Float? = null
        var watermarkPosition: String? = null
        var watermarkVod: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> watermarkUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "watermarkUrl", "watermark_url", reader)

                1 -> watermarkOffset = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "watermarkOffset", "watermark_offset", reader)

                2 -> watermarkAlpha = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "watermarkAlpha", "watermark_alpha", reader)

                3 -> watermarkSize = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "watermarkSize", "watermark_size", reader)

                4 -> watermarkPosition = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("watermarkPosition", "watermark_position", reader)

                5 -> watermarkVod = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "watermarkVod", "watermark_vod", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value must be consumed as well as the name, or the next selectName would
                    // land on the unknown key's value.
                    reader.skipValue()
                }
            }
        }
        // endObject runs before the required-property checks, so a malformed end of the object is
        // reported ahead of any missing key.
        reader.endObject()
        return WatermarkSettings(
            watermarkUrl = watermarkUrl ?: throw Util.missingProperty("watermarkUrl",
                "watermark_url", reader),
            watermarkOffset = watermarkOffset ?: throw Util.missingProperty("watermarkOffset",
                "watermark_offset", reader),
            watermarkAlpha = watermarkAlpha ?: throw Util.missingProperty("watermarkAlpha",
                "watermark_alpha", reader),
            watermarkSize = watermarkSize ?: throw Util.missingProperty("watermarkSize",
                "watermark_size", reader),
            watermarkPosition = watermarkPosition ?: throw Util.missingProperty("watermarkPosition",
                "watermark_position", reader),
            watermarkVod = watermarkVod ?: throw Util.missingProperty("watermarkVod", "watermark_vod",
                reader)
        )
    }

    /**
     * Every property is written on each call, none is ever omitted, and keys come out in the same
     * order as the options table.
     */
    override fun toJson(writer: JsonWriter, value_: WatermarkSettings?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("watermark_url")
        stringAdapter.toJson(writer, value_.watermarkUrl)
        writer.name("watermark_offset")
        floatAdapter.toJson(writer, value_.watermarkOffset)
        writer.name("watermark_alpha")
        floatAdapter.toJson(writer, value_.watermarkAlpha)
        writer.name("watermark_size")
        floatAdapter.toJson(writer, value_.watermarkSize)
        writer.name("watermark_position")
        stringAdapter.toJson(writer, value_.watermarkPosition)
        writer.name("watermark_vod")
        booleanAdapter.toJson(writer, value_.watermarkVod)
        writer.endObject()
    }
}
