/*
 * Converts SignupMeta to and from a JSON object with three optional string keys. An absent key and
 * a JSON null both leave the property null, unknown keys are skipped, and toJson writes all three
 * keys every time.
 */
package com.syveria.android.sdk.network.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SignupMetaJsonAdapter(moshi: Moshi) : JsonAdapter<SignupMeta>() {
  private val options: JsonReader.Options = JsonReader.Options.of("region", 
      "installation_address", "device_type")
  /**
   * One adapter serves all three keys, and its results are stored without any null check.
   */
  private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "region")

  /**
   * Capacity 32 is the exact output length: 21 characters for the prefix, 10 for the class name
   * and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("SignupMeta").append(')') 
  }

  override fun fromJson(reader: JsonReader): SignupMeta {
    var region: String? = null
    var installationAddress: String? = null
    var deviceType: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> region = nullableStringAdapter.fromJson(reader)
        1 -> installationAddress = nullableStringAdapter.fromJson(reader)
        2 -> deviceType = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Every argument is passed explicitly, so an absent key becomes null rather than any default
    // declared on SignupMeta.
    return SignupMeta(
        region = region,
        installationAddress = installationAddress,
        deviceType = deviceType
    )
  }

  override fun toJson(writer: JsonWriter, value_: SignupMeta?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("region")
    nullableStringAdapter.toJson(writer, value_.region)
    writer.name("installation_address")
    nullableStringAdapter.toJson(writer, value_.installationAddress)
    writer.name("device_type")
    nullableStringAdapter.toJson(writer, value_.deviceType)
    writer.endObject()
  }
}
