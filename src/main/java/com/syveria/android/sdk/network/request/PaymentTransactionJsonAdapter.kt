/*
 * Converts PaymentTransaction objects to and from JSON objects with the keys id, amount,
 * confirmed, created_at, meta and type. Each field goes through a nullable adapter that is looked
 * up once from the given Moshi when the adapter is built. fromJson fills local variables as keys
 * arrive, in any order, and builds the transaction at the end. toJson writes the six keys in a
 * fixed order, and the nested meta object goes through the adapter Moshi supplies for
 * PaymentTransaction.Meta.
 */
package com.syveria.android.sdk.network.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.util.Date

class PaymentTransactionJsonAdapter(
   moshi: Moshi
) : JsonAdapter<PaymentTransaction>() {

   /**
    * The position of each name is the index that selectName returns, so the branches in fromJson
    * must follow the same order; "created_at" is the only key spelled differently from its
    * property, createdAt.
    */
   private val options: JsonReader.Options = JsonReader.Options.of(
         "id", "amount", "confirmed", "created_at", "meta", "type"
   )

   private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
         "id")

   /**
    * This adapter is used for both amount and type, since both are nullable strings.
    */
   private val nullableStringAdapter: JsonAdapter<String?> =
         moshi.adapter(String::class.java, emptySet(), "amount")

   private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
         moshi.adapter(Boolean::class.javaObjectType, emptySet(), "confirmed")

   private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(),
         "createdAt")

   private val nullableMetaAdapter: JsonAdapter<PaymentTransaction.Meta?> =
         moshi.adapter(PaymentTransaction.Meta::class.java, emptySet(), "meta")

   override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("PaymentTransaction").append(')')
   }

   /**
    * Every field is nullable, so a missing key and an explicit JSON null both leave that property
    * null, and {} yields a transaction with all six fields null; if a key repeats, its last value
    * wins.
    */
   override fun fromJson(reader: JsonReader): PaymentTransaction {
      reader.beginObject()
      var id: Int? = null
      var amount: String? = null
      var confirmed: Boolean? = null
      var createdAt: Date? = null
      var meta: PaymentTransaction.Meta? = null
      var type: String? = null
      while (reader.hasNext()) {
         when (reader.selectName(options)) {
            -1 -> {
               // Keys not in options make selectName return -1, and both the name and its whole
               // value, including nested objects, are discarded.
               reader.skipName()
               reader.skipValue()
            }
            0 -> id = nullableIntAdapter.fromJson(reader)
            1 -> amount = nullableStringAdapter.fromJson(reader)
            2 -> confirmed = nullableBooleanAdapter.fromJson(reader)
            3 -> createdAt = nullableDateAdapter.fromJson(reader)
            4 -> meta = nullableMetaAdapter.fromJson(reader)
            5 -> type = nullableStringAdapter.fromJson(reader)
         }
      }
      reader.endObject()
      return PaymentTransaction(
            id = id,
            amount = amount,
            confirmed = confirmed,
            createdAt = createdAt,
            meta = meta,
            type = type
      )
   }

   /**
    * Null properties are still passed to their adapters; whether they show up in the output
    * depends on the writer's serializeNulls setting.
    */
   override fun toJson(writer: JsonWriter, value: PaymentTransaction?) {
      if (value == null) {
         throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("id")
      nullableIntAdapter.toJson(writer, value.id)
      writer.name("amount")
      nullableStringAdapter.toJson(writer, value.amount)
      writer.name("confirmed")
      nullableBooleanAdapter.toJson(writer, value.confirmed)
      writer.name("created_at")
      nullableDateAdapter.toJson(writer, value.createdAt)
      writer.name("meta")
      nullableMetaAdapter.toJson(writer, value.meta)
      writer.name("type")
      nullableStringAdapter.toJson(writer, value.type)
      writer.endObject()
   }
}
