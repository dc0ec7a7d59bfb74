/*
 * Maps CartProductRequest to a JSON object with a cart_token string and a products array of
 * CartProductItem. The list adapter is built from a parameterised List<CartProductItem> type, so
 * each array element goes to whatever adapter Moshi has for CartProductItem. Both keys are
 * required: a null value fails when read, and an absent key fails after the object closes. toJson
 * writes both keys in order.
 */
package com.syveria.android.sdk.network.request

import com.syveria.android.sdk.model.CartProductItem
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CartProductRequestJsonAdapter(moshi: Moshi) : JsonAdapter<CartProductRequest>() {
    private val options = JsonReader.Options.of("cart_token", "products")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "cartToken")
    /**
     * Types.newParameterizedType is needed because List::class.java alone erases the element type.
     */
    private val listOfCartProductItemAdapter = moshi.adapter<List<CartProductItem>>(
        Types.newParameterizedType(List::class.java, CartProductItem::class.java), emptySet(), "products"
    )

    override fun fromJson(reader: JsonReader): CartProductRequest {
        var cartToken: String? = null
        var productsList: List<CartProductItem>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> cartToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cartToken", "cart_token", reader)
                // An empty array [] is accepted and gives an empty list. Only null throws.
                1 -> productsList = listOfCartProductItemAdapter.fromJson(reader) ?: throw Util.unexpectedNull("products", "products", reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        return CartProductRequest(
            cartToken ?: throw Util.missingProperty("cartToken", "cart_token", reader),
            productsList ?: throw Util.missingProperty("products", "products", reader)
        )
    }

    /**
     * A null request throws NullPointerException rather than writing JSON null.
     */
    override fun toJson(writer: JsonWriter, value: CartProductRequest?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("cart_token"); stringAdapter.toJson(writer, value.cartToken)
        writer.name("products"); listOfCartProductItemAdapter.toJson(writer, value.products)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(CartProductRequest)"
}
