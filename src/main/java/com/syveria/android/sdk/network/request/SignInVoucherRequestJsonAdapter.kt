/*
 * Converts SignInVoucherRequest to and from a JSON object with six required keys. fromJson matches
 * each key by its index in options, decodes the value with the adapter for its type, and builds
 * the request only after the object closes. toJson writes the same six keys in the same order. The
 * string, int and device adapters are fetched from Moshi once, at construction, and both
 * directions share them.
 */
package com.syveria.android.sdk.network.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SignInVoucherRequestJsonAdapter(moshi: Moshi) : JsonAdapter<SignInVoucherRequest>() {
  /**
   * The order of keys here fixes the indexes that the when branches in fromJson match, so
   * reordering or inserting a key means renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("x_syveria_id", 
      "app_platform", "app_version_code", "app_version", "voucher_code", "device")
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), 
      "x_syveria_id")
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), 
      "appVersionCode")
  private val deviceRequestAdapter: JsonAdapter<DeviceRequest> =
      moshi.adapter(DeviceRequest::class.java, emptySet(), "device")

  /**
   * Capacity 42 is the exact output length: 21 characters for the prefix, 20 for the class name
   * and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("SignInVoucherRequest").append(')') 
  }

  override fun fromJson(reader: JsonReader): SignInVoucherRequest {
    var x_syveria_id: String? = null
    var appPlatform: String? = null
    var appVersionCode: Int? = null
    var appVersion: String? = null
    var voucher_code: String? = null
    var device: DeviceRequest? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for any field throws at once, and a repeated key overwrites the earlier
        // value.
        0 -> x_syveria_id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("x_syveria_id", "x_syveria_id", reader)
        1 -> appPlatform = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appPlatform", "app_platform", reader)
        2 -> appVersionCode = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appVersionCode", "app_version_code", reader)
        3 -> appVersion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appVersion", "app_version", reader)
        4 -> voucher_code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("voucher_code", "voucher_code", reader)
        5 -> device = deviceRequestAdapter.fromJson(reader) ?: throw Util.unexpectedNull("device", "device", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared throws missingProperty. Keys are checked in argument order, so
    // only the first absent one is reported.
    return SignInVoucherRequest(
        x_syveria_id = x_syveria_id ?: throw Util.missingProperty("x_syveria_id", 
            "x_syveria_id", reader),
        appPlatform = appPlatform ?: throw Util.missingProperty("appPlatform", "app_platform", 
            reader),
        appVersionCode = appVersionCode ?: throw Util.missingProperty("appVersionCode",
            "app_version_code", reader),
        appVersion = appVersion ?: throw Util.missingProperty("appVersion", "app_version", 
            reader),
        voucher_code = voucher_code ?: throw Util.missingProperty("voucher_code", 
            "voucher_code", reader),
        device = device ?: throw Util.missingProperty("device", "device", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: SignInVoucherRequest?) {
    // Null is rejected rather than written, so callers that may pass null need the nullSafe
    // wrapper.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("x_syveria_id")
    stringAdapter.toJson(writer, value_.x_syveria_id)
    writer.name("app_platform")
    stringAdapter.toJson(writer, value_.appPlatform)
    writer.name("app_version_code")
    intAdapter.toJson(writer, value_.appVersionCode)
    writer.name("app_version")
    stringAdapter.toJson(writer, value_.appVersion)
    writer.name("voucher_code")
    stringAdapter.toJson(writer, value_.voucher_code)
    writer.name("device")
    deviceRequestAdapter.toJson(writer, value_.device)
    writer.endObject()
  }
}
