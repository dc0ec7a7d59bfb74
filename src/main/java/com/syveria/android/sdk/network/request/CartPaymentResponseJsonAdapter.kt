/*
 * Converts CartPaymentResponse to and from JSON with optional message and payment_url strings. No
 * key is required and nulls are kept, so {} and {"message":null} both give
 * CartPaymentResponse(null, null) without error. Unknown keys are skipped.
 */
package com.syveria.android.sdk.network.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CartPaymentResponseJsonAdapter(moshi: Moshi) : JsonAdapter<CartPaymentResponse>() {
    private val options = JsonReader.Options.of("message", "payment_url")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "message")

    override fun fromJson(reader: JsonReader): CartPaymentResponse {
        var message: String? = null
        var paymentUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> message = nullableStringAdapter.fromJson(reader)
                1 -> paymentUrl = nullableStringAdapter.fromJson(reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // Missing keys leave the locals at their null defaults rather than raising, unlike the
        // request adapters.
        return CartPaymentResponse(message, paymentUrl)
    }

    override fun toJson(writer: JsonWriter, value: CartPaymentResponse?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        // With Moshi's default writer settings, a null value drops its key, so a response with no
        // message is written without a message key.
        writer.name("message"); nullableStringAdapter.toJson(writer, value.message)
        writer.name("payment_url"); nullableStringAdapter.toJson(writer, value.paymentUrl)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(CartPaymentResponse)"
}
