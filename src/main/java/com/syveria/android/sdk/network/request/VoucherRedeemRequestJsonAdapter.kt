/*
 * Reads and writes VoucherRedeemRequest as a JSON object holding one required string under
 * voucher_code. fromJson scans the keys, skipping unknown ones, and builds the request only after
 * the object closes. toJson writes the single field.
 */
package com.syveria.android.sdk.network.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class VoucherRedeemRequestJsonAdapter(moshi: Moshi) : JsonAdapter<VoucherRedeemRequest>() {

    private val options: JsonReader.Options = JsonReader.Options.of("voucher_code")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "voucher_code")

    override fun toString(): String = buildString(42) { append("GeneratedJsonAdapter(VoucherRedeemRequest)") }

    override fun fromJson(reader: JsonReader): VoucherRedeemRequest {
        var voucherCode: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null value throws immediately. If the key is repeated, the last value
                // wins.
                0 -> voucherCode = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("voucher_code", "voucher_code", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return VoucherRedeemRequest(
            voucher_code = voucherCode ?: throw Util.missingProperty("voucher_code",
                    "voucher_code", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: VoucherRedeemRequest?) {
        // A null request is rejected. Callers that may pass null need the nullSafe wrapper named
        // in the message.
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("voucher_code")
        stringAdapter.toJson(writer, value.voucher_code)

        writer.endObject()
    }
}
