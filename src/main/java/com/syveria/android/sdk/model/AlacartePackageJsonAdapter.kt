/*
 * Converts AlacartePackage to and from a JSON object for Moshi. The options table maps each JSON
 * key to an index, and fromJson switches on that index. Delegate adapters are built once from the
 * supplied Moshi and handle each field type. fromJson collects fields into nullable locals and
 * builds the object only after the closing brace. toJson writes every field under its JSON key.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class AlacartePackageJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AlacartePackage>() {
  /**
   * The position in this list is the value selectName returns, so 0 is id and 10 is channel_ids.
   * Reordering the list would send values to the wrong branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "package_id",
      "activated_at", "deactivated_at", "is_addon", "trial", "name", "code", "cost", "cost_float",
      "channel_ids")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "activationDate")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isAddOn")

  /**
   * The optional properties use this adapter and the nullable double adapter below. The adapters
   * above are typed non-null and serve the required properties.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  /**
   * javaObjectType requests the boxed Double type, so the adapter's result can carry null for
   * cost.
   */
  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "cost")

  /**
   * The capacity 37 is the exact length of the result, 21 + 15 + 1 characters.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("AlacartePackage").append(')') }

  override fun fromJson(reader: JsonReader): AlacartePackage {
    // Each local starts as null, so after the loop a null means the key never appeared, or that an
    // optional value was explicitly null.
    var id: Int? = null
    var package_id: Int? = null
    var activationDate: String? = null
    var deactivationDate: String? = null
    var isAddOn: Boolean? = null
    var trial: Boolean? = null
    var name: String? = null
    var code: String? = null
    var cost: Double? = null
    var costFloat: String? = null
    var channel_ids: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
             // A required field rejects an explicit JSON null at once through unexpectedNull,
             // which names both the Kotlin property and the JSON key.
             id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }

        1 -> {
             package_id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("package_id",
                 "package_id", reader)
        }

        2 -> {
             activationDate = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("activationDate",
                 "activated_at", reader)
        }

        3 -> {
             deactivationDate = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deactivationDate",
                 "deactivated_at", reader)
        }

        4 -> {
             isAddOn = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isAddOn",
                 "is_addon", reader)
        }

        5 -> {
             trial = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("trial", "trial",
                 reader)
        }

        // Optional fields accept null. If a key is repeated, the later value overwrites the
        // earlier one, and this holds for every branch.
        6 -> name = nullableStringAdapter.fromJson(reader)
        7 -> code = nullableStringAdapter.fromJson(reader)
        8 -> cost = nullableDoubleAdapter.fromJson(reader)
        9 -> costFloat = nullableStringAdapter.fromJson(reader)
        10 -> channel_ids = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // endObject consumes the closing brace, leaving the reader just past this object for the
    // caller.
    reader.endObject()
    // If any of the six required keys was absent, missingProperty is thrown. The five optional
    // fields simply stay null when their keys are absent.
    return AlacartePackage(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        package_id = package_id ?: throw Util.missingProperty("package_id", "package_id", reader),
        activationDate = activationDate ?: throw Util.missingProperty("activationDate",
            "activated_at", reader),
        deactivationDate = deactivationDate ?: throw Util.missingProperty("deactivationDate",
            "deactivated_at", reader),
        isAddOn = isAddOn ?: throw Util.missingProperty("isAddOn", "is_addon", reader),
        trial = trial ?: throw Util.missingProperty("trial", "trial", reader),
        name = name,
        code = code,
        cost = cost,
        costFloat = costFloat,
        channel_ids = channel_ids
    )
  }

  override fun toJson(writer: JsonWriter, value_: AlacartePackage?) {
    // A null value_ is refused here rather than written as a JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in constructor-parameter order, and the optional properties go through the
    // nullable adapters so that null values are accepted.
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("package_id")
    intAdapter.toJson(writer, value_.package_id)
    writer.name("activated_at")
    stringAdapter.toJson(writer, value_.activationDate)
    writer.name("deactivated_at")
    stringAdapter.toJson(writer, value_.deactivationDate)
    writer.name("is_addon")
    booleanAdapter.toJson(writer, value_.isAddOn)
    writer.name("trial")
    booleanAdapter.toJson(writer, value_.trial)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("code")
    nullableStringAdapter.toJson(writer, value_.code)
    writer.name("cost")
    nullableDoubleAdapter.toJson(writer, value_.cost)
    writer.name("cost_float")
    nullableStringAdapter.toJson(writer, value_.costFloat)
    writer.name("channel_ids")
    nullableStringAdapter.toJson(writer, value_.channel_ids)
    writer.endObject()
  }
}
