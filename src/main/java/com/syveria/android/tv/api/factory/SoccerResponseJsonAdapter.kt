/*
 * Converts SoccerResponse to and from JSON. A name table maps the four known keys to indexes.
 * fromJson walks the object once, passes each known value to a per-type adapter built in the
 * constructor, and skips unknown keys. toJson writes the four fields in a fixed order.
 */
package com.syveria.android.tv.api.factory

import com.syveria.android.tv.presentation.soccer.model.SoccerBannerModel
import com.syveria.android.tv.presentation.soccer.model.SoccerEventModel
import com.syveria.android.tv.presentation.soccer.model.SoccerLeagueModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class SoccerResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SoccerResponse>() {
  /**
   * The index of each name here must match the branch numbers in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("status",
      "banners",
      "leagues",
      "games")

  /**
   * The last argument is the JSON name Moshi uses in error messages for this field.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "status")

  private val nullableListOfSoccerBannerModelAdapter:
      JsonAdapter<List<SoccerBannerModel>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, SoccerBannerModel::class.java),
      emptySet(), "banners")

  private val nullableListOfSoccerLeagueModelAdapter:
      JsonAdapter<List<SoccerLeagueModel>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, SoccerLeagueModel::class.java),
      emptySet(), "leagues")

  private val nullableListOfSoccerEventModelAdapter:
      JsonAdapter<List<SoccerEventModel>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, SoccerEventModel::class.java),
      emptySet(), "games")

  /**
   * 36 is the exact length of "GeneratedJsonAdapter(SoccerResponse)".
   */
  public override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("SoccerResponse").append(')') }

  public override fun fromJson(reader: JsonReader): SoccerResponse {
    // Every field starts null, so absent keys stay null; if a key appears twice, the later value
    // wins.
    var status: String? = null
    var banners: List<SoccerBannerModel>? = null
    var leagues: List<SoccerLeagueModel>? = null
    var games: List<SoccerEventModel>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options, or -1 for any other name.
      when (reader.selectName(options)) {
        0 -> status = nullableStringAdapter.fromJson(reader)
        1 -> banners = nullableListOfSoccerBannerModelAdapter.fromJson(reader)
        2 -> leagues = nullableListOfSoccerLeagueModelAdapter.fromJson(reader)
        3 -> games = nullableListOfSoccerEventModelAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // No required-field check is needed, since every constructor parameter accepts null.
    return SoccerResponse(status, banners, leagues, games)
  }

  public override fun toJson(writer: JsonWriter, value_: SoccerResponse?) {
    // Only a null SoccerResponse is rejected; null fields inside it are written by the nullable
    // adapters.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Null fields are passed on as nulls; whether their names appear depends on the writer's
    // serializeNulls setting.
    writer.name("status")
    nullableStringAdapter.toJson(writer, value_.status)
    writer.name("banners")
    nullableListOfSoccerBannerModelAdapter.toJson(writer, value_.banners)
    writer.name("leagues")
    nullableListOfSoccerLeagueModelAdapter.toJson(writer, value_.leagues)
    writer.name("games")
    nullableListOfSoccerEventModelAdapter.toJson(writer, value_.games)
    writer.endObject()
  }
}
