/*
 * Reads and writes FilterObject as a JSON object with the keys id, name, categoryId, genreId, slug
 * and isSelected. fromJson records in a bit mask which of the five constructor parameters were
 * present. It calls the plain constructor when all were present, and otherwise uses a defaults
 * constructor found by reflection and cached in constructorRef. isSelected is applied afterwards
 * as a property and keeps the constructed value when its key is absent. toJson writes all six keys
 * in the same order.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JSON adapter for [FilterObject].
 */
class FilterObjectJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FilterObject>() {

    /**
     * The branch numbers in fromJson are positions in this list, so reordering it changes which
     * field each branch fills.
     */
    private val options = JsonReader.Options.of("id", "name", "categoryId", "genreId", "slug", "isSelected")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "isSelected")

    @Volatile
    private var constructorRef: Constructor<FilterObject>? = null

    override fun fromJson(reader: JsonReader): FilterObject {
        var id: Long = 0L
        var name: String? = null
        var categoryId: String? = null
        var genreId: String? = null
        var slug: String? = null
        var isSelected: Boolean? = null
        // Set bits mark constructor parameters that fall back to their defaults.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for id throws rather than leaving the 0 placeholder.
                    id = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("id", "id", reader)
                    mask0 = mask0 and 1.inv()
                }
                // The bit is cleared even when the JSON value is null, so an explicit null
                // replaces that parameter's default.
                1 -> { name = nullableStringAdapter.fromJson(reader); mask0 = mask0 and 0x2.inv() }
                2 -> { categoryId = nullableStringAdapter.fromJson(reader); mask0 = mask0 and 0x4.inv() }
                3 -> { genreId = nullableStringAdapter.fromJson(reader); mask0 = mask0 and 0x8.inv() }
                4 -> { slug = nullableStringAdapter.fromJson(reader); mask0 = mask0 and 0x10.inv() }
                // isSelected is non-null, so a JSON null throws instead of keeping the default.
                5 -> isSelected = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("isSelected", "isSelected", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // -32 has only bits 0 to 4 cleared. With just id and name present, mask0 is -1 with bits 0
        // and 1 cleared, which is -4, so the defaults constructor fills categoryId, genreId and
        // slug.
        val result = if (mask0 == -32) {
            FilterObject(id, name, categoryId, genreId, slug)
        } else {
            // The lookup happens once; later calls reuse the cached constructor, whose parameter
            // list ends with the int mask and the marker type.
            val localConstructor = this.constructorRef
                ?: FilterObject::class.java.getDeclaredConstructor(
                    Long::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java,
                    String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            localConstructor.newInstance(id, name, categoryId, genreId, slug, mask0, null)
        }
        // Keeps the instance's own isSelected when the key was missing from the JSON.
        result.isSelected = isSelected ?: result.isSelected

        return result
    }

    override fun toJson(writer: JsonWriter, value: FilterObject?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id");         longAdapter.toJson(writer, value.id)
        writer.name("name");       nullableStringAdapter.toJson(writer, value.name)
        writer.name("categoryId"); nullableStringAdapter.toJson(writer, value.categoryId)
        writer.name("genreId");    nullableStringAdapter.toJson(writer, value.genreId)
        writer.name("slug");       nullableStringAdapter.toJson(writer, value.slug)
        writer.name("isSelected"); booleanAdapter.toJson(writer, value.isSelected)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(FilterObject)"
}
