/*
 * Converts a FilterResponse to and from a JSON object with the keys languages, ratings, countries
 * and years, each holding a nullable list. Four list adapters are fetched once from the supplied
 * Moshi in the constructor and reused by fromJson and toJson, which only add the object framing
 * and key matching around them.
 */
package com.syveria.android.sdk.network

import com.syveria.android.sdk.model.LanguageModel
import com.syveria.android.sdk.model.MediaCountry
import com.syveria.android.sdk.model.NameValueModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class FilterResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FilterResponse>() {
    /**
     * The order matters: selectName returns the matched key's position in this list, so the
     * branches 0 to 3 in fromJson must stay aligned with it, and any unlisted key yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("languages",
        "ratings", "countries", "years")

    /**
     * The last argument is the property name Moshi uses when reporting errors from this adapter;
     * the other list adapters follow the same pattern.
     */
    private val nullableListOfLanguageModelAdapter: JsonAdapter<List<LanguageModel>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, LanguageModel::class.java),
        emptySet(), "languages")

    private val nullableListOfNameValueModelAdapter: JsonAdapter<List<NameValueModel>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, NameValueModel::class.java),
        emptySet(), "ratings")

    private val nullableListOfMediaCountryAdapter: JsonAdapter<List<MediaCountry>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, MediaCountry::class.java),
        emptySet(), "countries")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(), "years")

    override fun toString(): String = "GeneratedJsonAdapter(FilterResponse)"

    override fun fromJson(reader: JsonReader): FilterResponse {
        // Every field starts as null, so a key absent from the JSON reaches the constructor as
        // null; a key repeated in the input keeps its last value.
        var languages: List<LanguageModel>? = null
        var ratings: List<NameValueModel>? = null
        var countries: List<MediaCountry>? = null
        var years: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> languages = nullableListOfLanguageModelAdapter.fromJson(reader)
                1 -> ratings = nullableListOfNameValueModelAdapter.fromJson(reader)
                2 -> countries = nullableListOfMediaCountryAdapter.fromJson(reader)
                3 -> years = nullableListOfStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return FilterResponse(
            languages = languages,
            ratings = ratings,
            countries = countries,
            years = years
        )
    }

    /**
     * Keys are always written in this fixed order, whatever order they were read in, and each
     * list, null included, is passed unchanged to its adapter.
     */
    override fun toJson(writer: JsonWriter, value_: FilterResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("languages")
        nullableListOfLanguageModelAdapter.toJson(writer, value_.languages)
        writer.name("ratings")
        nullableListOfNameValueModelAdapter.toJson(writer, value_.ratings)
        writer.name("countries")
        nullableListOfMediaCountryAdapter.toJson(writer, value_.countries)
        writer.name("years")
        nullableListOfStringAdapter.toJson(writer, value_.years)
        writer.endObject()
    }
}
