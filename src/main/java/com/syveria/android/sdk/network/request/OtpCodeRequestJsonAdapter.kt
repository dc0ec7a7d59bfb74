/*
 * Converts OtpCodeRequest objects to and from JSON with Moshi, using the same scheme as the login
 * adapter. fromJson collects device, otp_code_token, scope and code in any order. It records in a
 * bitmask whether the single defaulted field, otp_code_token, appeared, and picks the direct or
 * reflective constructor to match. toJson writes the four keys in a fixed order, and the lazily
 * cached reflective constructor is the only state kept between calls.
 */
package com.syveria.android.sdk.network.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class OtpCodeRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<OtpCodeRequest>() {
  /**
   * Indices 0 to 3 in this list match the when branches in fromJson, so reordering keys here means
   * reordering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("device", "otp_code_token",
      "scope", "code")

  private val deviceRequestAdapter: JsonAdapter<DeviceRequest> = moshi.adapter(DeviceRequest::class.java,
      emptySet(), "device")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "otpCodeToken")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "scope")

  @Volatile
  private var constructorRef: Constructor<OtpCodeRequest>? = null

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("OtpCodeRequest").append(')') }

  override fun fromJson(reader: JsonReader): OtpCodeRequest {
    var device: DeviceRequest? = null
    var otpCodeToken: String? = null
    var scope: String? = null
    var code: String? = null
    // Only bit 1 (otpCodeToken, parameter index 1) is used; it stays set when the key is absent,
    // so the constructor applies the default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // device, scope and code reject an explicit JSON null here; a missing key fails only after
        // the whole object has been read.
        0 -> device = deviceRequestAdapter.fromJson(reader) ?: throw Util.unexpectedNull("device",
            "device", reader)
        1 -> {
          otpCodeToken = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> scope = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scope", "scope",
            reader)
        3 -> code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffd is -1 with bit 1 cleared, meaning otp_code_token was present, even as null; if it
    // was absent, the mask stays -1 and the reflective constructor fills in its default.
    return if (mask0 == 0xfffffffd.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      OtpCodeRequest(
          device = device ?: throw Util.missingProperty("device", "device", reader),
          otpCodeToken = otpCodeToken,
          scope = scope ?: throw Util.missingProperty("scope", "scope", reader),
          code = code ?: throw Util.missingProperty("code", "code", reader)
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST") val localConstructor = this.constructorRef ?:
          OtpCodeRequest::class.java.getDeclaredConstructor(
          DeviceRequest::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.constructorRef = it }
      // Arguments follow the declared parameter order, then the mask, then the null marker that
      // the synthetic constructor signature requires.
      localConstructor.newInstance(
          device ?: throw Util.missingProperty("device", "device", reader),
          otpCodeToken,
          scope ?: throw Util.missingProperty("scope", "scope", reader),
          code ?: throw Util.missingProperty("code", "code", reader),
          mask0,
          /*DefaultConstructorMarker*/null
      )
    }
  }

  /**
   * Null values throw rather than being written as JSON null; wrap the adapter with nullSafe to
   * allow them.
   */
  override fun toJson(writer: JsonWriter, value_: OtpCodeRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("device")
    deviceRequestAdapter.toJson(writer, value_.device)
    writer.name("otp_code_token")
    nullableStringAdapter.toJson(writer, value_.otpCodeToken)
    writer.name("scope")
    stringAdapter.toJson(writer, value_.scope)
    writer.name("code")
    stringAdapter.toJson(writer, value_.code)
    writer.endObject()
  }
}
