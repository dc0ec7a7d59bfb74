/*
 * Converts soccer event objects to and from JSON objects with Moshi. fromJson reads keys in any
 * order into local variables, matching each key by its index in options, then builds a
 * SoccerEventModel from the constructor fields and afterwards sets the two flags. toJson writes
 * the same keys back in a fixed order, so the key names in options and in toJson must be kept in
 * step. Nested team icons go through whatever adapter the Moshi instance supplies for
 * SoccerTeamIcon.
 */
package com.syveria.android.tv.presentation.soccer.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Date

public class SoccerEventModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SoccerEventModel>() {
    /**
     * Order matters here: selectName returns the index of the matching name, and the when branches
     * in fromJson rely on this exact order, so inserting a key means renumbering the branches. The
     * JSON key gameid fills the id property and playbackurl fills playbackUrl.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("game", "gameid", "datestart",
            "channelid", "leaguename", "eventlongdesc", "localteamid", "localteamname", "localteamicon",
            "eventshortdesc", "visitorteamid", "visitorteamname", "visitorteamicon", "playbackurl", "score",
            "gamestatus", "isFilterAll", "isSelected")

    /**
     * One String adapter serves every nullable text field; the trailing name only labels a lookup
     * failure.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "game")

    /**
     * javaObjectType requests the boxed Integer, so a JSON null comes back as null instead of
     * failing as a primitive.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "id")

    /**
     * The Moshi passed in must be able to supply an adapter for Date, or this lookup fails when
     * the adapter is constructed.
     */
    private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(),
            "datestart")

    private val nullableSoccerTeamIconAdapter: JsonAdapter<SoccerTeamIcon?> =
            moshi.adapter(SoccerTeamIcon::class.java, emptySet(), "localteamicon")

    /**
     * Typed as non-null Boolean, so an explicit JSON null for a flag ends in an error rather than
     * being stored.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "isFilterAll")

    /**
     * Capacity 38 is the label's exact length: 21 prefix characters, 16 for the type name and 1
     * for the parenthesis.
     */
    public override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("SoccerEventModel").append(')')
    }

    /**
     * All locals start null, so a key that never appears can be told apart from one that was read;
     * after the loop only datestart is required.
     */
    public override fun fromJson(reader: JsonReader): SoccerEventModel {
        var game: String? = null
        var id: Int? = null
        var datestart: Date? = null
        var channelid: String? = null
        var leaguename: String? = null
        var eventlongdesc: String? = null
        var localteamid: String? = null
        var localteamname: String? = null
        var localteamicon: SoccerTeamIcon? = null
        var eventshortdesc: String? = null
        var visitorteamid: String? = null
        var visitorteamname: String? = null
        var visitorteamicon: SoccerTeamIcon? = null
        var playbackurl: String? = null
        var score: String? = null
        var gamestatus: String? = null
        var isFilterAll: Boolean? = null
        var isSelected: Boolean? = null
            reader.beginObject()
            while (reader.hasNext()) {
                // Returns -1 for a key not in options; a repeated key is read again and the later
                // value overwrites the earlier one.
                when (reader.selectName(options)) {
                    -1 -> {
                        // Unknown name, skip it.
                        reader.skipName()
                        reader.skipValue()
                    }
                    0 -> game = nullableStringAdapter.fromJson(reader)
                    1 -> id = nullableIntAdapter.fromJson(reader)
                    // A datestart that is present but null is rejected here, separate from the
                    // missingProperty error raised below when the key never appears.
                    2 -> datestart = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("datestart",
                            "datestart", reader)
                    3 -> channelid = nullableStringAdapter.fromJson(reader)
                    4 -> leaguename = nullableStringAdapter.fromJson(reader)
                    5 -> eventlongdesc = nullableStringAdapter.fromJson(reader)
                    6 -> localteamid = nullableStringAdapter.fromJson(reader)
                    7 -> localteamname = nullableStringAdapter.fromJson(reader)
                    8 -> localteamicon = nullableSoccerTeamIconAdapter.fromJson(reader)
                    9 -> eventshortdesc = nullableStringAdapter.fromJson(reader)
                    10 -> visitorteamid = nullableStringAdapter.fromJson(reader)
                    11 -> visitorteamname = nullableStringAdapter.fromJson(reader)
                    12 -> visitorteamicon = nullableSoccerTeamIconAdapter.fromJson(reader)
                    13 -> playbackurl = nullableStringAdapter.fromJson(reader)
                    14 -> score = nullableStringAdapter.fromJson(reader)
                    15 -> gamestatus = nullableStringAdapter.fromJson(reader)
                    // An explicit null for either flag is an error, even though leaving the flag
                    // out entirely is accepted.
                    16 -> isFilterAll = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isFilterAll",
                            "isFilterAll", reader)
                    17 -> isSelected = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isSelected",
                            "isSelected", reader)
                }
            }
            reader.endObject()
            // Only constructor parameters are passed here; datestart still null at this point
            // means the key was never seen.
            return SoccerEventModel(
                    game = game,
                    id = id,
                    datestart = datestart ?: throw Util.missingProperty("datestart", "datestart", reader),
                    channelid = channelid,
                    leaguename = leaguename,
                    eventlongdesc = eventlongdesc,
                    localteamid = localteamid,
                    localteamname = localteamname,
                    localteamicon = localteamicon,
                    eventshortdesc = eventshortdesc,
                    visitorteamid = visitorteamid,
                    visitorteamname = visitorteamname,
                    visitorteamicon = visitorteamicon,
                    playbackUrl = playbackurl,
                    score = score,
                    gamestatus = gamestatus
            ).apply {
                // The fallback keeps the value the constructor already set, so {"datestart": ...}
                // with no flags leaves both at their defaults, while {"isSelected": true} changes
                // only isSelected.
                this.isFilterAll = isFilterAll ?: this.isFilterAll
                this.isSelected = isSelected ?: this.isSelected
            }
    }

    /**
     * Writes every key in a fixed order, whatever was present when read; null fields are handed to
     * the writer, which prints or omits them according to its serializeNulls setting.
     */
    public override fun toJson(writer: JsonWriter, value_: SoccerEventModel?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("game")
        nullableStringAdapter.toJson(writer, value_.game)
        writer.name("gameid")
        // Written under gameid, the key fromJson reads into id, so a round trip keeps the value.
        nullableIntAdapter.toJson(writer, value_.id)
        writer.name("datestart")
        dateAdapter.toJson(writer, value_.datestart)
        writer.name("channelid")
        nullableStringAdapter.toJson(writer, value_.channelid)
        writer.name("leaguename")
        nullableStringAdapter.toJson(writer, value_.leaguename)
        writer.name("eventlongdesc")
        nullableStringAdapter.toJson(writer, value_.eventlongdesc)
        writer.name("localteamid")
        nullableStringAdapter.toJson(writer, value_.localteamid)
        writer.name("localteamname")
        nullableStringAdapter.toJson(writer, value_.localteamname)
        writer.name("localteamicon")
        nullableSoccerTeamIconAdapter.toJson(writer, value_.localteamicon)
        writer.name("eventshortdesc")
        nullableStringAdapter.toJson(writer, value_.eventshortdesc)
        writer.name("visitorteamid")
        nullableStringAdapter.toJson(writer, value_.visitorteamid)
        writer.name("visitorteamname")
        nullableStringAdapter.toJson(writer, value_.visitorteamname)
        writer.name("visitorteamicon")
        nullableSoccerTeamIconAdapter.toJson(writer, value_.visitorteamicon)
        writer.name("playbackurl")
        nullableStringAdapter.toJson(writer, value_.playbackUrl)
        writer.name("score")
        nullableStringAdapter.toJson(writer, value_.score)
        writer.name("gamestatus")
        nullableStringAdapter.toJson(writer, value_.gamestatus)
        writer.name("isFilterAll")
        booleanAdapter.toJson(writer, value_.isFilterAll)
        writer.name("isSelected")
        booleanAdapter.toJson(writer, value_.isSelected)
        writer.endObject()
    }
}
