/*
 * Converts SignUrlResponse to and from a JSON object for Moshi. fromJson matches each key against
 * options, decodes known values with per-type delegate adapters, skips unknown keys, and records
 * in a bit mask which defaulted fields appeared. If all of them appeared, it calls the primary
 * constructor; otherwise it reflectively calls the synthetic defaults constructor, cached in
 * constructorRef. toJson writes all five keys in a fixed order.
 */
package com.syveria.android.sdk.network.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class SignUrlResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SignUrlResponse>() {
  /**
   * Index order matches the when branches in fromJson, from 0 for status through 4 for params;
   * selectName returns -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("status", "message", "url",
      "appends", "params")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "status")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "message")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "url")

  private val nullableMapOfStringNullableStringAdapter: JsonAdapter<Map<String, String?>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      String::class.javaObjectType), emptySet(), "params")

  /**
   * Filled on the first reflective lookup; two racing threads would both look it up and store the
   * same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<SignUrlResponse>? = null

  override fun toString(): String = "GeneratedJsonAdapter(SignUrlResponse)"

  override fun fromJson(reader: JsonReader): SignUrlResponse {
    var status: Boolean? = null
    var message: String? = null
    var url: String? = null
    var appends: String? = null
    var params: Map<String, String?>? = null
    // Starts as all ones; reading a defaulted property clears the bit at its constructor parameter
    // position, so url's bit 2 never changes.
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          status = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          message = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        // url has no default, so an explicit JSON null fails here rather than at construction.
        2 -> url = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("url", "url", reader)
        3 -> {
          appends = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          params = nullableMapOfStringNullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffe4 clears exactly bits 0, 1, 3 and 4, so it matches only when every defaulted field
    // was read. For example, a body with only url and status leaves the mask at 0xfffffffe, so the
    // reflective branch runs.
    return if (mask0 == 0xffffffe4.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      SignUrlResponse(
          status = status,
          message = message,
          url = url ?: throw Util.missingProperty("url", "url", reader),
          appends = appends,
          params = params
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<SignUrlResponse> = this.constructorRef ?:
          SignUrlResponse::class.java.getDeclaredConstructor(Boolean::class.javaObjectType,
          String::class.java, String::class.java, String::class.java, Map::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      // The mask tells the synthetic constructor which parameters take their defaults, and the
      // trailing null fills the marker slot; a missing url still fails before the call.
      localConstructor.newInstance(
          status,
          message,
          url ?: throw Util.missingProperty("url", "url", reader),
          appends,
          params,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: SignUrlResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    nullableBooleanAdapter.toJson(writer, value_.status)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.name("url")
    stringAdapter.toJson(writer, value_.url)
    writer.name("appends")
    nullableStringAdapter.toJson(writer, value_.appends)
    writer.name("params")
    nullableMapOfStringNullableStringAdapter.toJson(writer, value_.params)
    writer.endObject()
  }
}
