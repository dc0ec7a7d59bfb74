/*
 * Reads and writes CartCheckoutRequest as a JSON object holding two required strings, cart_token
 * and payment_driver, which share one String adapter. fromJson rejects an explicit null as soon as
 * it is read and rejects a missing key after the object is closed; unrecognised keys are skipped.
 * toJson always writes both keys in that order.
 */
package com.syveria.android.sdk.network.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CartCheckoutRequestJsonAdapter(moshi: Moshi) : JsonAdapter<CartCheckoutRequest>() {
    private val options = JsonReader.Options.of("cart_token", "payment_driver")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "cartToken")

    override fun fromJson(reader: JsonReader): CartCheckoutRequest {
        var cartToken: String? = null
        var paymentDriver: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> cartToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cartToken", "cart_token", reader)
                // Empty strings pass. Only null or an absent key is rejected.
                1 -> paymentDriver = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("paymentDriver", "payment_driver", reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // If both keys are missing, the exception names cart_token, because it is checked first.
        return CartCheckoutRequest(
            cartToken ?: throw Util.missingProperty("cartToken", "cart_token", reader),
            paymentDriver ?: throw Util.missingProperty("paymentDriver", "payment_driver", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: CartCheckoutRequest?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("cart_token"); stringAdapter.toJson(writer, value.cartToken)
        writer.name("payment_driver"); stringAdapter.toJson(writer, value.paymentDriver)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(CartCheckoutRequest)"
}
