/*
 * Converts EpgChannelProvider to and from a JSON object with the keys id, name and app_key. It
 * uses one Moshi adapter for the Long id and shares one nullable-string adapter between both text
 * fields. fromJson accepts the keys in any order and records in a bit mask whether id was seen. It
 * then calls either the plain constructor or a defaults constructor found by reflection and cached
 * in constructorRef. toJson writes the same three keys back in a fixed order.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JSON adapter for [EpgChannelProvider].
 *
 * Wire fields:
 *  - `id`     → [EpgChannelProvider.id]
 *  - `name`   → [EpgChannelProvider.name]
 *  - `app_key`→ [EpgChannelProvider.appKey]
 */
class EpgChannelProviderJsonAdapter(
    moshi: Moshi
) : JsonAdapter<EpgChannelProvider>() {

    /**
     * selectName returns a position in this list, so the branches 0, 1 and 2 in fromJson must stay
     * in step with this order.
     */
    private val options = JsonReader.Options.of("id", "name", "app_key")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")

    /**
     * Filled lazily by the first call that needs defaults; volatile so a constructor stored by one
     * thread is visible to the others.
     */
    @Volatile
    private var constructorRef: Constructor<EpgChannelProvider>? = null

    override fun fromJson(reader: JsonReader): EpgChannelProvider {
        var id: Long = 0L
        var name: String? = null
        var appKey: String? = null
        // Set bits mark constructor parameters that fall back to their defaults.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for id throws an error that names both the property and the key,
                    // instead of falling back to 0.
                    id = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("id", "id", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> name = nullableStringAdapter.fromJson(reader)
                2 -> appKey = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // -2 is every bit set except bit 0, which means id was read; otherwise id was absent and
        // the defaults constructor supplies it.
        if (mask0 == -2) {
            return EpgChannelProvider(id, name, appKey)
        }
        val localConstructor = this.constructorRef
            ?: EpgChannelProvider::class.java.getDeclaredConstructor(
                Long::class.javaPrimitiveType, String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The mask tells the defaults constructor which parameters take their declared defaults,
        // and the trailing null fills the marker parameter.
        return localConstructor.newInstance(id, name, appKey, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: EpgChannelProvider?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id"); longAdapter.toJson(writer, value.id)
        writer.name("name"); nullableStringAdapter.toJson(writer, value.name)
        writer.name("app_key"); nullableStringAdapter.toJson(writer, value.appKey)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(EpgChannelProvider)"
}
