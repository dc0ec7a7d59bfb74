/*
 * Maps WalletResponse to and from a JSON object holding an optional "wallet" object and an
 * optional "data" array of PaymentTransaction. Both fields are nullable, so reading never throws
 * for a missing or null key, and either case leaves that field null. Unknown keys are skipped.
 * Writing always emits both keys and hands null fields to the nullable adapters unchanged.
 */
package com.syveria.android.sdk.network.request

import com.syveria.android.sdk.model.UserWallet
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class WalletResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<WalletResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("wallet", "data")

    private val nullableUserWalletAdapter: JsonAdapter<UserWallet?> = moshi.adapter(UserWallet::class.java,
        emptySet(), "wallet")

    /**
     * Types.newParameterizedType builds List<PaymentTransaction> so that Moshi can choose an
     * adapter for the elements; the plain List class would carry no element type.
     */
    private val nullableListOfPaymentTransactionAdapter: JsonAdapter<List<PaymentTransaction>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, PaymentTransaction::class.java),
        emptySet(),	"data")

    public override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("WalletResponse").append(')')
    }

    public override fun fromJson(reader: JsonReader): WalletResponse {
        var wallet: UserWallet? = null
        var data: List<PaymentTransaction>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null and an absent "wallet" key both end as null, and nothing records
                    // which of the two occurred.
                    wallet = nullableUserWalletAdapter.fromJson(reader)
                }
                1 -> {
                    data = nullableListOfPaymentTransactionAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        // No check runs before construction, so an empty object {} produces a response whose
        // wallet and data are both null.
        return WalletResponse(
            wallet = wallet,
            data = data
        )
    }

    public override fun toJson(writer: JsonWriter, value: WalletResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("wallet")
        nullableUserWalletAdapter.toJson(writer, value.wallet)
        writer.name("data")
        nullableListOfPaymentTransactionAdapter.toJson(writer, value.data)
        writer.endObject()
    }
}
