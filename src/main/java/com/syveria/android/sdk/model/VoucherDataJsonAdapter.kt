/*
 * Reads and writes VoucherData as a JSON object with optional from and message keys. fromJson
 * fills two locals, skips unknown keys and passes the locals to the constructor, so an absent key
 * and an explicit null both give a null property. toJson names both keys in the same order.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class VoucherDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VoucherData>() {
    /**
     * Index 0 is from and 1 is message, matching the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("from",
        "message")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "from")

    public override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("VoucherData").append(')') }

    public override fun fromJson(reader: JsonReader): VoucherData {
        var from: String? = null
        var message: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A repeated key overwrites the earlier value, and no null check is made
                    // because both properties accept null.
                    from = nullableStringAdapter.fromJson(reader)
                }
                1 -> {
                    message = nullableStringAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return VoucherData(
            from = from,
            message = message
        )
    }

    public override fun toJson(writer: JsonWriter, value_: VoucherData?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("from")
        nullableStringAdapter.toJson(writer, value_.from)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.endObject()
    }
}
