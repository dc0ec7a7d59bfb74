/*
 * Converts between JSON objects and CartProductItem in both directions using Moshi's streaming
 * reader and writer. fromJson walks the object key by key, matches each key against the fixed
 * options list, and keeps each decoded value in a local variable. Once the object is closed it
 * checks that the six required fields were seen, then builds the item. The two boolean flags are
 * not constructor arguments, so they are set on the new instance afterwards. toJson writes all
 * eight keys in the options order, passing each value to the shared int, string or boolean
 * adapter.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CartProductItemJsonAdapter(moshi: Moshi) : JsonAdapter<CartProductItem>() {
    /**
     * selectName returns a key's position in this list, so the when branches 0 to 7 in fromJson
     * depend on this order, and inserting a name would shift every later branch.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("product_code", "id", "name", "description", "code", "cost",
            "isSelected", "isSubscribed")

    /**
     * The same int adapter decodes and encodes both product_code and id.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "productCode")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "name")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "isSelected")

    /**
     * Capacity 37 matches the result exactly: 21 characters of prefix, 15 for the class name and
     * one for the closing parenthesis.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("CartProductItem").append(')')
    }

    /**
     * Each local stays null until its key is read, and a key that appears twice is decoded twice,
     * so the later value wins.
     */
    override fun fromJson(reader: JsonReader): CartProductItem {
        var productCode: Int? = null
        var id: Int? = null
        var name: String? = null
        var desc: String? = null
        var code: String? = null
        var cost: String? = null
        var isSelected: Boolean? = null
        var isSubscribe: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for a required field fails here at once, while an
                    // absent key is only caught by the checks after the loop.
                    productCode = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productCode",
                            "product_code", reader)
                }
                1 -> {
                    id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                2 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                            "name", reader)
                }
                3 -> {
                    desc = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description",
                            "description", reader)
                }
                4 -> {
                    code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code",
                            "code", reader)
                }
                5 -> {
                    cost = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cost",
                            "cost", reader)
                }
                6 -> {
                    // Don't override default value with null if json did not contain field or null value
                    isSelected = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isSelected", "isSelected",
                            reader)
                }
                7 -> {
                    // Don't override default value with null if json did not contain field or null value
                    isSubscribe = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isSubscribed", "isSubscribed",
                            reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The whole object is consumed before the required-field checks run, so a failure is
        // reported with the reader positioned after the object.
        reader.endObject()
        // Each missing-property error names both the Kotlin property and the JSON key it is read
        // from.
        if (productCode == null) {
            throw Util.missingProperty("productCode", "product_code", reader)
        }
        if (id == null) {
            throw Util.missingProperty("id", "id", reader)
        }
        if (name == null) {
            throw Util.missingProperty("name", "name", reader)
        }
        if (desc == null) {
            throw Util.missingProperty("description", "description", reader)
        }
        if (code == null) {
            throw Util.missingProperty("code", "code", reader)
        }
        if (cost == null) {
            throw Util.missingProperty("cost", "cost", reader)
        }
        // The boolean adapters throw on a JSON null, so these fallbacks only matter when
        // isSelected or isSubscribed was absent; in that case the item keeps the value it already
        // holds after construction.
        return CartProductItem(productCode, id, name, desc, code, cost).apply {
            this.isSelected = isSelected ?: this.isSelected
            this.isSubscribed = isSubscribe ?: this.isSubscribed
        }
    }

    /**
     * A null item is refused with an exception rather than written as a JSON null.
     */
    override fun toJson(writer: JsonWriter, value: CartProductItem?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("product_code")
        intAdapter.toJson(writer, value.productCode)
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("code")
        stringAdapter.toJson(writer, value.code)
        writer.name("cost")
        stringAdapter.toJson(writer, value.cost)
        writer.name("isSelected")
        booleanAdapter.toJson(writer, value.isSelected)
        writer.name("isSubscribed")
        booleanAdapter.toJson(writer, value.isSubscribed)
        writer.endObject()
    }
}
