/*
 * Converts PaymentTransaction.Meta to and from a JSON object with the string keys through,
 * transaction and title, using one nullable string adapter for all three. Reading accepts the keys
 * in any order and skips unknown ones, while writing emits them in a fixed order.
 */
package com.syveria.android.sdk.network.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PaymentTransaction_MetaJsonAdapter(
   moshi: Moshi
) : JsonAdapter<PaymentTransaction.Meta>() {

   /**
    * Indices 0, 1 and 2 from selectName map to these names in this order, matching the branches in
    * fromJson.
    */
   private val options: JsonReader.Options = JsonReader.Options.of(
         "through", "transaction", "title"
   )

   private val nullableStringAdapter: JsonAdapter<String?> =
         moshi.adapter(String::class.java, emptySet(), "through")

   override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("PaymentTransaction.Meta").append(')')
   }

   /**
    * A missing key or a JSON null leaves that property null, so {} gives a Meta with three nulls;
    * when a key repeats, its last value is kept.
    */
   override fun fromJson(reader: JsonReader): PaymentTransaction.Meta {
      reader.beginObject()
      var through: String? = null
      var transaction: String? = null
      var title: String? = null
      while (reader.hasNext()) {
         when (reader.selectName(options)) {
            -1 -> {
               // Unrecognised keys are skipped together with their values, so extra server fields
               // do not cause a failure.
               reader.skipName()
               reader.skipValue()
            }
            0 -> through = nullableStringAdapter.fromJson(reader)
            1 -> transaction = nullableStringAdapter.fromJson(reader)
            2 -> title = nullableStringAdapter.fromJson(reader)
         }
      }
      reader.endObject()
      return PaymentTransaction.Meta(
            through = through,
            transaction = transaction,
            title = title
      )
   }

   override fun toJson(writer: JsonWriter, value: PaymentTransaction.Meta?) {
      if (value == null) {
         throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("through")
      nullableStringAdapter.toJson(writer, value.through)
      writer.name("transaction")
      nullableStringAdapter.toJson(writer, value.transaction)
      writer.name("title")
      nullableStringAdapter.toJson(writer, value.title)
      writer.endObject()
   }
}
