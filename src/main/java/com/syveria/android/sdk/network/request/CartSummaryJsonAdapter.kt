/*
 * Reads and writes the four money fields of a cart summary as JSON doubles. All four keys are
 * required: each branch in fromJson rejects an explicit null, and the constructor call rejects any
 * key that never appeared, so a built summary carries every amount. toJson emits the same keys in
 * the same order as options.
 */
package com.syveria.android.sdk.network.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class CartSummaryJsonAdapter(
  moshi_: Moshi,
) : JsonAdapter<CartSummary>() {
  private val options: JsonReader.Options = JsonReader.Options.of("sub_total", "discount",
      "tax", "total")

  /**
   * A single Double adapter is shared by all four fields, since they have the same type.
   */
  private val doubleAdapter: JsonAdapter<Double> = moshi_.adapter(Double::class.java, emptySet(),
      "subTotal")

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("CartSummary").append(')') }

  override fun fromJson(reader: JsonReader): CartSummary {
    var subTotal: Double? = null
    var discount: Double? = null
    var tax: Double? = null
    var total: Double? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null is rejected here instead of being read as 0.0, and a repeated key overwrites
        // the earlier value.
        0 -> subTotal = doubleAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("subTotal", "sub_total", reader)
        1 -> discount = doubleAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("discount", "discount", reader)
        2 -> tax = doubleAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("tax", "tax", reader)
        3 -> total = doubleAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("total", "total", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Checks run in argument order, so with both sub_total and tax missing the error names
    // subTotal.
    return CartSummary(
        subTotal = subTotal ?: throw Util.missingProperty("subTotal", "sub_total", reader),
        discount = discount ?: throw Util.missingProperty("discount", "discount", reader),
        tax = tax ?: throw Util.missingProperty("tax", "tax", reader),
        total = total ?: throw Util.missingProperty("total", "total", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: CartSummary?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("sub_total")
    doubleAdapter.toJson(writer, value_.subTotal)
    writer.name("discount")
    doubleAdapter.toJson(writer, value_.discount)
    writer.name("tax")
    doubleAdapter.toJson(writer, value_.tax)
    writer.name("total")
    doubleAdapter.toJson(writer, value_.total)
    writer.endObject()
  }
}
