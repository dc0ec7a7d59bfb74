/*
 * Maps AppMetaConfiguration to and from JSON with Moshi. Nested objects go to the
 * LanguageTranslation and AppInfoConfiguration adapters taken from the same Moshi instance.
 * fromJson walks the object once, storing each of eleven known values in a local and clearing one
 * mask bit per name. It then builds the object directly when every name appeared, or through the
 * reflective defaults constructor otherwise. Some JSON names differ from the property names, and
 * toJson writes all eleven back under their JSON names in the options order.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AppMetaConfigurationJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AppMetaConfiguration>() {
  /**
   * A name's position here fixes both its when branch and its mask bit. Adding a name needs a new
   * branch, bit, full-mask value and constructor parameter.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("welcome_message", "info",
      "whatsapp_qrcode", "whatsapp_support", "locale_currency", "locale_currency_symbol",
      "signin_method", "secure_player", "player_latency", "udp_encryption", "udpxy_encryption")

  /**
   * Used for both welcome_message and whatsapp_support.
   */
  private val nullableLanguageTranslationAdapter: JsonAdapter<LanguageTranslation?> =
      moshi.adapter(LanguageTranslation::class.java, emptySet(), "welcomeMessage")

  private val nullableAppInfoConfigurationAdapter: JsonAdapter<AppInfoConfiguration?> =
      moshi.adapter(AppInfoConfiguration::class.java, emptySet(), "info")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "whatsappSupportUrl")

  /**
   * Uses the boxed Boolean class so the two nullable flags can hold null.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "udpEncryption")

  @Volatile
  private var constructorRef: Constructor<AppMetaConfiguration>? = null

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("AppMetaConfiguration").append(')') }

  override fun fromJson(reader: JsonReader): AppMetaConfiguration {
    var welcomeMessage: LanguageTranslation? = null
    var info: AppInfoConfiguration? = null
    var whatsappSupportUrl: String? = null
    var whatsappSupport: LanguageTranslation? = null
    var localeCurrency: String? = null
    var localeCurrencySymbol: String? = null
    var signinMethod: String? = null
    var playerType: String? = null
    var playerLatency: String? = null
    var udpEncryption: Boolean? = null
    var udpxyEncryption: Boolean? = null
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          welcomeMessage = nullableLanguageTranslationAdapter.fromJson(reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          // The nested object is parsed by the adapter Moshi supplies for AppInfoConfiguration, so
          // its unknown names and defaults are handled there.
          info = nullableAppInfoConfigurationAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          // The JSON name whatsapp_qrcode is stored in whatsappSupportUrl.
          whatsappSupportUrl = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          whatsappSupport = nullableLanguageTranslationAdapter.fromJson(reader)
          mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
          localeCurrency = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffffffef.toInt()
        }
        5 -> {
          localeCurrencySymbol = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffffffdf.toInt()
        }
        6 -> {
          signinMethod = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffffffbf.toInt()
        }
        7 -> {
          // secure_player is read as a string into playerType, not as a Boolean.
          playerType = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffffff7f.toInt()
        }
        8 -> {
          playerLatency = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffeff.toInt()
        }
        9 -> {
          udpEncryption = nullableBooleanAdapter.fromJson(reader)
          mask = mask and 0xfffffdff.toInt()
        }
        10 -> {
          udpxyEncryption = nullableBooleanAdapter.fromJson(reader)
          // Index 10 clears bit 10 (value 0x400), the highest bit in use.
          mask = mask and 0xfffffbff.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffff800 has bits 0 to 10 clear, one per name. Example: a payload with only info and
    // udp_encryption clears bits 1 and 9, leaving 0xfffffdfd. That does not match, so the other
    // nine parameters take their defaults through the constructor below.
    if (mask == 0xfffff800.toInt()) {
      return AppMetaConfiguration(welcomeMessage, info, whatsappSupportUrl, whatsappSupport,
          localeCurrency, localeCurrencySymbol, signinMethod, playerType, playerLatency,
          udpEncryption, udpxyEncryption)
    }
    val localConstructor: Constructor<AppMetaConfiguration>? = this.constructorRef
    val constructorToUse =
        if (localConstructor == null) {
      // Lists the eleven property types in declaration order, boxed Booleans included, then the
      // int mask and the marker. The lookup runs once, and the result is cached in constructorRef.
      val newConstructor: Constructor<AppMetaConfiguration> = AppMetaConfiguration::class.java.getDeclaredConstructor(LanguageTranslation::class.java, AppInfoConfiguration::class.java, String::class.java, LanguageTranslation::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, Boolean::class.javaObjectType, Boolean::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = newConstructor
      newConstructor
    } else {
      localConstructor
    }
    // mask is passed unchanged, so the constructor applies a default only where a bit is still
    // set; the null fills the marker slot.
    return constructorToUse.newInstance(welcomeMessage, info, whatsappSupportUrl, whatsappSupport,
        localeCurrency, localeCurrencySymbol, signinMethod, playerType, playerLatency, udpEncryption,
        udpxyEncryption, mask, null)
  }

  override fun toJson(writer: JsonWriter, value_: AppMetaConfiguration?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("welcome_message")
    nullableLanguageTranslationAdapter.toJson(writer, value_.welcomeMessage)
    writer.name("info")
    nullableAppInfoConfigurationAdapter.toJson(writer, value_.info)
    writer.name("whatsapp_qrcode")
    nullableStringAdapter.toJson(writer, value_.whatsappSupportUrl)
    writer.name("whatsapp_support")
    nullableLanguageTranslationAdapter.toJson(writer, value_.whatsappSupport)
    writer.name("locale_currency")
    nullableStringAdapter.toJson(writer, value_.localeCurrency)
    writer.name("locale_currency_symbol")
    nullableStringAdapter.toJson(writer, value_.localeCurrencySymbol)
    writer.name("signin_method")
    nullableStringAdapter.toJson(writer, value_.signinMethod)
    // playerType is written under secure_player, so reading then writing keeps the JSON name.
    writer.name("secure_player")
    nullableStringAdapter.toJson(writer, value_.playerType)
    writer.name("player_latency")
    nullableStringAdapter.toJson(writer, value_.playerLatency)
    writer.name("udp_encryption")
    nullableBooleanAdapter.toJson(writer, value_.udpEncryption)
    writer.name("udpxy_encryption")
    nullableBooleanAdapter.toJson(writer, value_.udpxyEncryption)
    writer.endObject()
  }
}
