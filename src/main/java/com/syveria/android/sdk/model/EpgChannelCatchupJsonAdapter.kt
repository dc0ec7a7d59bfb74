/*
 * Converts EpgChannelCatchup to and from a JSON object using per-field Moshi adapters built once
 * from the Moshi instance passed in. fromJson reads keys in any order and clears one bit in a mask
 * for each of the seven constructor fields it finds. If every one was present, it calls the plain
 * constructor; otherwise it calls the defaults-taking constructor so missing fields get their
 * declared defaults. isSelected is not a constructor field and is assigned after construction.
 * toJson writes all eight keys in one fixed order.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JSON Adapter for EpgChannelCatchup
 */
class EpgChannelCatchupJsonAdapter(moshi: Moshi) : JsonAdapter<EpgChannelCatchup>() {
    @Volatile
    private var constructorRef: Constructor<EpgChannelCatchup>? = null

    /**
     * The order of these names is the contract with fromJson: selectName returns the index used by
     * each when branch, so reordering them would route values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "channel_id",
        "channel_name",
        "epg_id",
        "format",
        "call_letters",
        "recording",
        "recordings",
        "isSelected"
    )
    private val longAdapter = moshi.adapter<Long>(Long::class.javaPrimitiveType, emptySet(), "id")
    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "channelName")
    private val nullableEpgChannelProgramRecordAdapter =
        moshi.adapter<EpgChannelProgramRecord?>(EpgChannelProgramRecord::class.java, emptySet(), "recording")
    private val nullableListOfEpgChannelProgramRecordAdapter =
        moshi.adapter<List<EpgChannelProgramRecord>?>(
            Types.newParameterizedType(
                List::class.java, EpgChannelProgramRecord::class.java
            ), emptySet(), "recordings"
        )
    private val booleanAdapter =
        moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType, emptySet(), "isSelected")

    override fun toString(): String = "GeneratedJsonAdapter(EpgChannelCatchup)"

    /**
     * A key that appears twice is read twice and the later value wins, because each branch simply
     * overwrites its local.
     */
    override fun fromJson(reader: JsonReader): EpgChannelCatchup {
        // Starts at 0L rather than null, so id!! below cannot fail even when channel_id is absent;
        // in that case bit 0 stays set and the constructor applies the declared default instead of
        // this 0.
        var id: Long? = 0L
        reader.beginObject()
        // Starts with all bits set. Bit n (1, 2, 4 … 64) is cleared when the key for constructor
        // field n is read; a set bit means "use the default".
        var mask = -1
        var channelName: String? = null
        var epgId: String? = null
        var format: String? = null
        var callLetters: String? = null
        var recording: EpgChannelProgramRecord? = null
        var recordings: List<EpgChannelProgramRecord>? = null
        var isSelected: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys not in options, such as extra server fields, are skipped together with
                    // their values.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A JSON null for channel_id is rejected with a JsonDataException that names
                    // both the property and the JSON key.
                    id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "id", "channel_id", reader
                    )
                    mask = mask and 1.inv()
                }

                1 -> {
                    channelName = nullableStringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }

                2 -> {
                    epgId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }

                3 -> {
                    format = nullableStringAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }

                4 -> {
                    callLetters = nullableStringAdapter.fromJson(reader)
                    mask = mask and 16.inv()
                }

                5 -> {
                    recording = nullableEpgChannelProgramRecordAdapter.fromJson(reader)
                    mask = mask and 32.inv()
                }

                6 -> {
                    recordings = nullableListOfEpgChannelProgramRecordAdapter.fromJson(reader)
                    mask = mask and 64.inv()
                }

                // Has no mask bit because isSelected is not a constructor parameter; an explicit
                // null is an error rather than a request for the default.
                7 -> isSelected = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("isSelected", "isSelected", reader)
            }
        }
        reader.endObject()
        // -128 is -1 with the low seven bits cleared, so all seven fields were present. For
        // example, with only channel_id and channel_name the mask is -1 & ~1 & ~2 = -4, which
        // leaves bits 2–6 set, so epgId through recordings take their defaults.
        val localResult = if (mask == -128) EpgChannelCatchup(
            id!!, channelName, epgId, format, callLetters, recording, recordings
        ) else {
            // Constructor taking the defaults bitmask is looked up once and cached
            val localConstructor: Constructor<EpgChannelCatchup> = this.constructorRef
                ?: EpgChannelCatchup::class.java.getDeclaredConstructor(
                    Long::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    EpgChannelProgramRecord::class.java,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // The arguments follow the parameter types looked up above: the mask tells the
            // constructor which arguments to replace with defaults, and the trailing null fills
            // the marker parameter.
            localConstructor.newInstance(
                id,
                channelName,
                epgId,
                format,
                callLetters,
                recording,
                recordings,
                mask,
                null
            )
        }
        // When the key was missing, the instance keeps whatever value it was constructed with.
        localResult.isSelected = isSelected ?: localResult.isSelected
        return localResult
    }

    override fun toJson(writer: JsonWriter, value: EpgChannelCatchup?) {
        if (value == null) {
            // Nullability is left to a wrapping nullSafe() adapter; this adapter only handles
            // non-null values.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("channel_id")
        longAdapter.toJson(writer, value.id)
        writer.name("channel_name")
        nullableStringAdapter.toJson(writer, value.channelName)
        writer.name("epg_id")
        nullableStringAdapter.toJson(writer, value.epgId)
        writer.name("format")
        nullableStringAdapter.toJson(writer, value.format)
        writer.name("call_letters")
        nullableStringAdapter.toJson(writer, value.callLetters)
        writer.name("recording")
        nullableEpgChannelProgramRecordAdapter.toJson(writer, value.recording)
        writer.name("recordings")
        nullableListOfEpgChannelProgramRecordAdapter.toJson(writer, value.recordings)
        writer.name("isSelected")
        booleanAdapter.toJson(writer, value.isSelected)
        writer.endObject()
    }
}
