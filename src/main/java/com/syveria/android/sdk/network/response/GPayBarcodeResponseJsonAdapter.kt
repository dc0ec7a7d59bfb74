/*
 * Maps the outer barcode response object between JSON and GPayBarcodeResponse. The "resp_code"
 * object goes to the GPayBarcodeResponseCode adapter and "private_data" to the
 * GPayBarcodeResponsePrivate adapter, both taken from the same Moshi instance. Each inner adapter
 * consumes its whole sub-object before this loop reads the next name. Either key may be absent or
 * null, in which case the field stays null.
 */
package com.syveria.android.sdk.network.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("unused")
class GPayBarcodeResponseJsonAdapter(moshi: Moshi) : JsonAdapter<GPayBarcodeResponse>() {

  /**
   * Index 0 selects "resp_code" and 1 selects "private_data"; a camel-case key such as "respCode"
   * does not match and is skipped.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("resp_code", "private_data")

  private val nullableGPayBarcodeResponseCodeAdapter:
      JsonAdapter<GPayBarcodeResponseCode?> = moshi.adapter(GPayBarcodeResponseCode::class.java,
      emptySet(), "respCode")

  private val nullableGPayBarcodeResponsePrivateAdapter:
      JsonAdapter<GPayBarcodeResponsePrivate?> = moshi.adapter(GPayBarcodeResponsePrivate::class.java,
      emptySet(), "privateData")

  override fun toString(): String =
      buildString(41) { append("GeneratedJsonAdapter(GPayBarcodeResponse)") }

  override fun fromJson(reader: JsonReader): GPayBarcodeResponse {
    var respCode: GPayBarcodeResponseCode? = null
    var privateData: GPayBarcodeResponsePrivate? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> respCode = nullableGPayBarcodeResponseCodeAdapter.fromJson(reader)
        1 -> privateData = nullableGPayBarcodeResponsePrivateAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GPayBarcodeResponse(
        respCode = respCode,
        privateData = privateData
    )
  }

  /**
   * A null value raises NullPointerException, so a caller that needs JSON null must wrap this
   * adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: GPayBarcodeResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("resp_code")
    nullableGPayBarcodeResponseCodeAdapter.toJson(writer, value_.respCode)
    writer.name("private_data")
    nullableGPayBarcodeResponsePrivateAdapter.toJson(writer, value_.privateData)
    writer.endObject()
  }
}
