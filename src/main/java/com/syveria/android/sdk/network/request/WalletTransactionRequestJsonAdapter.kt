/*
 * Serialises WalletTransactionRequest as a JSON object with the keys "amount", "type", "sandbox"
 * and "extra". Amount, type and sandbox may each be null or absent. "extra", a String-to-String
 * map, is the only key that must be present and non-null. Reading collects values into locals in
 * any key order and builds the request after endObject, while writing emits the four keys in a
 * fixed order.
 */
package com.syveria.android.sdk.network.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class WalletTransactionRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<WalletTransactionRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("amount", "type", "sandbox", "extra")

    /**
     * Shared by amount and type, so amount is read and written as a JSON string rather than a
     * number.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "amount")

    /**
     * javaObjectType selects the boxed Boolean so that a JSON null can be held; the primitive
     * class cannot represent null.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "sandbox")

    /**
     * The parameterised Map<String, String> type reads both keys and values as strings; for
     * example, {"ref":"a1"} becomes a one-entry map from "ref" to "a1".
     */
    private val mapOfStringNullableStringAdapter: JsonAdapter<Map<String, String>> =
            moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
        String::class.java), emptySet(), "extra")

    public override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("WalletTransactionRequest").append(')')
    }

    public override fun fromJson(reader: JsonReader): WalletTransactionRequest {
        var amount: String? = null
        var type: String? = null
        var sandbox: Boolean? = null
        var extra: Map<String, String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    amount = nullableStringAdapter.fromJson(reader)
                }
                1 -> {
                    type = nullableStringAdapter.fromJson(reader)
                }
                2 -> {
                    // A missing or null "sandbox" leaves the value null rather than false.
                    sandbox = nullableBooleanAdapter.fromJson(reader)
                }
                3 -> {
                    // "extra": null fails here, while an empty object {} is accepted and yields an
                    // empty map.
                    extra = mapOfStringNullableStringAdapter.fromJson(reader) ?:
                            throw unexpectedNull("extra", "extra", reader)
                }
            }
        }
        reader.endObject()
        return WalletTransactionRequest(
            amount = amount,
            type = type,
            sandbox = sandbox,
            extra = extra ?: throw missingProperty("extra", "extra", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value: WalletTransactionRequest?) {
        // Null top-level values are refused; wrap this adapter with nullSafe() to allow them.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("amount")
        nullableStringAdapter.toJson(writer, value.amount)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value.type)
        writer.name("sandbox")
        nullableBooleanAdapter.toJson(writer, value.sandbox)
        writer.name("extra")
        mapOfStringNullableStringAdapter.toJson(writer, value.extra)
        writer.endObject()
    }
}
