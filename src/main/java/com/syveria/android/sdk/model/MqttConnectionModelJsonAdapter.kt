/*
 * Converts MqttConnectionModel to and from a JSON object with four keys, host, port, username and
 * password, all required and non-null. fromJson collects values in any order and skips unknown
 * keys. Only after the object closes does it check that each key was seen, so a missing key fails
 * with Util.missingProperty while an explicit null fails earlier with Util.unexpectedNull. toJson
 * writes the same four keys in fixed order.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MqttConnectionModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MqttConnectionModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("host", "port", "username",
      "password")

  /**
   * Shared by host, username and password, all of which reject JSON null.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "host")

  /**
   * Non-null, so a JSON null for port throws instead of leaving it unset.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "port")

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("MqttConnectionModel").append(')') }

  override fun fromJson(reader: JsonReader): MqttConnectionModel {
    reader.beginObject()
    var host: String? = null
    var port: Int? = null
    var username: String? = null
    var password: String? = null
    // A key seen twice keeps its last value.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> host = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("host", "host", reader)
        1 -> port = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("port", "port", reader)
        2 -> username = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("username", "username",
            reader)
        3 -> password = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("password", "password",
            reader)
      }
    }
    reader.endObject()
    // Each elvis throws if its key never appeared; they run in argument order, so the first
    // missing key in host, port, username, password is the one reported.
    return MqttConnectionModel(
        host ?: throw Util.missingProperty("host", "host", reader),
        port ?: throw Util.missingProperty("port", "port", reader),
        username ?: throw Util.missingProperty("username", "username", reader),
        password ?: throw Util.missingProperty("password", "password", reader)
    )
  }

  /**
   * A null model throws rather than being written as JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: MqttConnectionModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("host")
    stringAdapter.toJson(writer, value_.host)
    writer.name("port")
    intAdapter.toJson(writer, value_.port)
    writer.name("username")
    stringAdapter.toJson(writer, value_.username)
    writer.name("password")
    stringAdapter.toJson(writer, value_.password)
    writer.endObject()
  }
}
