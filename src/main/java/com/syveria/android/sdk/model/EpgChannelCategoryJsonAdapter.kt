/*
 * Converts EpgChannelCategory objects to and from JSON objects with Moshi. fromJson matches each
 * key against options and reads its value with one of the per-type adapters built in the
 * constructor. It also records in a bitmask which of the eight constructor arguments appeared, and
 * that mask picks either the direct constructor or a cached reflective default-argument
 * constructor. isLocalSelection and isSelected are assigned after construction and keep the
 * object's own values when absent. toJson writes all ten keys back under the names options
 * recognises.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class EpgChannelCategoryJsonAdapter(moshi: Moshi) : JsonAdapter<EpgChannelCategory>() {

  /**
   * Key order here fixes the indices that selectName returns in fromJson, so any reordering must
   * be mirrored in the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id",
      "parent_id",
      "is_visible",
      "name",
      "name_tr",
      "media",
      "drawable",
      "sort_order",
      "isLocalSelection",
      "isSelected")

  /**
   * id is the only non-nullable Long, and a null read for it ends in Util.unexpectedNull rather
   * than a default.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "id")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "parentId")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "isVisible")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  private val nullableLanguageTranslationAdapter: JsonAdapter<LanguageTranslation?> =
      moshi.adapter(LanguageTranslation::class.java, emptySet(), "nameTranslations")

  private val nullableMediaThumbnailAdapter: JsonAdapter<MediaThumbnail?> =
      moshi.adapter(MediaThumbnail::class.java, emptySet(), "media")

  /**
   * Shared by drawable and sort_order, both when reading and when writing.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "drawable")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isLocalSelection")

  @Volatile
  private var constructorRef: Constructor<EpgChannelCategory>? = null

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("EpgChannelCategory").append(')')}

  override fun fromJson(reader: JsonReader): EpgChannelCategory {
    var id: Long = 0L
    var parentId: Long? = null
    var isVisible: Boolean? = null
    var name: String? = null
    var nameTranslations: LanguageTranslation? = null
    var media: MediaThumbnail? = null
    var drawable: Int? = null
    var sortOrder: Int? = null
    var isLocalSelection: Boolean? = null
    var isSelected: Boolean? = null
    // Starts with all bits set, and each constructor parameter that is read clears its own bit,
    // from id at bit 0 to sort_order at bit 7. A bit still set tells the synthetic constructor to
    // use that parameter's default.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are skipped together with their values, so extra JSON fields are ignored.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          // field bitmask: 0xfffffffe
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          // An explicit JSON null still clears the bit, so null is passed instead of the parameter
          // default.
          parentId = nullableLongAdapter.fromJson(reader)
          // field bitmask: 0xfffffffd
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          isVisible = nullableBooleanAdapter.fromJson(reader)
          // field bitmask: 0xfffffffb
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          name = nullableStringAdapter.fromJson(reader)
          // field bitmask: 0xfffffff7
          mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
          nameTranslations = nullableLanguageTranslationAdapter.fromJson(reader)
          // field bitmask: 0xffffffef
          mask = mask and 0xffffffef.toInt()
        }
        5 -> {
          media = nullableMediaThumbnailAdapter.fromJson(reader)
          // field bitmask: 0xffffffdf
          mask = mask and 0xffffffdf.toInt()
        }
        6 -> {
          drawable = nullableIntAdapter.fromJson(reader)
          // field bitmask: 0xffffffbf
          mask = mask and 0xffffffbf.toInt()
        }
        7 -> {
          sortOrder = nullableIntAdapter.fromJson(reader)
          // field bitmask: 0xffffff7f
          mask = mask and 0xffffff7f.toInt()
        }
        // These two keys have no mask bit because they are not constructor parameters and are
        // applied after construction; a JSON null for either throws.
        8 -> isLocalSelection = booleanAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("isLocalSelection", "isLocalSelection", reader)

        9 -> isSelected = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("isSelected", "isSelected", reader)
      }
    }
    reader.endObject()
    // Example: an object holding all eight constructor keys clears bits 0 to 7, leaving
    // 0xffffff00, so the plain constructor is used. An object holding only id leaves 0xfffffffe
    // and takes the reflective path.
    val localResult = if (mask == 0xffffff00.toInt()) {
      // All parameters, except of isLocalSelection and isSelected, of primary constructor are
      // optional fields with default values, so pass them to the constructor, unless they're
      // absent in Json
      EpgChannelCategory(id, parentId, isVisible, name, nameTranslations, media, drawable,
          sortOrder)}
    else {
      // Parameter types list the eight values, then an Int for the mask, then the marker type.
      val localConstructorRef = this.constructorRef ?:
          EpgChannelCategory::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
          Long::class.javaObjectType, Boolean::class.javaObjectType, String::class.java,
          LanguageTranslation::class.java, MediaThumbnail::class.java, Int::class.javaObjectType,
          Int::class.javaObjectType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Values whose mask bit is still set are replaced by their defaults; the trailing null fills
      // the marker slot.
      localConstructorRef.newInstance(id, parentId, isVisible, name, nameTranslations, media,
          drawable, sortOrder, mask, null)
      }
    // A missing key keeps whatever value the constructed object already holds.
    localResult.isLocalSelection = isLocalSelection ?:
        localResult.isLocalSelection
    localResult.isSelected = isSelected ?: localResult.isSelected
    return localResult}

  override fun toJson(writer: JsonWriter, value_: EpgChannelCategory?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys match options, so fromJson reads this output back through the same branches.
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("parent_id")
    nullableLongAdapter.toJson(writer, value_.parentId)
    writer.name("is_visible")
    nullableBooleanAdapter.toJson(writer, value_.isVisible)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("name_tr")
    nullableLanguageTranslationAdapter.toJson(writer, value_.nameTranslations)
    writer.name("media")
    nullableMediaThumbnailAdapter.toJson(writer, value_.media)
    writer.name("drawable")
    nullableIntAdapter.toJson(writer, value_.drawable)
    writer.name("sort_order")
    nullableIntAdapter.toJson(writer, value_.sortOrder)
    writer.name("isLocalSelection")
    booleanAdapter.toJson(writer, value_.isLocalSelection)
    writer.name("isSelected")
    booleanAdapter.toJson(writer, value_.isSelected)
    writer.endObject()}
}
