/*
 * Converts AppInfoConfiguration contact and policy links to and from JSON with Moshi. All six
 * fields are nullable strings and share one string adapter. fromJson tracks the names it reads in
 * a bitmask, then builds the object through the primary constructor when all six were seen, or
 * else through the defaults-taking constructor. toJson emits the same names, mapping
 * privacy_policy and terms_of_usages to the properties ending in Url.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AppInfoConfigurationJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AppInfoConfiguration>() {
  private val options: JsonReader.Options = JsonReader.Options.of("email", "website", "instagram",
      "twitter", "privacy_policy", "terms_of_usages")

  /**
   * One adapter serves all six fields; the "email" argument only labels it.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "email")

  @Volatile
  private var constructorRef: Constructor<AppInfoConfiguration>? = null

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("AppInfoConfiguration").append(')') }

  override fun fromJson(reader: JsonReader): AppInfoConfiguration {
    var email: String? = null
    var website: String? = null
    var instagram: String? = null
    var twitter: String? = null
    var privacyPolicyUrl: String? = null
    var termsOfUsagesUrl: String? = null
    // Reading options index n clears bit n. A repeated name overwrites the local and clears a bit
    // that is already clear, so the last value wins.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          email = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          website = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          instagram = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          twitter = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
          privacyPolicyUrl = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffffffef.toInt()
        }
        5 -> {
          termsOfUsagesUrl = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffffffdf.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: a payload that has all six names, even with null values, ends at 0xffffffc0 and
    // skips reflection entirely.
    if (mask == 0xffffffc0.toInt()) {
      return AppInfoConfiguration(email, website, instagram, twitter, privacyPolicyUrl,
          termsOfUsagesUrl)
    }
    val localConstructor: Constructor<AppInfoConfiguration>? = this.constructorRef
    val constructorToUse =
        if (localConstructor == null) {
      // The parameter types must follow the constructor's declared order, then the int mask and
      // the marker type. A mismatch throws NoSuchMethodException on the first payload that lacks a
      // name.
      val newConstructor: Constructor<AppInfoConfiguration> = AppInfoConfiguration::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = newConstructor
      newConstructor
    } else {
      localConstructor
    }
    // The trailing null fills the marker parameter.
    return constructorToUse.newInstance(email, website, instagram, twitter, privacyPolicyUrl,
        termsOfUsagesUrl, mask, null)
  }

  override fun toJson(writer: JsonWriter, value_: AppInfoConfiguration?) {
    // A null value is rejected here; wrapping the adapter with nullSafe() handles null before this
    // method runs.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("email")
    nullableStringAdapter.toJson(writer, value_.email)
    writer.name("website")
    nullableStringAdapter.toJson(writer, value_.website)
    writer.name("instagram")
    nullableStringAdapter.toJson(writer, value_.instagram)
    writer.name("twitter")
    nullableStringAdapter.toJson(writer, value_.twitter)
    writer.name("privacy_policy")
    nullableStringAdapter.toJson(writer, value_.privacyPolicyUrl)
    writer.name("terms_of_usages")
    nullableStringAdapter.toJson(writer, value_.termsOfUsagesUrl)
    writer.endObject()
  }
}
