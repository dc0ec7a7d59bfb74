/*
 * Reads and writes a CurrencyModel as a JSON object with the snake_case key currency_symbol and
 * the key currency, both mapped to non-null Strings. fromJson takes the keys in any order, ignores
 * extra keys, and throws when either value is null or missing; toJson writes both keys and throws
 * on a null model.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Converts [CurrencyModel] JSON objects to Kotlin objects and back.
 *
 * The generated JSON objects are structured as
 * ```json
 * {
 *     "currency_symbol": "$",
 *     "currency": "USD"
 * }
 * ```
 */
internal class CurrencyModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CurrencyModel>() {

    /**
     * Position in this list is the index selectName returns: 0 fills currencySymbol and 1 fills
     * currency.
     */
    private val options = JsonReader.Options.of(
        "currency_symbol",
        "currency"
    )

    /**
     * One String adapter serves both fields, since both are non-null Strings.
     */
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "currencySymbol")

    override fun toString(): String = "GeneratedJsonAdapter(CurrencyModel)"

    /**
     * Given {"currency":"USD","extra":1}, currency becomes USD, extra is skipped, and the missing
     * currency_symbol makes missingProperty throw after endObject.
     */
    override fun fromJson(reader: JsonReader): CurrencyModel {
        reader.beginObject()
        var currencySymbol: String? = null
        var currency: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> currencySymbol =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "currencySymbol",
                        "currency_symbol",
                        reader
                    )
                1 -> currency =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "currency",
                        "currency",
                        reader
                    )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CurrencyModel(
            currencySymbol = currencySymbol ?: throw Util.missingProperty("currencySymbol", "currency_symbol", reader),
            currency = currency ?: throw Util.missingProperty("currency", "currency", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: CurrencyModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("currency_symbol")
        stringAdapter.toJson(writer, value_.currencySymbol)

        writer.name("currency")
        stringAdapter.toJson(writer, value_.currency)

        writer.endObject()
    }
}
