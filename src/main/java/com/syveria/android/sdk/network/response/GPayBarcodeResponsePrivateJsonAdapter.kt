/*
 * Reads and writes GPayBarcodeResponsePrivate as a JSON object whose only recognised key is
 * "qrdata", a nullable string. Every other key is skipped along with its value, so extra fields do
 * not fail parsing, and a missing key leaves qrdata null.
 */
package com.syveria.android.sdk.network.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("unused")
class GPayBarcodeResponsePrivateJsonAdapter(moshi: Moshi) : JsonAdapter<GPayBarcodeResponsePrivate>() {

  private val options: JsonReader.Options = JsonReader.Options.of("qrdata")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
      String::class.java, emptySet(), "qrdata")

  override fun toString(): String =
      buildString(48) { append("GeneratedJsonAdapter(GPayBarcodeResponsePrivate)") }

  override fun fromJson(reader: JsonReader): GPayBarcodeResponsePrivate {
    var qrdata: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> qrdata = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // skipName has to come before skipValue because selectName returns -1 without consuming
          // the unmatched name.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GPayBarcodeResponsePrivate(
        qrdata = qrdata
    )
  }

  override fun toJson(writer: JsonWriter, value_: GPayBarcodeResponsePrivate?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // When the writer's serializeNulls is off, a null qrdata drops the key as well, producing {}.
    writer.beginObject()
    writer.name("qrdata")
    nullableStringAdapter.toJson(writer, value_.qrdata)
    writer.endObject()
  }
}
