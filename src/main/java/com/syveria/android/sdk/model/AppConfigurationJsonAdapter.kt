/*
 * Reads and writes AppConfiguration as a JSON object through Moshi. fromJson copies each of the
 * six known values into a local and records in a bitmask which names appeared. It then calls the
 * primary constructor if all six appeared, or otherwise a reflective constructor that lets absent
 * parameters keep their declared defaults. toJson writes the six names back in a fixed order. The
 * member adapters and the cached constructor belong to the adapter instance and are reused on
 * every call.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AppConfigurationJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AppConfiguration>() {
  /**
   * The position in this list is the number selectName returns, so it must match the when branches
   * and the mask bits: index n clears bit n.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("app_key", "tenant_id", "country",
      "locale", "meta", "identifier")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "key")

  private val nullableAppMetaConfigurationAdapter: JsonAdapter<AppMetaConfiguration?> =
      moshi.adapter(AppMetaConfiguration::class.java, emptySet(), "meta")

  /**
   * Looked up on the first payload that lacks a name, then kept; volatile so other threads see the
   * stored reference.
   */
  @Volatile
  private var constructorRef: Constructor<AppConfiguration>? = null

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("AppConfiguration").append(')') }

  override fun fromJson(reader: JsonReader): AppConfiguration {
    var key: String? = null
    var tenantId: String? = null
    var country: String? = null
    var locale: String? = null
    var meta: AppMetaConfiguration? = null
    var identifier: String? = null
    // Starts with every bit set. Each name read clears its bit, even when the value is JSON null,
    // so an explicit null replaces the default.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          key = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          tenantId = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          country = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          locale = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
          meta = nullableAppMetaConfigurationAdapter.fromJson(reader)
          mask = mask and 0xffffffef.toInt()
        }
        5 -> {
          identifier = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffffffdf.toInt()
        }
        -1 -> {
          // Unknown names give -1 and are skipped along with their values, so extra fields do not
          // stop parsing.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffc0 has bits 0 to 5 clear, meaning every name appeared and no default is needed.
    if (mask == 0xffffffc0.toInt()) {
      return AppConfiguration(key, tenantId, country, locale, meta, identifier)
    }
    val localConstructor: Constructor<AppConfiguration>? = this.constructorRef
    val constructorToUse =
        if (localConstructor == null) {
      // This is the Kotlin defaults constructor: the six parameter types, then an int mask and a
      // marker. Example: a payload with only app_key and country gives mask 0xfffffffa. Bits 1, 3,
      // 4 and 5 stay set, so tenantId, locale, meta and identifier take their defaults.
      val newConstructor: Constructor<AppConfiguration> = AppConfiguration::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, AppMetaConfiguration::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = newConstructor
      newConstructor
    } else {
      localConstructor
    }
    return constructorToUse.newInstance(key, tenantId, country, locale, meta, identifier, mask, null)
  }

  override fun toJson(writer: JsonWriter, value_: AppConfiguration?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("app_key")
    nullableStringAdapter.toJson(writer, value_.key)
    writer.name("tenant_id")
    nullableStringAdapter.toJson(writer, value_.tenantId)
    writer.name("country")
    nullableStringAdapter.toJson(writer, value_.country)
    writer.name("locale")
    nullableStringAdapter.toJson(writer, value_.locale)
    writer.name("meta")
    nullableAppMetaConfigurationAdapter.toJson(writer, value_.meta)
    writer.name("identifier")
    nullableStringAdapter.toJson(writer, value_.identifier)
    writer.endObject()
  }
}
