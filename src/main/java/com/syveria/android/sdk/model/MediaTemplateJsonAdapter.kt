/*
 * Reads and writes MediaTemplate as a JSON object with three message keys, each of which may be
 * null. fromJson checks each key against the options table, gathers the values into local
 * variables and builds the model after endObject. toJson writes the three keys back in a fixed
 * order, and one nullable String adapter from Moshi handles every value in both directions.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MediaTemplateJsonAdapter(moshi: Moshi) : JsonAdapter<MediaTemplate>() {

    /**
     * The position in this list is the branch number in fromJson: 0 sets payPerViewMsg, 1 sets
     * payPerViewActivationMsg and 2 sets packageActivationMsg.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "ppv_description_msg", "ppv_activation_msg", "package_activation_msg")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "payPerViewMsg")

    override fun toString(): String = "GeneratedJsonAdapter(MediaTemplate)"

    override fun fromJson(reader: JsonReader): MediaTemplate {
        var payPerViewMsg: String? = null
        var payPerViewActivationMsg: String? = null
        var packageActivationMsg: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys give -1 and are skipped. Missing keys leave their value null, and a
            // repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> payPerViewMsg = nullableStringAdapter.fromJson(reader)
                1 -> payPerViewActivationMsg = nullableStringAdapter.fromJson(reader)
                2 -> packageActivationMsg = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MediaTemplate(
            payPerViewMsg = payPerViewMsg,
            payPerViewActivationMsg = payPerViewActivationMsg,
            packageActivationMsg = packageActivationMsg
        )
    }

    override fun toJson(writer: JsonWriter,
                        value: MediaTemplate?) {
        // A null model throws here instead of producing JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ppv_description_msg")
        nullableStringAdapter.toJson(writer, value.payPerViewMsg)
        writer.name("ppv_activation_msg")
        nullableStringAdapter.toJson(writer, value.payPerViewActivationMsg)
        writer.name("package_activation_msg")
        nullableStringAdapter.toJson(writer, value.packageActivationMsg)
        writer.endObject()
    }
}
