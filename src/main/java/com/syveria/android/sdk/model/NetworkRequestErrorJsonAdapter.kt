/*
 * Converts NetworkRequestError to and from a JSON object using Moshi. fromJson matches each key to
 * an index in options and hands the value to the adapter for that field's type. It records which
 * nullable keys were present, then starts from a default NetworkRequestError and overwrites only
 * the fields the JSON supplied. toJson always writes all eight keys in a fixed order, taking each
 * value straight from the object.
 */
package com.syveria.android.sdk.model

import android.graphics.drawable.Drawable

import com.google.gson.JsonObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class NetworkRequestErrorJsonAdapter(
  moshi: Moshi
) : JsonAdapter<NetworkRequestError>() {
  /**
   * The when branches in fromJson select fields by position in this list, so reordering names here
   * without matching the branches would store values in the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("data", "error_code",
      "httpResponseCode", "icon", "message", "tag", "throwable", "title")

  private val nullableJsonObjectAdapter: JsonAdapter<JsonObject?> =
      moshi.adapter(JsonObject::class.java, emptySet(), "data")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "errorCode")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "httpResponseCode")

  private val nullableDrawableAdapter: JsonAdapter<Drawable?> =
      moshi.adapter(Drawable::class.java, emptySet(), "icon")

  /**
   * Shared by message and title, which are both non-null strings.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "message")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "tag")

  private val nullableThrowableAdapter: JsonAdapter<Throwable?> =
      moshi.adapter(Throwable::class.java, emptySet(), "throwable")

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("NetworkRequestError").append(')') }

  override fun fromJson(reader: JsonReader): NetworkRequestError {
    var data: JsonObject? = null
    var errorCode: Int? = null
    var httpResponseCode: Int? = null
    var icon: Drawable? = null
    var message: String? = null
    var tag: String? = null
    var throwable: Throwable? = null
    var title: String? = null

    // These flags tell an absent key apart from an explicit null, so that a JSON null still clears
    // a nullable field while a missing key keeps the default.
    var `data$isSet` = false
    var `httpResponseCode$isSet` = false
    var `icon$isSet` = false
    var `tag$isSet` = false
    var `throwable$isSet` = false

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          data = nullableJsonObjectAdapter.fromJson(reader)
          `data$isSet` = true
        }
        1 -> {
          errorCode = intAdapter.fromJson(reader)
          // A null for a non-null field stops parsing with an error naming both the property and
          // its JSON key.
          if (errorCode == null) {
            throw Util.unexpectedNull("errorCode", "error_code", reader)
          }
        }
        2 -> {
          httpResponseCode = nullableIntAdapter.fromJson(reader)
          `httpResponseCode$isSet` = true
        }
        3 -> {
          icon = nullableDrawableAdapter.fromJson(reader)
          `icon$isSet` = true
        }
        4 -> {
          message = stringAdapter.fromJson(reader)
          if (message == null) {
            throw Util.unexpectedNull("message", "message", reader)
          }
        }
        5 -> {
          tag = nullableStringAdapter.fromJson(reader)
          `tag$isSet` = true
        }
        6 -> {
          throwable = nullableThrowableAdapter.fromJson(reader)
          `throwable$isSet` = true
        }
        7 -> {
          title = stringAdapter.fromJson(reader)
          if (title == null) {
            throw Util.unexpectedNull("title", "title", reader)
          }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For {"error_code":5,"tag":null}, the result has errorCode 5 and tag null, and every other
    // field keeps its default.
    return NetworkRequestError().apply {
      if (`data$isSet`) { this.data = data }
      // For non-null fields, null can only mean the key was absent, because an explicit null threw
      // above; the elvis therefore keeps the default.
      this.errorCode = errorCode ?: this.errorCode
      if (`httpResponseCode$isSet`) { this.httpResponseCode = httpResponseCode }
      if (`icon$isSet`) { this.icon = icon }
      this.message = message ?: this.message
      if (`tag$isSet`) { this.tag = tag }
      if (`throwable$isSet`) { this.throwable = throwable }
      this.title = title ?: this.title
    }
  }

  /**
   * A null top-level value throws here, so callers must wrap the adapter in nullSafe() to write
   * nullable values.
   */
  override fun toJson(writer: JsonWriter, value_: NetworkRequestError?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    nullableJsonObjectAdapter.toJson(writer, value_.data)
    writer.name("error_code")
    intAdapter.toJson(writer, value_.errorCode)
    writer.name("httpResponseCode")
    nullableIntAdapter.toJson(writer, value_.httpResponseCode)
    writer.name("icon")
    nullableDrawableAdapter.toJson(writer, value_.icon)
    writer.name("message")
    stringAdapter.toJson(writer, value_.message)
    writer.name("tag")
    nullableStringAdapter.toJson(writer, value_.tag)
    writer.name("throwable")
    nullableThrowableAdapter.toJson(writer, value_.throwable)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.endObject()
  }
}
