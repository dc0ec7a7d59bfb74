/*
 * Converts LanguageTranslation objects to and from JSON objects keyed en, bn, pt and hi using
 * Moshi. fromJson reads each known key with one nullable string adapter and tracks in a bit mask
 * which keys appeared. It then builds the object with either the plain constructor or the cached
 * default-argument constructor. toJson always writes all four keys.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused", "DEPRECATION")
class LanguageTranslationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LanguageTranslation>() {
    /**
     * The indices that selectName returns follow this order and match the bits cleared in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("en", "bn", "pt", "hi")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "en")

    @Volatile
    private var constructorRef: Constructor<LanguageTranslation>? = null

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("LanguageTranslation").append(')')
    }

    override fun fromJson(reader: JsonReader): LanguageTranslation {
        var en: String? = null
        var bn: String? = null
        var pt: String? = null
        var hi: String? = null
        // Bit n stays set until the key at index n is read; an explicit JSON null still clears it.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    en = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0xffffffff.toInt() xor (1 shl 0))
                }
                1 -> {
                    bn = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0xffffffff.toInt() xor (1 shl 1))
                }
                2 -> {
                    pt = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0xffffffff.toInt() xor (1 shl 2))
                }
                3 -> {
                    hi = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0xffffffff.toInt() xor (1 shl 3))
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff0 means bits 0 to 3 are cleared, so all four keys were present.
        return if (mask0 == 0xfffffff0.toInt()) {
            LanguageTranslation(
                en,
                bn,
                pt,
                hi
            )
        } else {
            // Otherwise the default-argument constructor fills each field whose bit is still set
            // from its default, which in LanguageTranslation is null. For example, input with only
            // en and hi clears bits 0 and 3, giving 0xfffffff6, so bn and pt are null.
            val localConstructor: Constructor<LanguageTranslation> = constructorRef ?:
            LanguageTranslation::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    constructorRef = it
                }
            localConstructor.newInstance(
                en,
                bn,
                pt,
                hi,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: LanguageTranslation?) {
        // Writing a null root value throws; wrap the adapter with nullSafe to allow it.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("en")
        nullableStringAdapter.toJson(writer, value.en)
        writer.name("bn")
        nullableStringAdapter.toJson(writer, value.bn)
        writer.name("pt")
        nullableStringAdapter.toJson(writer, value.pt)
        writer.name("hi")
        nullableStringAdapter.toJson(writer, value.hi)
        writer.endObject()
    }
}
