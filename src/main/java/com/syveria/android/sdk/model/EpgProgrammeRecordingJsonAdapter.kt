/*
 * Maps EpgProgrammeRecording to and from a JSON object with fourteen keys, using snake_case wire
 * names for channelId, mediaUrl, startAt and stopAt. fromJson builds the object in two stages.
 * First it reads the eleven constructor parameters, from id to stopAt, into locals while a bit
 * mask records which of them were present. Then it assigns channel, isFavorite and isSelected as
 * properties on the built instance. Whenever any constructor parameter is absent, it uses a
 * defaults constructor found by reflection and cached in constructorRef. toJson writes all
 * fourteen keys in the order of the options list.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

/**
 * JSON adapter for [EpgProgrammeRecording].
 *
 * Field mapping:
 *  - `channelId` → `channel_id`
 *  - `mediaUrl`  → `media_url`
 *  - `startAt`   → `start_at`
 *  - `stopAt`    → `stop_at`
 */
class EpgProgrammeRecordingJsonAdapter(
    moshi: Moshi
) : JsonAdapter<EpgProgrammeRecording>() {

    /**
     * selectName returns a position in this list, so the branches 0 to 13 in fromJson depend on
     * this exact order.
     */
    private val options = JsonReader.Options.of(
        "id", "channel_id", "title", "icon", "rating", "category",
        "duration", "content", "media_url", "start_at", "stop_at", "channel", "isFavorite", "isSelected"
    )

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "title")
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "duration")
    /**
     * Resolved from the Moshi instance passed in, so how dates are read and written depends on the
     * adapters registered there.
     */
    private val nullableDateAdapter: JsonAdapter<java.util.Date?> = moshi.adapter(java.util.Date::class.java, emptySet(), "startAt")
    private val nullableEpgChannelAdapter: JsonAdapter<EpgChannel?> = moshi.adapter(EpgChannel::class.java, emptySet(), "channel")
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isFavorite")
    /**
     * Non-null Boolean adapter for isSelected; the nullable adapter above serves isFavorite, which
     * accepts null.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "isSelected")

    @Volatile
    private var constructorRef: Constructor<EpgProgrammeRecording>? = null

    override fun fromJson(reader: JsonReader): EpgProgrammeRecording {
        var id: Long = 0L
        var channelId: Long = 0L
        var title: String? = null
        var icon: String? = null
        var rating: String? = null
        var category: String? = null
        var duration: Int? = null
        var content: String? = null
        var mediaUrl: String? = null
        var startAt: java.util.Date? = null
        var stopAt: java.util.Date? = null
        var channel: EpgChannel? = null
        // Separate flags for channel and isFavorite tell an absent key apart from an explicit JSON
        // null, since both cases leave the local null.
        var channelSet = false
        var isFavorite: Boolean? = null
        var isFavoriteSet = false
        var isSelected: Boolean? = null
        // Set bits mark constructor parameters that fall back to their defaults.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("id", "id", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    channelId = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("channelId", "channel_id", reader)
                    mask0 = mask0 and 2.inv()
                }
                // Nullable fields clear their bit even when the JSON value is null, so an explicit
                // null overrides the parameter's default.
                2 -> { title = nullableStringAdapter.fromJson(reader); mask0 = mask0 and 0x4.inv() }
                3 -> { icon = nullableStringAdapter.fromJson(reader); mask0 = mask0 and 0x8.inv() }
                4 -> { rating = nullableStringAdapter.fromJson(reader); mask0 = mask0 and 0x10.inv() }
                5 -> { category = nullableStringAdapter.fromJson(reader); mask0 = mask0 and 0x20.inv() }
                6 -> { duration = nullableIntAdapter.fromJson(reader); mask0 = mask0 and 0x40.inv() }
                7 -> { content = nullableStringAdapter.fromJson(reader); mask0 = mask0 and 0x80.inv() }
                8 -> { mediaUrl = nullableStringAdapter.fromJson(reader); mask0 = mask0 and 0x100.inv() }
                9 -> { startAt = nullableDateAdapter.fromJson(reader); mask0 = mask0 and 0x200.inv() }
                10 -> { stopAt = nullableDateAdapter.fromJson(reader); mask0 = mask0 and 0x400.inv() }
                // channel is not a constructor parameter, so its presence is tracked with
                // channelSet instead of a mask bit.
                11 -> { channel = nullableEpgChannelAdapter.fromJson(reader); channelSet = true }
                12 -> { isFavorite = nullableBooleanAdapter.fromJson(reader); isFavoriteSet = true }
                // A JSON null for isSelected throws; only an absent key leaves the constructed
                // value in place.
                13 -> isSelected = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("isSelected", "isSelected", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // -2048 has bits 0 to 10 cleared, so this branch runs only when every constructor key was
        // present. If stop_at is missing, bit 0x400 stays set and mask0 is -1024, so the defaults
        // constructor supplies stopAt.
        val result = if (mask0 == -2048) {
            EpgProgrammeRecording(
                id           = id,
                channelId    = channelId,
                title        = title,
                icon         = icon,
                rating       = rating,
                category     = category,
                duration     = duration,
                content      = content,
                mediaUrl     = mediaUrl,
                startAt      = startAt,
                stopAt       = stopAt
            )
        } else {
            // Parameter types must match the defaults constructor exactly: primitive long for both
            // ids, a boxed Integer for the nullable duration, then a primitive int mask and the
            // marker type.
            val localConstructor = this.constructorRef
                ?: EpgProgrammeRecording::class.java.getDeclaredConstructor(
                    Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, String::class.java,
                    String::class.java, String::class.java, String::class.java, Int::class.javaObjectType,
                    String::class.java, String::class.java, Date::class.java, Date::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            localConstructor.newInstance(
                id, channelId, title, icon, rating, category, duration, content, mediaUrl,
                startAt, stopAt, mask0, null
            )
        }
        // These are assigned only when the key was present. An absent channel or isFavorite keeps
        // the value the constructor gave, while an explicit null overwrites it.
        if (channelSet) result.channel = channel
        if (isFavoriteSet) result.isFavorite = isFavorite
        // Falls back to the property's current value when isSelected was absent from the JSON.
        result.isSelected = isSelected ?: result.isSelected

        return result
    }

    /**
     * Every key is written, including null ones; whether a null pair appears in the output depends
     * on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: EpgProgrammeRecording?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id");          longAdapter.toJson(writer, value.id)
        writer.name("channel_id");  longAdapter.toJson(writer, value.channelId)
        writer.name("title");       nullableStringAdapter.toJson(writer, value.title)
        writer.name("icon");        nullableStringAdapter.toJson(writer, value.icon)
        writer.name("rating");      nullableStringAdapter.toJson(writer, value.rating)
        writer.name("category");    nullableStringAdapter.toJson(writer, value.category)
        writer.name("duration");    nullableIntAdapter.toJson(writer, value.duration)
        writer.name("content");     nullableStringAdapter.toJson(writer, value.content)
        writer.name("media_url");   nullableStringAdapter.toJson(writer, value.mediaUrl)
        writer.name("start_at");    nullableDateAdapter.toJson(writer, value.startAt)
        writer.name("stop_at");     nullableDateAdapter.toJson(writer, value.stopAt)
        writer.name("channel");     nullableEpgChannelAdapter.toJson(writer, value.channel)
        writer.name("isFavorite");  nullableBooleanAdapter.toJson(writer, value.isFavorite)
        writer.name("isSelected");  booleanAdapter.toJson(writer, value.isSelected)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(EpgProgrammeRecording)"
}
