/*
 * Converts WalletCreateResponse to and from a JSON object with six snake_case keys, each of which
 * must hold a non-null Long. Reading walks the object once and matches each key to an index in the
 * options table. It stores each value in a local and builds the response only after endObject, so
 * keys may arrive in any order, and a repeated key overwrites the earlier value. Writing emits all
 * six keys in a fixed order through the same Long adapter.
 */
package com.syveria.android.sdk.network.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class WalletCreateResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<WalletCreateResponse>() {
    /**
     * The order of these names sets the indices 0 to 5 matched in fromJson, so inserting or
     * reordering a name means renumbering the when branches to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("trace_number", "product_code", "amount", "grand_total",
        "platform_fees", "vat_fees")

    /**
     * One adapter serves all six fields because each one is a Long; the "traceNumber" argument is
     * only passed along with the lookup.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
        emptySet(), "traceNumber")

    public override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("WalletCreateResponse").append(')')
    }

    public override fun fromJson(reader: JsonReader): WalletCreateResponse {
        // Each local starts null, so a null after the loop means the key never appeared, which
        // missingProperty then reports.
        var traceNumber: Long? = null
        var productCode: Long? = null
        var amount: Long? = null
        var grandTotal: Long? = null
        var platformFees: Long? = null
        var vatFees: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the position of the current key in options, or -1 for any key not
            // listed.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value keeps the reader positioned on the next name, so extra
                    // fields from the server are ignored instead of failing the parse.
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null is rejected here as unexpectedNull, which is separate
                    // from an absent key; for example, {"trace_number":null} throws at this point.
                    traceNumber = longAdapter.fromJson(reader) ?: throw unexpectedNull("traceNumber",
                        "trace_number", reader)
                }
                1 -> {
                    productCode = longAdapter.fromJson(reader) ?: throw unexpectedNull("productCode",
                        "product_code", reader)
                }
                2 -> {
                    amount = longAdapter.fromJson(reader) ?: throw unexpectedNull("amount", "amount",
                        reader)
                }
                3 -> {
                    grandTotal = longAdapter.fromJson(reader) ?: throw unexpectedNull("grandTotal",
                        "grand_total", reader)
                }
                4 -> {
                    platformFees = longAdapter.fromJson(reader) ?: throw
                    unexpectedNull("platformFees", "platform_fees", reader)
                }
                5 -> {
                    vatFees = longAdapter.fromJson(reader) ?: throw unexpectedNull("vatFees",
                        "vat_fees", reader)
                }
            }
        }
        reader.endObject()
        // If any of the six keys is absent, missingProperty is thrown; an object lacking only
        // "vat_fees" still fails here even though the other five parsed.
        return WalletCreateResponse(
            traceNumber = traceNumber ?: throw missingProperty("traceNumber", "trace_number",
                reader),
            productCode = productCode ?: throw missingProperty("productCode", "product_code",
                reader),
            amount = amount ?: throw missingProperty("amount", "amount", reader),
            grandTotal = grandTotal ?: throw missingProperty("grandTotal", "grand_total", reader),
            platformFees = platformFees ?: throw missingProperty("platformFees", "platform_fees",
                reader),
            vatFees = vatFees ?: throw missingProperty("vatFees", "vat_fees", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value: WalletCreateResponse?) {
        // A null top-level value is refused; callers that need to write null must wrap this
        // adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("trace_number")
        longAdapter.toJson(writer, value.traceNumber)
        writer.name("product_code")
        longAdapter.toJson(writer, value.productCode)
        writer.name("amount")
        longAdapter.toJson(writer, value.amount)
        writer.name("grand_total")
        longAdapter.toJson(writer, value.grandTotal)
        writer.name("platform_fees")
        longAdapter.toJson(writer, value.platformFees)
        writer.name("vat_fees")
        longAdapter.toJson(writer, value.vatFees)
        writer.endObject()
    }
}
