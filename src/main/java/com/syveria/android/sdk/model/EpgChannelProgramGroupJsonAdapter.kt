/*
 * Converts EpgChannelProgramGroup to and from a JSON object holding an optional title and an
 * optional list of programmes. fromJson tracks in a bitmask which of the two keys appeared. It
 * uses the plain constructor only when both did, and otherwise goes through a cached reflective
 * defaults constructor. Each programme in the list is handled by the EpgChannelProgram adapter
 * that the Moshi instance supplies.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EpgChannelProgramGroupJsonAdapter(
    moshi: Moshi
) : JsonAdapter<EpgChannelProgramGroup>() {
    private val options: JsonReader.Options = JsonReader.Options.of("title",
            "programs")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "title")

    /**
     * Built for the parameterized type List<EpgChannelProgram>, so Moshi reads a JSON array and
     * converts each element with the programme adapter.
     */
    private val nullableListOfEpgChannelProgramAdapter:
            JsonAdapter<List<EpgChannelProgram>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
            EpgChannelProgram::class.java), emptySet(), "programs")

    @Volatile
    private var constructorRef: Constructor<EpgChannelProgramGroup>? = null

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("EpgChannelProgramGroup").append(')')
    }

    override fun fromJson(reader: JsonReader): EpgChannelProgramGroup {
        var mask0 = -1
        reader.beginObject()
        var title: String? = null
        var programs: List<EpgChannelProgram>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    programs = nullableListOfEpgChannelProgramAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both low bits cleared means both keys were read. Example: a body with only title leaves
        // mask 0xfffffffd, so programs takes its constructor default.
        if (mask0 == 0xfffffffc.toInt()) {
            return EpgChannelProgramGroup(
                    title = title,
                    programs = programs)
        } else {
            // The lookup runs once and is then stored in constructorRef; the int mask and a null
            // marker follow the two values.
            val localConstructor: Constructor<EpgChannelProgramGroup> =
                    this.constructorRef ?:
                    EpgChannelProgramGroup::class.java.getDeclaredConstructor(String::class.java,
                            List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                                this.constructorRef = it
                            }
            return localConstructor.newInstance(title, programs, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: EpgChannelProgramGroup?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Both keys are written on every call, with programs going through the list adapter.
        writer.beginObject()
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("programs")
        nullableListOfEpgChannelProgramAdapter.toJson(writer, value_.programs)
        writer.endObject()
    }
}
