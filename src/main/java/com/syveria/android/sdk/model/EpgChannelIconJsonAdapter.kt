/*
 * Converts EpgChannelIcon objects to and from JSON with Moshi, reading media_url and thumb_url as
 * nullable strings through one shared adapter. fromJson records in a bitmask which of the two keys
 * appeared. When both appeared it calls the constructor directly; otherwise it uses a cached
 * reflective default-argument constructor, so absent fields take their defaults. toJson writes
 * both keys back.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class EpgChannelIconJsonAdapter(moshi: Moshi) : JsonAdapter<EpgChannelIcon>() {

  private val options: JsonReader.Options = JsonReader.Options.of("media_url",
      "thumb_url")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "media_url")

  @Volatile
  private var constructorRef: Constructor<EpgChannelIcon>? = null

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("EpgChannelIcon").append(')')}

  override fun fromJson(reader: JsonReader): EpgChannelIcon {
    var media_url: String? = null
    var thumb_url: String? = null
    // media_url clears bit 0 and thumb_url clears bit 1, even when the value is JSON null.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys and their values are skipped.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          media_url = nullableStringAdapter.fromJson(reader)
          // field bitmask: 0xfffffffe
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          thumb_url = nullableStringAdapter.fromJson(reader)
          // field bitmask: 0xfffffffd
          mask = mask and 0xfffffffd.toInt()
        }
      }
    }
    reader.endObject()
    // Example: both keys present leaves 0xfffffffc, so the direct constructor runs. Only thumb_url
    // present leaves 0xfffffffe, so media_url's bit stays set and its default is used.
    return if (mask == 0xfffffffc.toInt()) {
      EpgChannelIcon(media_url, thumb_url)}
    else {
      val localResult = this.constructorRef ?:
          EpgChannelIcon::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
          // The mask picks the defaults, and the trailing null fills the marker parameter.
          localResult.newInstance(media_url, thumb_url, mask, null)
      }}

  override fun toJson(writer: JsonWriter, value_: EpgChannelIcon?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("media_url")
    nullableStringAdapter.toJson(writer, value_.media_url)
    writer.name("thumb_url")
    nullableStringAdapter.toJson(writer, value_.thumb_url)
    writer.endObject()}
}
