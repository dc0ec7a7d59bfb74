/*
 * Converts soccer league objects to and from JSON objects with Moshi. fromJson gathers icon, name,
 * country and id as optional text, builds SoccerLeagueModel from them, then sets the two flags
 * only when they were read; toJson writes all six keys back in a fixed order. The options list and
 * the key names in toJson must stay in step.
 */
package com.syveria.android.tv.presentation.soccer.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class SoccerLeagueModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SoccerLeagueModel>() {
    /**
     * The when branches in fromJson depend on this order; the JSON key leagueid fills the id
     * property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("icon", "name", "country",
            "leagueid", "isFilterAll", "isSelected")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "icon")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "isFilterAll")

    /**
     * 39 is the label's exact length: 21 prefix characters, 17 for the type name and 1 for the
     * parenthesis.
     */
    public override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("SoccerLeagueModel").append(')')
    }

    public override fun fromJson(reader: JsonReader): SoccerLeagueModel {
        var icon: String? = null
        var name: String? = null
        var country: String? = null
        var id: String? = null
        var isFilterAll: Boolean? = null
        var isSelected: Boolean? = null
            reader.beginObject()
            while (reader.hasNext()) {
                // Unknown keys give -1 and are skipped, name first and then value; a repeated key
                // overwrites its earlier value.
                when (reader.selectName(options)) {
                    -1 -> {
                        // Unknown name, skip it.
                        reader.skipName()
                        reader.skipValue()
                    }
                    0 -> icon = nullableStringAdapter.fromJson(reader)
                    1 -> name = nullableStringAdapter.fromJson(reader)
                    2 -> country = nullableStringAdapter.fromJson(reader)
                    3 -> id = nullableStringAdapter.fromJson(reader)
                    // An explicit null for a flag throws, while a missing flag is tolerated.
                    4 -> isFilterAll = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isFilterAll",
                            "isFilterAll", reader)
                    5 -> isSelected = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isSelected",
                            "isSelected", reader)
                }
            }
            reader.endObject()
            // Every constructor field is optional, so an empty object {} still yields a model with
            // all four fields null.
            return SoccerLeagueModel(
                    icon = icon,
                    name = name,
                    country = country,
                    id = id
            ).apply {
                // A flag that was never read keeps whatever value the new model already holds.
                this.isFilterAll = isFilterAll ?: this.isFilterAll
                this.isSelected = isSelected ?: this.isSelected
            }
    }

    /**
     * Throws on a null model, so nullable values need nullSafe(); the id property goes out under
     * leagueid, the key fromJson reads.
     */
    public override fun toJson(writer: JsonWriter, value_: SoccerLeagueModel?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("icon")
        nullableStringAdapter.toJson(writer, value_.icon)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("country")
        nullableStringAdapter.toJson(writer, value_.country)
        writer.name("leagueid")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("isFilterAll")
        booleanAdapter.toJson(writer, value_.isFilterAll)
        writer.name("isSelected")
        booleanAdapter.toJson(writer, value_.isSelected)
        writer.endObject()
    }
}
