/*
 * Converts SignupSubscriber to and from a JSON object with the keys first_name, middle_name,
 * last_name, genre and age, all nullable strings. Reading stores each matched value in a local and
 * builds the object after the closing brace. Writing emits all five keys in a fixed order. One
 * string adapter from the supplied Moshi instance handles every field.
 */
package com.syveria.android.sdk.network.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SignupSubscriberJsonAdapter(moshi: Moshi) : JsonAdapter<SignupSubscriber>() {

    /**
     * The index of each name here is what selectName returns. If a name is moved, the numbered
     * branches in fromJson must be renumbered too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("first_name", "middle_name",
            "last_name", "genre", "age")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "firstName")

    override fun toString(): String = buildString(38) { append("GeneratedJsonAdapter(SignupSubscriber)") }

    override fun fromJson(reader: JsonReader): SignupSubscriber {
        var firstName: String? = null
        var middleName: String? = null
        var lastName: String? = null
        var genre: String? = null
        var age: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value. An unknown key gives -1, and its name
            // and value are skipped, so extra fields do not fail parsing.
            when (reader.selectName(options)) {
                0 -> firstName = nullableStringAdapter.fromJson(reader)
                1 -> middleName = nullableStringAdapter.fromJson(reader)
                2 -> lastName = nullableStringAdapter.fromJson(reader)
                3 -> genre = nullableStringAdapter.fromJson(reader)
                4 -> age = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared and a key sent as JSON null both reach the constructor as
        // null.
        return SignupSubscriber(
            firstName = firstName,
            middleName = middleName,
            lastName = lastName,
            genre = genre,
            age = age
        )
    }

    override fun toJson(writer: JsonWriter, value: SignupSubscriber?) {
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("first_name")
        nullableStringAdapter.toJson(writer, value.firstName)

        writer.name("middle_name")
        nullableStringAdapter.toJson(writer, value.middleName)

        writer.name("last_name")
        nullableStringAdapter.toJson(writer, value.lastName)

        writer.name("genre")
        nullableStringAdapter.toJson(writer, value.genre)

        writer.name("age")
        nullableStringAdapter.toJson(writer, value.age)

        writer.endObject()
    }
}
