/*
 * Converts LoginRequest objects to and from JSON objects using Moshi, handing each field to a
 * string, int, nullable-string or DeviceRequest adapter taken from the Moshi instance at
 * construction. fromJson reads keys in any order into local variables. It tracks in a bitmask
 * which of the three defaulted fields (email, username, mobile_no) appeared, then calls either the
 * plain constructor or a reflective constructor that fills in defaults. toJson writes all nine
 * keys in a fixed order. The cached reflective constructor is the only state kept between calls.
 */
package com.syveria.android.sdk.network.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class LoginRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<LoginRequest>() {
  /**
   * Key order matters because selectName returns the index into this list, and the when branches
   * in fromJson depend on it; the mobile property is read and written under the key mobile_no.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("x_syveria_id",
      "app_platform", "app_version_code", "app_version", "email", "username", "mobile_no",
      "password", "device")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "x_syveria_id")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "appVersionCode")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "email")

  private val deviceRequestAdapter: JsonAdapter<DeviceRequest> = moshi.adapter(DeviceRequest::class.java,
      emptySet(), "device")

  /**
   * Looked up the first time a defaulted field is absent and reused afterward; Volatile makes the
   * stored reference visible to other threads, and a concurrent duplicate lookup only stores an
   * equivalent constructor.
   */
  @Volatile
  private var constructorRef: Constructor<LoginRequest>? = null

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("LoginRequest").append(')') }

  override fun fromJson(reader: JsonReader): LoginRequest {
    var x_syveria_id: String? = null
    var appPlatform: String? = null
    var appVersionCode: Int? = null
    var appVersion: String? = null
    var email: String? = null
    var username: String? = null
    var mobile: String? = null
    var password: String? = null
    var device: DeviceRequest? = null
    // A set bit n means constructor parameter n should take its default; the mask starts with all
    // bits set, and bits 4, 5 and 6 (email, username, mobile) are cleared when their keys appear.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A key present with JSON null for a non-null field fails here with unexpectedNull,
          // while an absent key is caught later by missingProperty.
          x_syveria_id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("x_syveria_id",
              "x_syveria_id", reader)
        }
        1 -> {
          appPlatform = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appPlatform",
              "app_platform", reader)
        }
        2 -> {
          appVersionCode = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appVersionCode",
              "app_version_code", reader)
        }
        3 -> {
          appVersion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appVersion",
              "app_version", reader)
        }
        4 -> {
          email = nullableStringAdapter.fromJson(reader)
          // The bit is cleared even when the value is JSON null, so an explicit null replaces the
          // default rather than falling back to it.
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          username = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          mobile = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          password = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("password",
              "password", reader)
        }
        8 -> device = deviceRequestAdapter.fromJson(reader) ?: throw Util.unexpectedNull("device",
            "device", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffff8f is -1 with bits 4, 5 and 6 cleared, meaning all three optional keys were present;
    // if only mobile_no is missing, the mask is 0xffffffbf and the reflective path runs instead.
    return if (mask0 == 0xffffff8f.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      LoginRequest(
          x_syveria_id = x_syveria_id ?: throw Util.missingProperty("x_syveria_id",
              "x_syveria_id", reader),
          appPlatform = appPlatform ?: throw Util.missingProperty("appPlatform", "app_platform",
              reader),
          appVersionCode = appVersionCode ?: throw Util.missingProperty("appVersionCode",
              "app_version_code", reader),
          appVersion = appVersion ?: throw Util.missingProperty("appVersion", "app_version",
              reader),
          email = email,
          username = username,
          mobile = mobile,
          password = password ?: throw Util.missingProperty("password", "password", reader),
          device = device ?: throw Util.missingProperty("device", "device", reader)
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST") val localConstructor = this.constructorRef ?:
          LoginRequest::class.java.getDeclaredConstructor(
          String::class.java,
          String::class.java,
          Int::class.javaPrimitiveType,
          String::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          DeviceRequest::class.java,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.constructorRef = it }
      // The mask is passed as the extra int argument so the constructor uses defaults for each
      // parameter whose bit is still set; required fields still throw here if their keys were
      // absent.
      localConstructor.newInstance(
          x_syveria_id ?: throw Util.missingProperty("x_syveria_id", "x_syveria_id", reader),
          appPlatform ?: throw Util.missingProperty("appPlatform", "app_platform", reader),
          appVersionCode ?: throw Util.missingProperty("appVersionCode", "app_version_code",
              reader),
          appVersion ?: throw Util.missingProperty("appVersion", "app_version", reader),
          email,
          username,
          mobile,
          password ?: throw Util.missingProperty("password", "password", reader),
          device ?: throw Util.missingProperty("device", "device", reader),
          mask0,
          /*DefaultConstructorMarker*/null
      )
    }
  }

  /**
   * A null input throws, so callers who need null support must wrap this adapter with nullSafe;
   * every key is written, and the nullable fields go through the nullable adapter.
   */
  override fun toJson(writer: JsonWriter, value_: LoginRequest?) {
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
    writer.name("email")
    nullableStringAdapter.toJson(writer, value_.email)
    writer.name("username")
    nullableStringAdapter.toJson(writer, value_.username)
    writer.name("mobile_no")
    nullableStringAdapter.toJson(writer, value_.mobile)
    writer.name("password")
    stringAdapter.toJson(writer, value_.password)
    writer.name("device")
    deviceRequestAdapter.toJson(writer, value_.device)
    writer.endObject()
  }
}
