/*
 * Converts a team icon holding one optional url to and from a JSON object with Moshi, reading the
 * url key and skipping any other keys.
 */
package com.syveria.android.tv.presentation.soccer.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class SoccerTeamIconJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SoccerTeamIcon>() {
    private val options: JsonReader.Options = JsonReader.Options.of("url")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "url")

    /**
     * 36 is the label's exact length: 21 prefix characters, 14 for the type name and 1 for the
     * parenthesis.
     */
    public override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("SoccerTeamIcon").append(')')
    }

    public override fun fromJson(reader: JsonReader): SoccerTeamIcon {
        var url: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Returns 0 for url and -1 for any other key, which is then skipped name first and
            // value second.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> url = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // An empty object {} or a null url still yields an icon, with url null.
        return SoccerTeamIcon(url = url)
    }

    /**
     * A null icon throws here; callers that must write null need nullSafe().
     */
    public override fun toJson(writer: JsonWriter, value_: SoccerTeamIcon?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        nullableStringAdapter.toJson(writer, value_.url)
        writer.endObject()
    }
}
