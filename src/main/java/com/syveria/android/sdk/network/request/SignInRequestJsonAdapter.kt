/*
 * Converts SignInRequest to and from JSON, where x_syveria_id, app_platform, app_version_code,
 * app_version and device are required and token is nullable and may be left out. fromJson collects
 * values into locals and records in a bitmask whether token was seen. It then builds the object
 * through the plain constructor, or, when token is absent, through a constructor found by
 * reflection that applies token's declared default. That reflected constructor is cached after its
 * first lookup.
 */
package com.syveria.android.sdk.network.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SignInRequestJsonAdapter(
   moshi: Moshi
) : JsonAdapter<SignInRequest>() {

   /**
    * The order fixes the indices 0 to 5 used in fromJson; JSON keys are snake_case, while every
    * property except x_syveria_id is camelCase.
    */
   private val options: JsonReader.Options = JsonReader.Options.of(
         "x_syveria_id", "app_platform", "app_version_code", "app_version", "token", "device"
   )

   private val stringAdapter: JsonAdapter<String> =
         moshi.adapter(String::class.java, emptySet(), "x_syveria_id")

   private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(),
         "appVersionCode")

   private val nullableStringAdapter: JsonAdapter<String?> =
         moshi.adapter(String::class.java, emptySet(), "token")

   private val deviceRequestAdapter: JsonAdapter<DeviceRequest> =
         moshi.adapter(DeviceRequest::class.java, emptySet(), "device")

   @Volatile
   private var constructorRef: Constructor<SignInRequest>? = null

   override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("SignInRequest").append(')')
   }

   override fun fromJson(reader: JsonReader): SignInRequest {
      // Bit 4 is cleared once "token" is read; a set bit means its default value is used.
      var mask0 = -1
      reader.beginObject()
      var x_syveria_id: String? = null
      var appPlatform: String? = null
      var appVersionCode: Int? = null
      var appVersion: String? = null
      var token: String? = null
      var device: DeviceRequest? = null
      while (reader.hasNext()) {
         when (reader.selectName(options)) {
            -1 -> {
               reader.skipName()
               reader.skipValue()
            }
            // A JSON null for a required field fails at once through Util.unexpectedNull, naming
            // both property and key; a key that never appears is caught after the loop by
            // Util.missingProperty.
            0 -> x_syveria_id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("x_syveria_id",
                  "x_syveria_id", reader)
            1 -> appPlatform = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appPlatform",
                  "app_platform", reader)
            2 -> appVersionCode = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appVersionCode",
                  "app_version_code", reader)
            3 -> appVersion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appVersion",
                  "app_version", reader)
            4 -> {
               // token accepts null, so even "token": null counts as present and clears bit 4
               // below.
               token = nullableStringAdapter.fromJson(reader)
               mask0 = mask0 and 0x10.inv()
            }
            5 -> device = deviceRequestAdapter.fromJson(reader) ?: throw Util.unexpectedNull("device",
                  "device", reader)
         }
      }
      reader.endObject()
      // With "token" present, mask0 becomes -1 and not 0x10, which is 0xFFFFFFEF and equals
      // 0x10.inv(), so the plain constructor is used. Without it, mask0 stays -1 and control falls
      // through to the reflective path.
      if (mask0 == 0x10.inv()) {
         return SignInRequest(x_syveria_id = x_syveria_id ?: throw Util.missingProperty("x_syveria_id",
               "x_syveria_id", reader), appPlatform = appPlatform ?: throw Util.missingProperty("appPlatform",
               "app_platform", reader), appVersionCode = appVersionCode ?: throw Util.missingProperty(
               "appVersionCode", "app_version_code", reader),
               appVersion = appVersion ?: throw Util.missingProperty("appVersion", "app_version", reader),
               token = token, device = device ?: throw Util.missingProperty("device", "device", reader)
         )
      }
      // The signature is the six properties followed by an Int bitmask and
      // Util.DEFAULT_CONSTRUCTOR_MARKER. Passing mask0 with bit 4 set makes that constructor use
      // token's declared default instead of the null passed here.
      val localConstructor: Constructor<SignInRequest> = this.constructorRef
            ?: SignInRequest::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                  Int::class.javaPrimitiveType, String::class.java, String::class.java,
                  DeviceRequest::class.java, Int::class.javaPrimitiveType,
                  Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
            x_syveria_id ?: throw Util.missingProperty("x_syveria_id", "x_syveria_id", reader),
            appPlatform ?: throw Util.missingProperty("appPlatform", "app_platform", reader),
            appVersionCode ?: throw Util.missingProperty("appVersionCode", "app_version_code", reader),
            appVersion ?: throw Util.missingProperty("appVersion", "app_version", reader),
            token,
            device ?: throw Util.missingProperty("device", "device", reader),
            mask0,
            null
      )
   }

   /**
    * All six keys are written in a fixed order; a null token is handed to the writer, which emits
    * or drops it according to serializeNulls.
    */
   override fun toJson(writer: JsonWriter, value: SignInRequest?) {
      if (value == null) {
         throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("x_syveria_id")
      stringAdapter.toJson(writer, value.x_syveria_id)
      writer.name("app_platform")
      stringAdapter.toJson(writer, value.appPlatform)
      writer.name("app_version_code")
      intAdapter.toJson(writer, value.appVersionCode)
      writer.name("app_version")
      stringAdapter.toJson(writer, value.appVersion)
      writer.name("token")
      nullableStringAdapter.toJson(writer, value.token)
      writer.name("device")
      deviceRequestAdapter.toJson(writer, value.device)
      writer.endObject()
   }
}
