/*
 * Converts a JSON object with optional "rc" and "msg" strings to and from GPayBarcodeResponseCode,
 * using one nullable String adapter for both fields. When a key repeats, reading keeps its last
 * value, and unknown keys are ignored; writing emits both names in a fixed order.
 */
package com.syveria.android.sdk.network.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("unused")
class GPayBarcodeResponseCodeJsonAdapter(moshi: Moshi) : JsonAdapter<GPayBarcodeResponseCode>() {

  /**
   * Option indices match the branches in fromJson, with 0 for "rc" and 1 for "msg", so reordering
   * these names means reordering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("rc", "msg")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
      String::class.java, emptySet(), "rc")

  /**
   * The buffer capacity of 45 is exactly the length of the label.
   */
  override fun toString(): String =
      buildString(45) { append("GeneratedJsonAdapter(GPayBarcodeResponseCode)") }

  override fun fromJson(reader: JsonReader): GPayBarcodeResponseCode {
    var rc: String? = null
    var msg: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> rc = nullableStringAdapter.fromJson(reader)
        1 -> msg = nullableStringAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GPayBarcodeResponseCode(
        rc = rc,
        msg = msg
    )
  }

  override fun toJson(writer: JsonWriter, value_: GPayBarcodeResponseCode?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("rc")
    nullableStringAdapter.toJson(writer, value_.rc)
    writer.name("msg")
    nullableStringAdapter.toJson(writer, value_.msg)
    writer.endObject()
  }
}
