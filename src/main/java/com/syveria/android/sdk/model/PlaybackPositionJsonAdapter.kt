/*
 * Reads and writes the JSON object for PlaybackPosition with Moshi. fromJson builds the object
 * from the two nullable longs, then sets isSelected only if that key appeared. An absent key
 * therefore keeps whatever value the class gives it at construction. No bitmask or reflection is
 * involved.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JsonAdapter for [PlaybackPosition].
 */
class PlaybackPositionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PlaybackPosition>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "resume_position",
            "duration",
            "isSelected"
        )

    /**
     * The boxed Long type lets a JSON null come back as null, and it is stored that way for both
     * resume_position and duration.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(
            Long::class.javaObjectType,
            emptySet(),
            "resume_position"
        )

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(
            Boolean::class.javaPrimitiveType!!,
            emptySet(),
            "isSelected"
        )

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(")
        append("PlaybackPosition")
        append(")")
    }

    override fun fromJson(reader: JsonReader): PlaybackPosition {

        reader.beginObject()

        var resumePosition: Long? = null
        var duration: Long? = null
        var isSelected: Boolean? = null

        while (reader.hasNext()) {

            when (reader.selectName(options)) {

                0 -> resumePosition = nullableLongAdapter.fromJson(reader)

                1 -> duration = nullableLongAdapter.fromJson(reader)

                // isSelected may be absent but not null: a null result is rejected here.
                2 -> isSelected = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("isSelected", "isSelected", reader)

                else -> {
                    // Unknown names are not consumed by selectName, so both the name and its value
                    // are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        return PlaybackPosition(
            resume_position = resumePosition,
            duration = duration
        ).apply {

            // The local is non-null only when the key was read, because a null value throws during
            // the loop.
            if (isSelected != null) {
                this.isSelected = isSelected
            }

        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: PlaybackPosition?
    ) {

        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }

        writer.beginObject()

        writer.name("resume_position")
        nullableLongAdapter.toJson(writer, value.resume_position)

        writer.name("duration")
        nullableLongAdapter.toJson(writer, value.duration)

        // isSelected is written unconditionally, so a value that was absent on input appears
        // explicitly in the output.
        writer.name("isSelected")
        booleanAdapter.toJson(writer, value.isSelected)

        writer.endObject()
    }
}
