/*
 * Converts EpgChannelProgramRecord to and from a JSON object whose single key, channel_id, fills
 * the id property. A null for that key is rejected. A missing key falls back to the class's
 * default through a cached reflective constructor.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EpgChannelProgramRecordJsonAdapter(
    moshi: Moshi
) : JsonAdapter<EpgChannelProgramRecord>() {
    private val options: JsonReader.Options = JsonReader.Options.of("channel_id")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

    @Volatile
    private var constructorRef: Constructor<EpgChannelProgramRecord>? = null

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("EpgChannelProgramRecord").append(')')
    }

    override fun fromJson(reader: JsonReader): EpgChannelProgramRecord {
        var mask0 = -1
        // Starts at 0 only to fill the primitive slot if the key never appears; in that case bit 0
        // stays set and the constructor ignores this value.
        var id: Long? = 0
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A null result is raised as an error naming both the property id and the key
                    // channel_id.
                    id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
                            "channel_id", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Equal only when channel_id was read. For example, an empty object {} leaves mask at -1
        // and takes the else branch.
        if (mask0 == 0xfffffffe.toInt()) {
            return EpgChannelProgramRecord(
                    id = id!!)
        } else {
            val localConstructor: Constructor<EpgChannelProgramRecord> =
                    this.constructorRef ?:
                    EpgChannelProgramRecord::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                                this.constructorRef = it
                            }
            return localConstructor.newInstance(id, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: EpgChannelProgramRecord?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("channel_id")
        // id is written under channel_id, matching the key that fromJson reads it from.
        longAdapter.toJson(writer, value_.id)
        writer.endObject()
    }
}
