/*
 * Converts MovieCategoryFilter to and from JSON with Moshi, mapping snake_case keys such as
 * category_id and filter_type onto the model's properties. fromJson reads keys in any order and
 * skips unknown ones. It also records in a bit mask which of the twelve constructor properties
 * appeared. When all of them appeared it calls the constructor directly; otherwise it calls a
 * reflectively found constructor that takes the mask, so the missing ones get their defaults.
 * isSelected is not a constructor argument and is assigned after the object exists, while toJson
 * writes all thirteen keys in a fixed order through the same per-type adapters.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MovieCategoryFilterJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MovieCategoryFilter>() {
  @Volatile
  private var constructorRef: Constructor<MovieCategoryFilter>? = null

  /**
   * The order of these keys fixes the indices selectName returns, 0 for id through 12 for
   * isSelected, and the when branches in fromJson depend on that order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "slug",
      "category_id", "category_ids", "has_filters", "media_header", "tv_shows", "movies", "tags",
      "filter_type", "filters", "isSelected")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  /**
   * Non-null, and reused for has_filters, media_header, tv_shows, movies and isSelected, so an
   * explicit JSON null on any of them throws.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "hasFilters")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "tags")

  private val nullableListOfFilterObjectAdapter: JsonAdapter<List<FilterObject>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, FilterObject::class.java),
      emptySet(), "filters")

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("MovieCategoryFilter").append(')') }

  /**
   * A JSON null for a non-null property throws through Util.unexpectedNull, while an absent key is
   * not an error and leaves that property to the constructor's default.
   */
  override fun fromJson(reader: JsonReader): MovieCategoryFilter {
    val result: MovieCategoryFilter
    reader.beginObject()
    var id_: Long? = 0L
    var name: String? = null
    var slug: String? = null
    var categoryId: String? = null
    var categoryIds: String? = null
    var hasFilters: Boolean? = false
    var mediaHeader: Boolean? = false
    var typeTvShow: Boolean? = false
    var typeMovie: Boolean? = false
    var tags: String? = null
    var filerType: String? = null
    var filters: List<FilterObject>? = null
    var isSelected: Boolean? = null
    // Starts with every bit set; each constructor property read clears its own bit, from 1 for id
    // up to 2048 for filters, so afterwards the set low bits mark absent properties. A repeated
    // key clears the same bit again and its later value wins.
    var mask = -1
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        -1 -> {
          // Keys that match no option exactly are consumed together with their values, so parsing
          // continues.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          id_ = this.longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          mask = mask and (1.inv())
        }
        1 -> {
          name = this.nullableStringAdapter.fromJson(reader)
          mask = mask and (2.inv())
        }
        2 -> {
          slug = this.nullableStringAdapter.fromJson(reader)
          mask = mask and (4.inv())
        }
        3 -> {
          categoryId = this.nullableStringAdapter.fromJson(reader)
          mask = mask and (8.inv())
        }
        4 -> {
          categoryIds = this.nullableStringAdapter.fromJson(reader)
          mask = mask and (16.inv())
        }
        5 -> {
          hasFilters =
              this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hasFilters",
                  "has_filters", reader)
          mask = mask and (32.inv())
        }
        6 -> {
          mediaHeader =
              this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mediaHeader",
                  "media_header", reader)
          mask = mask and (64.inv())
        }
        7 -> {
          typeTvShow = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("typeTvShow", "tv_shows", reader)
            mask = mask and (128.inv())
          }
        8 -> {
          typeMovie = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("typeMovie", "movies",
              reader)
          mask = mask and (256.inv())
        }
        9 -> {
          tags = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tags", "tags", reader)
          mask = mask and (512.inv())
        }
        10 -> {
          filerType = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("filerType",
              "filter_type", reader)
          mask = mask and (1024.inv())
        }
        11 -> {
          filters = this.nullableListOfFilterObjectAdapter.fromJson(reader)
          mask = mask and (2048.inv())
        }
        12 -> {
          // mask is left alone here because isSelected goes to neither constructor; it stays null
          // when the key is absent.
          isSelected = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isSelected",
              "isSelected", reader)
        }
      }
    }
    reader.endObject()
    // All twelve constructor properties were present
    if (mask == -4096) {
      // Each !! holds because a cleared bit means its branch ran, and the non-null adapters reject
      // null.
      result = MovieCategoryFilter(
          id_!!,
          name,
          slug,
          categoryId,
          categoryIds,
          hasFilters!!,
          mediaHeader!!,
          typeTvShow!!,
          typeMovie!!,
          tags!!,
          filerType!!,
          filters
      )
    } else {
      // The parameter types must match the model's twelve properties plus the Int mask and the
      // marker exactly, or getDeclaredConstructor throws NoSuchMethodException.
      val localConstructor: Constructor<MovieCategoryFilter> = this.constructorRef ?:
          MovieCategoryFilter::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
              String::class.java, String::class.java, String::class.java, String::class.java,
              Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
              Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
              String::class.java, String::class.java, List::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // For each set bit the constructor uses its own default instead of the passed argument. For
      // example, a body with only id and tags gives mask -1 - 1 - 512 = -514, not -4096, so this
      // path runs with the other ten properties defaulted.
      result = localConstructor.newInstance(
          id_,
          name,
          slug,
          categoryId,
          categoryIds,
          hasFilters,
          mediaHeader,
          typeTvShow,
          typeMovie,
          tags,
          filerType,
          filters,
          mask,
          null
      )
    }
    // When the key was absent, the value set at construction is kept by assigning it back.
    result.isSelected = isSelected ?: result.isSelected
    return result
  }

  override fun toJson(writer: JsonWriter, value_: MovieCategoryFilter?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    this.longAdapter.toJson(writer, value_.id)
    writer.name("name")
    this.nullableStringAdapter.toJson(writer, value_.name)
    writer.name("slug")
    this.nullableStringAdapter.toJson(writer, value_.slug)
    writer.name("category_id")
    this.nullableStringAdapter.toJson(writer, value_.categoryId)
    writer.name("category_ids")
    this.nullableStringAdapter.toJson(writer, value_.categoryIds)
    writer.name("has_filters")
    this.booleanAdapter.toJson(writer, value_.hasFilters)
    writer.name("media_header")
    this.booleanAdapter.toJson(writer, value_.mediaHeader)
    writer.name("tv_shows")
    this.booleanAdapter.toJson(writer, value_.typeTvShow)
    writer.name("movies")
    this.booleanAdapter.toJson(writer, value_.typeMovie)
    writer.name("tags")
    this.stringAdapter.toJson(writer, value_.tags)
    writer.name("filter_type")
    this.stringAdapter.toJson(writer, value_.filerType)
    writer.name("filters")
    this.nullableListOfFilterObjectAdapter.toJson(writer, value_.filters)
    writer.name("isSelected")
    this.booleanAdapter.toJson(writer, value_.isSelected)
    writer.endObject()
  }
}
