/*
 * Converts GeoRegion objects to and from JSON objects with seven keys using Moshi. fromJson walks
 * the object's members and matches each name against options. It decodes each value with the int
 * or string adapter and records in a bit mask which members appeared. Once the object ends, the
 * mask picks either the plain constructor or the Kotlin default-argument constructor, which is
 * found by reflection once and cached. toJson writes the same seven keys in a fixed order.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused", "DEPRECATION")
class GeoRegionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GeoRegion>() {
    /**
     * The position of each name is the index that selectName returns, so this order must match the
     * when branches in fromJson and the bit each branch clears.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "division", "region", "code",
        "country", "country_iso", "postal_code")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "division")

    @Volatile
    private var constructorRef: Constructor<GeoRegion>? = null

    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("GeoRegion").append(')')
    }

    override fun fromJson(reader: JsonReader): GeoRegion {
        var id: Int? = null
        var division: String? = null
        var region: String? = null
        var code: String? = null
        var country: String? = null
        var countryIso: String? = null
        var postalCode: String? = null
        // Starts with every bit set. Reading a member clears its bit even when the JSON value is
        // null, so an explicit null is passed through rather than replaced by a default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (0xffffffff.toInt() xor (1 shl 0))
                }
                1 -> {
                    division = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0xffffffff.toInt() xor (1 shl 1))
                }
                2 -> {
                    region = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0xffffffff.toInt() xor (1 shl 2))
                }
                3 -> {
                    code = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0xffffffff.toInt() xor (1 shl 3))
                }
                4 -> {
                    country = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0xffffffff.toInt() xor (1 shl 4))
                }
                5 -> {
                    countryIso = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0xffffffff.toInt() xor (1 shl 5))
                }
                6 -> {
                    postalCode = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0xffffffff.toInt() xor (1 shl 6))
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffff80 means bits 0 to 6 are all cleared, so all seven members were present and the
        // plain constructor is enough.
        return if (mask0 == 0xffffff80.toInt()) {
            GeoRegion(
                id,
                division,
                region,
                code,
                country,
                countryIso,
                postalCode
            )
        } else {
            // This constructor takes the seven values plus the mask and a marker, and each set bit
            // selects that parameter's default. For example, an object with only id and region
            // clears bits 0 and 2, giving 0xfffffffa, so the other five come from defaults.
            val localConstructor: Constructor<GeoRegion> = constructorRef ?:
            GeoRegion::class.java.getDeclaredConstructor(Int::class.javaObjectType,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            localConstructor.newInstance(
                id,
                division,
                region,
                code,
                country,
                countryIso,
                postalCode,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: GeoRegion?) {
        if (value == null) {
            // A null root value is rejected rather than written; callers that need null output
            // must wrap the adapter with nullSafe.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableIntAdapter.toJson(writer, value.id)
        writer.name("division")
        nullableStringAdapter.toJson(writer, value.division)
        writer.name("region")
        nullableStringAdapter.toJson(writer, value.region)
        writer.name("code")
        nullableStringAdapter.toJson(writer, value.code)
        writer.name("country")
        nullableStringAdapter.toJson(writer, value.country)
        writer.name("country_iso")
        nullableStringAdapter.toJson(writer, value.countryIso)
        writer.name("postal_code")
        nullableStringAdapter.toJson(writer, value.postalCode)
        writer.endObject()
    }
}
