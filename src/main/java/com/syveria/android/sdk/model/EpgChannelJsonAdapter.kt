/*
 * Converts EpgChannel objects to and from JSON objects whose keys are mostly snake_case, handing
 * each value to a per-type adapter that is obtained from the Moshi instance when the adapter is
 * constructed. Reading collects every recognised key into local variables and records in a bit
 * mask which defaultable properties were seen. It then builds the object either through the plain
 * constructor or, when any of those keys were absent, through a defaults-aware constructor found
 * by reflection and cached for later calls. isSelected is set on the built object afterwards.
 * Writing emits all nineteen keys in a fixed order.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EpgChannelJsonAdapter(moshi: Moshi) : JsonAdapter<EpgChannel>() {
    /**
     * The key order here fixes the indices that selectName returns in fromJson, from 0 for "id" to
     * 18 for "isSelected". Inserting or reordering a name means renumbering the when branches and
     * the mask bits.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "call_letters",
        "categories", "channel_name", "logo_clipart", "dark_logo_clipart", "language", "format",
        "channel_url", "subscribed", "adult", "channel_number", "broadcaster_id", "provider",
        "meta", "content_rating", "channel_name_tr", "currentProgram", "isSelected")

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(kotlin.Long::class.javaPrimitiveType, emptySet(), "id")

    /**
     * Shared by all seven nullable string properties (callLetter, channelName, icon, iconDark,
     * language, format and channelUrl). The name given here is only the first of them.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "callLetter")

    private val listOfLongAdapter: JsonAdapter<List<Long>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Long::class.javaObjectType),
            emptySet(), "categories")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "subscribed")

    /**
     * Shared by channelNo and contentRating.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "channelNo")

    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "broadcasterId")

    private val nullableEpgChannelProviderAdapter: JsonAdapter<EpgChannelProvider?> =
        moshi.adapter(EpgChannelProvider::class.java, emptySet(), "provider")

    private val nullableEpgChannelMetaAdapter: JsonAdapter<EpgChannelMeta?> =
        moshi.adapter(EpgChannelMeta::class.java, emptySet(), "meta")

    private val nullableLanguageTranslationAdapter: JsonAdapter<LanguageTranslation?> =
        moshi.adapter(LanguageTranslation::class.java, emptySet(), "nameTranslations")

    private val nullableEpgChannelProgramAdapter: JsonAdapter<EpgChannelProgram?> =
        moshi.adapter(EpgChannelProgram::class.java, emptySet(), "currentProgram")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isSelected")

    @Volatile
    private var constructorRef: Constructor<EpgChannel>? = null

    override fun fromJson(reader: JsonReader): EpgChannel {
        // Whether id ends up as this 0 or as the class's default is decided by bit 0 of mask0, not
        // by this initial value.
        var id: Long = 0L
        var callLetter: String? = null
        var categories: List<Long>? = null
        var channelName: String? = null
        var icon: String? = null
        var iconDark: String? = null
        var language: String? = null
        var format: String? = null
        var channelUrl: String? = null
        var subscribed: Boolean? = null
        var adult: Boolean? = null
        var channelNo: Int? = null
        var broadcasterId: Long? = null
        var provider: EpgChannelProvider? = null
        var meta: EpgChannelMeta? = null
        var contentRating: Int? = null
        var nameTranslations: LanguageTranslation? = null
        var currentProgram: EpgChannelProgram? = null
        var isSelected: Boolean? = null
        // A set bit i means the property at options index i was absent, so its constructor default
        // should apply, and each recognised key clears its own bit. Bits 2 (categories) and 18
        // (isSelected) are never cleared here.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys have both their name and value consumed so the reader stays
                    // positioned at the next key.
                    reader.skipName()
                    reader.skipValue()
                    continue
                }
                0 -> {
                    // A JSON null for the non-null id is rejected with an error that names both
                    // the Kotlin property and the JSON key.
                    id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    callLetter = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    // categories clears no mask bit. A null value fails here, while an absent key
                    // fails later with missingProperty when the object is built.
                    categories = listOfLongAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("categories", "categories", reader)
                }
                3 -> {
                    channelName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    icon = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    iconDark = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 32.inv()
                }
                6 -> {
                    language = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 64.inv()
                }
                7 -> {
                    format = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 128.inv()
                }
                8 -> {
                    channelUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 256.inv()
                }
                9 -> {
                    subscribed = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 512.inv()
                }
                10 -> {
                    adult = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 1024.inv()
                }
                11 -> {
                    channelNo = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 2048.inv()
                }
                12 -> {
                    broadcasterId = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 4096.inv()
                }
                13 -> {
                    provider = nullableEpgChannelProviderAdapter.fromJson(reader)
                    mask0 = mask0 and 8192.inv()
                }
                14 -> {
                    meta = nullableEpgChannelMetaAdapter.fromJson(reader)
                    mask0 = mask0 and 16384.inv()
                }
                15 -> {
                    contentRating = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8000.inv()
                }
                16 -> {
                    nameTranslations = nullableLanguageTranslationAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10000.inv()
                }
                17 -> {
                    currentProgram = nullableEpgChannelProgramAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20000.inv()
                }
                18 -> {
                    // Kept in a nullable local so that an absent key can be told apart from false.
                    // An explicit JSON null is still rejected.
                    isSelected = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isSelected", "isSelected", reader)
                }
            }
        }
        reader.endObject()

        // -262140 is the mask with bits 0, 1 and 3 through 17 cleared and with bit 2 and every bit
        // from 18 up still set, meaning every defaultable key was present. Example: JSON lacking
        // only "meta" leaves bit 14 (16384) set, so mask0 becomes -245756 and the else branch
        // runs.
        val result = if (mask0 == -262140) {
            EpgChannel(
                id = id,
                callLetter = callLetter,
                categories = categories
                    ?: throw Util.missingProperty("categories", "categories", reader),
                channelName = channelName,
                icon = icon,
                iconDark = iconDark,
                language = language,
                format = format,
                channelUrl = channelUrl,
                subscribed = subscribed,
                adult = adult,
                channelNo = channelNo,
                broadcasterId = broadcasterId,
                provider = provider,
                meta = meta,
                contentRating = contentRating,
                nameTranslations = nameTranslations,
                currentProgram = currentProgram
            )
        } else {
            // The parameter types must match the constructor exactly: the eighteen property types
            // in declaration order, then the int mask and the marker class that Kotlin appends to
            // constructors with default arguments. Changing a property's type or order in
            // EpgChannel needs the same change here.
            val localConstructor = constructorRef ?: EpgChannel::class.java.getDeclaredConstructor(
                Long::class.javaPrimitiveType,
                String::class.java,
                List::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Boolean::class.javaObjectType,
                Boolean::class.javaObjectType,
                Int::class.javaObjectType,
                Long::class.javaObjectType,
                com.syveria.android.sdk.model.EpgChannelProvider::class.java,
                com.syveria.android.sdk.model.EpgChannelMeta::class.java,
                Int::class.javaObjectType,
                com.syveria.android.sdk.model.LanguageTranslation::class.java,
                com.syveria.android.sdk.model.EpgChannelProgram::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            // mask0 is passed through unchanged, so each defaulted parameter whose bit is still
            // set takes its declared default. The placeholder value supplied for that parameter
            // here, such as null or 0, is ignored.
            localConstructor.newInstance(
                id,
                callLetter,
                categories ?: throw Util.missingProperty("categories", "categories", reader),
                channelName,
                icon,
                iconDark,
                language,
                format,
                channelUrl,
                subscribed,
                adult,
                channelNo,
                broadcasterId,
                provider,
                meta,
                contentRating,
                nameTranslations,
                currentProgram,
                mask0,
                /* DefaultConstructorMarker */ null
            )
        }

        // Assigned after construction because isSelected is not a constructor parameter. When the
        // key was absent, the object's own initial value is kept.
        result.isSelected = isSelected ?: result.isSelected


        return result
    }

    override fun toJson(writer: JsonWriter, value: EpgChannel?) {
        // This method writes only non-null objects. The nullSafe() wrapper deals with null before
        // this method is reached.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Keys are named in the same order as options. Null values go through the nullable
        // adapters, and whether they appear as JSON null depends on the writer's serializeNulls
        // setting.
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)

        writer.name("call_letters")
        nullableStringAdapter.toJson(writer, value.callLetter)

        writer.name("categories")
        listOfLongAdapter.toJson(writer, value.categories)

        writer.name("channel_name")
        nullableStringAdapter.toJson(writer, value.channelName)

        writer.name("logo_clipart")
        nullableStringAdapter.toJson(writer, value.icon)

        writer.name("dark_logo_clipart")
        nullableStringAdapter.toJson(writer, value.iconDark)

        writer.name("language")
        nullableStringAdapter.toJson(writer, value.language)

        writer.name("format")
        nullableStringAdapter.toJson(writer, value.format)

        writer.name("channel_url")
        nullableStringAdapter.toJson(writer, value.channelUrl)

        writer.name("subscribed")
        nullableBooleanAdapter.toJson(writer, value.subscribed)

        writer.name("adult")
        nullableBooleanAdapter.toJson(writer, value.adult)

        writer.name("channel_number")
        nullableIntAdapter.toJson(writer, value.channelNo)

        writer.name("broadcaster_id")
        nullableLongAdapter.toJson(writer, value.broadcasterId)

        writer.name("provider")
        nullableEpgChannelProviderAdapter.toJson(writer, value.provider)

        writer.name("meta")
        nullableEpgChannelMetaAdapter.toJson(writer, value.meta)

        writer.name("content_rating")
        nullableIntAdapter.toJson(writer, value.contentRating)

        writer.name("channel_name_tr")
        nullableLanguageTranslationAdapter.toJson(writer, value.nameTranslations)

        writer.name("currentProgram")
        nullableEpgChannelProgramAdapter.toJson(writer, value.currentProgram)

        writer.name("isSelected")
        booleanAdapter.toJson(writer, value.isSelected)

        writer.endObject()
    }

    /**
     * Identifies the adapter in debug output. 32 is only the builder's starting capacity.
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("EpgChannel").append(')')
    }
}
