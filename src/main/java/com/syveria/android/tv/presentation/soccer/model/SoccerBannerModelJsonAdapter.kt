/*
 * Converts SoccerBannerModel to and from JSON with Moshi, mapping the JSON keys in options to
 * model properties by index. fromJson reads keys in any order and skips unknown ones. A bit mask
 * records whether id, the only constructor parameter tracked as having a default, was given. The
 * model is then built either directly or through the cached synthetic defaults constructor, and
 * isSelected is copied onto the result afterwards. toJson writes every property back under the
 * same keys.
 */
package com.syveria.android.tv.presentation.soccer.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class SoccerBannerModelJsonAdapter(moshi: Moshi) : JsonAdapter<SoccerBannerModel>() {
  /**
   * The index of each name here is the case number returned by selectName in fromJson, so
   * reordering this list requires the same reordering there.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("gameid", "game", "eventday",
      "eventtime", "leaguename", "channelid", "channelurl", "eventshortdesc", "eventlongdesc",
      "bannerurl", "isSelected")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "game")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "playbackUrl")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isSelected")

  /**
   * Caches the reflective constructor after the first lookup; volatile so other threads see the
   * stored reference, and a race at worst repeats the lookup and stores the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<SoccerBannerModel>? = null

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("SoccerBannerModel").append(')') }

  override fun fromJson(reader: JsonReader): SoccerBannerModel {
    var id: Long = 0L
    var game: String? = null
    var eventDay: String? = null
    var eventTime: String? = null
    var leagueName: String? = null
    var channelCallLetter: String? = null
    var playbackUrl: String? = null
    var subTitle: String? = null
    var description: String? = null
    var bannerUrl: String? = null
    var isSelected: Boolean? = null
    reader.beginObject()
    // Every bit starts set, meaning "use the default"; reading gameid clears bit 0, so a payload
    // with gameid leaves 0xfffffffe (-2) and one without it leaves -1.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A present but null gameid fails here with unexpectedNull, while an absent one is left
          // to the default; required strings that are absent fail later with missingProperty.
          id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "gameid", reader)
          mask0 = mask0 and (1 shl 0).inv()
        }
        1 -> game = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("game", "game",
            reader)
        2 -> eventDay = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eventDay",
            "eventday", reader)
        3 -> eventTime = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eventTime",
            "eventtime", reader)
        4 -> leagueName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("leagueName",
            "leaguename", reader)
        5 -> channelCallLetter = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("channelCallLetter", "channelid", reader)
        // The three nullable strings accept null and stay null when absent.
        6 -> playbackUrl = nullableStringAdapter.fromJson(reader)
        7 -> subTitle = nullableStringAdapter.fromJson(reader)
        8 -> description = nullableStringAdapter.fromJson(reader)
        9 -> bannerUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bannerUrl",
            "bannerurl", reader)
        10 -> isSelected = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isSelected",
            "isSelected", reader)
      }
    }
    reader.endObject()
    // With gameid present, the normal constructor can be called with no reflection; otherwise the
    // synthetic constructor is given mask0 so it fills in the default id.
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      val result0 = SoccerBannerModel(
        id = id,
        game = game ?: throw Util.missingProperty("game", "game", reader),
        eventDay = eventDay ?: throw Util.missingProperty("eventDay", "eventday", reader),
        eventTime = eventTime ?: throw Util.missingProperty("eventTime", "eventtime", reader),
        leagueName = leagueName ?: throw Util.missingProperty("leagueName", "leaguename", reader),
        channelCallLetter = channelCallLetter ?:
            throw Util.missingProperty("channelCallLetter", "channelid", reader),
        playbackUrl = playbackUrl,
        subTitle = subTitle,
        description = description,
        bannerUrl = bannerUrl ?: throw Util.missingProperty("bannerUrl", "bannerurl", reader)
      )
      // isSelected is not a constructor argument, so it is set afterwards; when the JSON lacks it,
      // the model's own initial value is kept.
      result0.isSelected = isSelected ?: result0.isSelected
      return result0
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<SoccerBannerModel> = this.constructorRef ?:
          SoccerBannerModel::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      val result = localConstructor.newInstance(
          id,
          game ?: throw Util.missingProperty("game", "game", reader),
          eventDay ?: throw Util.missingProperty("eventDay", "eventday", reader),
          eventTime ?: throw Util.missingProperty("eventTime", "eventtime", reader),
          leagueName ?: throw Util.missingProperty("leagueName", "leaguename", reader),
          channelCallLetter ?: throw Util.missingProperty("channelCallLetter", "channelid", reader),
          playbackUrl,
          subTitle,
          description,
          bannerUrl ?: throw Util.missingProperty("bannerUrl", "bannerurl", reader),
          mask0,
          /* DefaultConstructorMarker */ null)
      result.isSelected = isSelected ?: result.isSelected
      return result
    }
  }

  /**
   * A null value throws instead of writing JSON null; the adapter must be wrapped with nullSafe()
   * to allow nullable models.
   */
  override fun toJson(writer: JsonWriter, value_: SoccerBannerModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Keys are written with the same names and in the same order as options, so the output can be
    // read back by fromJson, including null for the three nullable fields.
    writer.name("gameid")
    longAdapter.toJson(writer, value_.id)
    writer.name("game")
    stringAdapter.toJson(writer, value_.game)
    writer.name("eventday")
    stringAdapter.toJson(writer, value_.eventDay)
    writer.name("eventtime")
    stringAdapter.toJson(writer, value_.eventTime)
    writer.name("leaguename")
    stringAdapter.toJson(writer, value_.leagueName)
    writer.name("channelid")
    stringAdapter.toJson(writer, value_.channelCallLetter)
    writer.name("channelurl")
    nullableStringAdapter.toJson(writer, value_.playbackUrl)
    writer.name("eventshortdesc")
    nullableStringAdapter.toJson(writer, value_.subTitle)
    writer.name("eventlongdesc")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("bannerurl")
    stringAdapter.toJson(writer, value_.bannerUrl)
    writer.name("isSelected")
    booleanAdapter.toJson(writer, value_.isSelected)
    writer.endObject()
  }
}
