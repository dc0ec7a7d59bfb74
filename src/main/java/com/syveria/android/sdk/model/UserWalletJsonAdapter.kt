/*
 * Converts UserWallet to and from a JSON object with balance and balance_float, both required
 * non-null strings that share one String adapter. fromJson collects them in any order and skips
 * other keys. Construction fails when either key is absent. toJson writes both keys in that fixed
 * order.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UserWalletJsonAdapter(moshi: Moshi) : JsonAdapter<UserWallet>() {
    private val options: JsonReader.Options = JsonReader.Options.of("balance", "balance_float")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "balance")

    /**
     * Capacity 32 is 21 characters for "GeneratedJsonAdapter(", 10 for "UserWallet" and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("UserWallet").append(')') }

    override fun fromJson(reader: JsonReader): UserWallet? {
        reader.beginObject()
        var balance: String? = null
        var balanceFloat: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    balance = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("balance",
                        "balance", reader)
                }

                // A null here is reported with the property name balanceFloat and the JSON name
                // balance_float, the same pair missingProperty uses below.
                1 -> {
                    balanceFloat = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("balanceFloat", "balance_float", reader)
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For {"balance":"10"} the balance check passes and the error names balance_float. With
        // neither key present, balance is reported first.
        return UserWallet(balance = balance ?: throw
            Util.missingProperty("balance", "balance", reader), balanceFloat =
        balanceFloat ?: throw Util.missingProperty("balanceFloat", "balance_float", reader))
    }

    override fun toJson(writer: JsonWriter, value_: UserWallet?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("balance")
        stringAdapter.toJson(writer, value_.balance)

        writer.name("balance_float")
        stringAdapter.toJson(writer, value_.balanceFloat)
        writer.endObject()
    }
}
