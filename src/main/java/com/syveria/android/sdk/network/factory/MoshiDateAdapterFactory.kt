package com.syveria.android.sdk.network.factory

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The Date adapter of the OMS clients (added with Moshi.Builder().add(Date::class.java, ...)).
 * Reads ISO-8601 times with or without milliseconds and with "Z" or an offset
 * ("2024-07-20T07:45:00Z", "2024-07-20T07:45:00.000+05:30"), "yyyy-MM-dd HH:mm:ss" (UTC), and epoch
 * milliseconds; writes ISO-8601 in UTC. A JSON null stays null.
 */
class MoshiDateAdapterFactory : JsonAdapter<Date>() {

    private val patterns = listOf("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd HH:mm:ss")

    private fun format(pattern: String) = SimpleDateFormat(pattern, Locale.US).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }

    override fun fromJson(reader: JsonReader): Date? {
        return when (reader.peek()) {
            JsonReader.Token.NULL -> reader.nextNull()
            JsonReader.Token.NUMBER -> Date(reader.nextLong())
            else -> {
                val text = reader.nextString()
                patterns.firstNotNullOfOrNull { pattern ->
                    try { format(pattern).parse(text) } catch (ex: ParseException) { null }
                } ?: throw JsonDataException("Not a date: $text at ${reader.path}")
            }
        }
    }

    override fun toJson(writer: JsonWriter, value: Date?) {
        if (value == null) writer.nullValue() else writer.value(format(patterns[1]).format(value))
    }
}
