/*
 * Converts a device description between JSON and DeviceRequest, where only device is required and
 * the other seven string fields are optional. fromJson collects values by key position in options
 * and skips keys it does not know. It checks for device only once the object is closed. toJson
 * always writes all eight keys in the options order, passing nulls through the nullable adapter.
 */
package com.syveria.android.sdk.network.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class DeviceRequestJsonAdapter(
  moshi_: Moshi,
) : JsonAdapter<DeviceRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("device",
      "platform",
      "model",
      "model_localized",
      "device_id",
      "device_name",
      "system_version",
      "system_name")

  /**
   * stringAdapter and nullableStringAdapter are requested with the same String type. They differ
   * only in how callers treat a null result: for device it throws, for the others it is kept.
   */
  private val stringAdapter: JsonAdapter<String> = moshi_.adapter(String::class.java, emptySet(),
      "device")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi_.adapter(String::class.java,
      emptySet(), "platform")

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("DeviceRequest").append(')') }

  override fun fromJson(reader: JsonReader): DeviceRequest {
    var device: String? = null
    var platform: String? = null
    var model: String? = null
    var model_localized: String? = null
    var device_id: String? = null
    var device_name: String? = null
    var system_version: String? = null
    var system_name: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // device is the only field where a JSON null is an error; for example {"device": null}
        // fails here, while {"platform": null} just leaves platform null.
        0 -> device = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("device", "device", reader)
        1 -> platform = nullableStringAdapter.fromJson(reader)
        2 -> model = nullableStringAdapter.fromJson(reader)
        3 -> model_localized = nullableStringAdapter.fromJson(reader)
        4 -> device_id = nullableStringAdapter.fromJson(reader)
        5 -> device_name = nullableStringAdapter.fromJson(reader)
        6 -> system_version = nullableStringAdapter.fromJson(reader)
        7 -> system_name = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue also discards nested objects and arrays, so extra keys of any shape are
          // ignored.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For the seven optional fields an absent key and an explicit null give the same result, so
    // the object cannot tell them apart.
    return DeviceRequest(
        device = device ?: throw Util.missingProperty("device", "device", reader),
        platform = platform,
        model = model,
        model_localized = model_localized,
        device_id = device_id,
        device_name = device_name,
        system_version = system_version,
        system_name = system_name
    )
  }

  override fun toJson(writer: JsonWriter, value_: DeviceRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("device")
    stringAdapter.toJson(writer, value_.device)
    writer.name("platform")
    nullableStringAdapter.toJson(writer, value_.platform)
    writer.name("model")
    nullableStringAdapter.toJson(writer, value_.model)
    writer.name("model_localized")
    nullableStringAdapter.toJson(writer, value_.model_localized)
    writer.name("device_id")
    nullableStringAdapter.toJson(writer, value_.device_id)
    writer.name("device_name")
    nullableStringAdapter.toJson(writer, value_.device_name)
    writer.name("system_version")
    nullableStringAdapter.toJson(writer, value_.system_version)
    writer.name("system_name")
    nullableStringAdapter.toJson(writer, value_.system_name)
    writer.endObject()
  }
}
