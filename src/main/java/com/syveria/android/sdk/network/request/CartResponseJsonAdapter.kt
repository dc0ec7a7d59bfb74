/*
 * Turns a JSON cart object into a CartResponse and back, mapping snake_case keys to properties.
 * fromJson walks the object once. It matches each key against options by position and hands the
 * value to that field's adapter, then builds the result after endObject. toJson writes all four
 * keys in a fixed order. cart_token and summary must be present and non-null, while payments and
 * products may be absent or null.
 */
package com.syveria.android.sdk.network.request

import com.syveria.android.sdk.model.CartProductItem
import com.syveria.android.sdk.model.CasPaymentModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class CartResponseJsonAdapter(
  moshi_: Moshi,
) : JsonAdapter<CartResponse>() {
  /**
   * Key order matters: selectName returns the index into this list, so the when branches in
   * fromJson must use the same positions.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("cart_token",
      "summary",
      "payments",
      "products")

  private val stringAdapter: JsonAdapter<String> = moshi_.adapter(String::class.java, emptySet(),
      "cartToken")

  private val cartSummaryAdapter: JsonAdapter<CartSummary> =
      moshi_.adapter(CartSummary::class.java, emptySet(), "summary")

  private val nullableListOfCasPaymentModelAdapter: JsonAdapter<List<CasPaymentModel>?> =
      moshi_.adapter(Types.newParameterizedType(List::class.java, CasPaymentModel::class.java),
      emptySet(), "payments")

  private val nullableListOfCartProductItemAdapter: JsonAdapter<List<CartProductItem>?> =
      moshi_.adapter(Types.newParameterizedType(List::class.java, CartProductItem::class.java),
      emptySet(), "products")

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("CartResponse").append(')') }

  override fun fromJson(reader: JsonReader): CartResponse {
    var cartToken: String? = null
    var summary: CartSummary? = null
    var payments: List<CasPaymentModel>? = null
    var products: List<CartProductItem>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null fails here with unexpectedNull, while an absent key is only caught
        // after the loop by missingProperty. A repeated key keeps the last value, e.g. "a" then
        // "b" leaves "b".
        0 -> cartToken = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("cartToken", "cart_token", reader)
        1 -> summary = cartSummaryAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("summary", "summary", reader)
        2 -> payments = nullableListOfCasPaymentModelAdapter.fromJson(reader)
        3 -> products = nullableListOfCartProductItemAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes a whole nested object or array, so unknown keys of any shape don't
          // break the loop.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For payments and products an absent key and an explicit null both end as null, so the result
    // cannot tell them apart.
    return CartResponse(
        cartToken = cartToken ?: throw Util.missingProperty("cartToken", "cart_token", reader),
        summary = summary ?: throw Util.missingProperty("summary", "summary", reader),
        payments = payments,
        products = products
    )
  }

  override fun toJson(writer: JsonWriter, value_: CartResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("cart_token")
    stringAdapter.toJson(writer, value_.cartToken)
    writer.name("summary")
    cartSummaryAdapter.toJson(writer, value_.summary)
    writer.name("payments")
    nullableListOfCasPaymentModelAdapter.toJson(writer, value_.payments)
    writer.name("products")
    nullableListOfCartProductItemAdapter.toJson(writer, value_.products)
    writer.endObject()
  }
}
