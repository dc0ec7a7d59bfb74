/*
 * Converts MediaPackage objects to and from JSON objects that have six string keys, each of which
 * may be null. fromJson reads the object key by key, matches each key against a prebuilt options
 * table and stores the value in a local variable, then builds the model once the object ends.
 * toJson writes the same six keys back in a fixed order. Both directions send every value through
 * one shared nullable String adapter taken from the Moshi instance.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MediaPackageJsonAdapter(moshi: Moshi) : JsonAdapter<MediaPackage>() {

    /**
     * Each key's position in this list is the branch number that selectName returns in fromJson,
     * so reordering the keys means renumbering the branches there.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "name_tr", "description",
        "description_tr", "code", "cost")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")

    override fun toString(): String = "GeneratedJsonAdapter(MediaPackage)"

    override fun fromJson(reader: JsonReader): MediaPackage {
        var name: String? = null
        var nameTr: String? = null
        var description: String? = null
        var descriptionTr: String? = null
        var code: String? = null
        var cost: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key not in options gives -1, and its name and value are skipped. A key absent from
            // the input leaves its field null, and a repeated key keeps the later value.
            when (reader.selectName(options)) {
                0 -> name = nullableStringAdapter.fromJson(reader)
                1 -> nameTr = nullableStringAdapter.fromJson(reader)
                2 -> description = nullableStringAdapter.fromJson(reader)
                3 -> descriptionTr = nullableStringAdapter.fromJson(reader)
                4 -> code = nullableStringAdapter.fromJson(reader)
                5 -> cost = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MediaPackage(
            name = name,
            nameTranslation = nameTr,
            description = description,
            descriptionTranslation = descriptionTr,
            code = code,
            cost = cost
        )
    }

    override fun toJson(writer: JsonWriter,
            value: MediaPackage?) {
        // A null model throws here instead of producing JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("name_tr")
        nullableStringAdapter.toJson(writer, value.nameTranslation)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("description_tr")
        nullableStringAdapter.toJson(writer, value.descriptionTranslation)
        writer.name("code")
        nullableStringAdapter.toJson(writer, value.code)
        writer.name("cost")
        nullableStringAdapter.toJson(writer, value.cost)
        writer.endObject()
    }
}
