/*
 * Reads and writes the JSON object for PaymentPartner with Moshi. fromJson maps the four keys by
 * their index in options, requires a non-null id, and tracks in a bitmask which of the three
 * optional strings appeared. The mask then selects either the primary constructor or a cached
 * reflective defaults constructor. toJson writes all four keys in the same fixed order.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JsonAdapter for [PaymentPartner].
 */
class PaymentPartnerJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PaymentPartner>() {

    /**
     * Filled on the first read that lacks an optional key, then reused afterwards.
     */
    @Volatile
    private var constructorRef: Constructor<PaymentPartner>? = null

    /**
     * Positions 0 to 3 are the branch numbers in fromJson. "provider_logo" fills logo.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id",
            "name",
            "code",
            "provider_logo"
        )

    /**
     * id is read through a primitive long delegate, so it is never stored as null.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(
            Long::class.javaPrimitiveType!!,
            emptySet(),
            "id"
        )

    /**
     * One string delegate serves name, code and logo.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "name"
        )

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(")
        append("PaymentPartner")
        append(")")
    }

    override fun fromJson(reader: JsonReader): PaymentPartner {

        reader.beginObject()

        // Bits are cleared for optional properties that were present in the JSON
        var mask0 = -1
        var id: Long? = null
        var name: String? = null
        var code: String? = null
        var logo: String? = null

        while (reader.hasNext()) {

            when (reader.selectName(options)) {

                // A JSON null for id is rejected here. An absent id is reported only after
                // endObject.
                0 -> id = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)

                1 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    // Bit 1 is name, bit 2 is code and bit 3 is logo. Bit 0 would be the required
                    // id and stays set.
                    mask0 = mask0 and 0x2.inv()
                }

                2 -> {
                    code = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }

                3 -> {
                    logo = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }

                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // All optional properties present: use the primary constructor
        if (mask0 == -15) {
            // With all three optional keys seen, mask0 is -1 with 0x2, 0x4 and 0x8 cleared: -1 &
            // ~14 = -15.
            return PaymentPartner(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                name = name,
                code = code,
                logo = logo
            )
        }

        // Otherwise use the synthetic defaults constructor so missing properties keep their defaults
        val localConstructor: Constructor<PaymentPartner> = this.constructorRef
            ?: PaymentPartner::class.java.getDeclaredConstructor(
                Long::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }

        // Bits still set mark parameters that take their defaults. For example, a payload with
        // only id and name gives -1 & ~0x2 = -3, leaving code and logo at their defaults. The
        // final null fills the marker parameter.
        return localConstructor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            name,
            code,
            logo,
            mask0,
            null
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: PaymentPartner?
    ) {

        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }

        writer.beginObject()

        writer.name("id")
        longAdapter.toJson(writer, value.id)

        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)

        writer.name("code")
        nullableStringAdapter.toJson(writer, value.code)

        writer.name("provider_logo")
        nullableStringAdapter.toJson(writer, value.logo)

        writer.endObject()
    }
}
