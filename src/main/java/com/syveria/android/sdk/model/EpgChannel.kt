/*
 * Models one EPG channel from the API response, with its JSON keys set by @Json, and makes it
 * Parcelable so it can be passed between Android components. Helper methods derive display values:
 * an icon path chosen by theme, a name localized through SharedManager.cache.localeCode, a stream
 * URL with an empty string treated as null, and a category overlap test. writeToParcel and
 * Creator.createFromParcel depend on one shared field order. Each nullable scalar and meta is
 * preceded by an int flag, 0 for null and 1 for present, so a field added or moved must change in
 * both places at the same position.
 */
package com.syveria.android.sdk.model

import android.os.Parcel
import android.os.Parcelable
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.network.omsStorageUrl
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

// API response model

@JsonClass(generateAdapter = true)
class EpgChannel(
    /**
     * Unique identifier of the EPG channel.
     */
    @Json(name = "id") var id: Long = 0,
    /**
     * Call letters of the channel.
     */
    @Json(name = "call_letters") val callLetter: String? = null,
    /**
     * List of ids identifying the categories to which the channel belongs.
     */
    @Json(name = "categories") val categories: List<Long>,
    /**
     * The name of the channel.
     */
    @Json(name = "channel_name") val channelName: String? = null,
    /**
     * Path of the channel logo.
     */
    @Json(name = "logo_clipart") val icon: String? = null,
    /**
     * Path of the channel's dark logo.
     */
    @Json(name = "dark_logo_clipart") val iconDark: String? = null,
    /**
     * Language of the channel.
     */
    @Json(name = "language") val language: String? = null,
    /**
     * Video format of the channel.
     */
    @Json(name = "format") val format: String? = null,
    /**
     * Stream URL of the channel.
     */
    @Json(name = "channel_url") val channelUrl: String? = null,
    /**
     * whether the user subscribed this channel
     */
    @Json(name = "subscribed") val subscribed: Boolean? = null,
    /**
     * Indicates if it is an Adult channel
     */
    @Json(name = "adult") val adult: Boolean? = null,
    /**
     * The reference number for the channel
     */
    @Json(name = "channel_number") var channelNo: Int? = null,
    /**
     * Identifier of corresponding broadcaster
     */
    @Json(name = "broadcaster_id") var broadcasterId: Long? = null,
    /**
     * The EPG channel provider information
     */
    @Json(name = "provider") var provider: EpgChannelProvider? = null,
    /**
     * contains channel specific meta information like channel deep link url
     */
    @Json(name = "meta") var meta: EpgChannelMeta? = null,
    /** Channel age rating code value for filtering content as per the specified age rating code*/
    @Json(name = "content_rating") var contentRating: Int? = null,
    /** Channel name in all supported languages for localization */
    @Json(name = "channel_name_tr") var nameTranslations: LanguageTranslation? = null,
    /** The program currently running on the channel */
    @Json(name = "currentProgram") var currentProgram: EpgChannelProgram? = null
) : ItemModel,
    Parcelable {
        // Temporary properties
        var isSelected = false
        /**
         * Set once at construction from the id passed in, so a later assignment to id leaves
         * diffId unchanged; isSelected is not written to the parcel, so a channel rebuilt from a
         * parcel starts unselected.
         */
        @Transient override val diffId = id.toString()

        /**
         * For example, with dark true, iconDark "" and icon "a.png", the result comes from
         * "a.png"; with dark false, icon is used even when iconDark is set.
         */
        fun channelIcon(dark: Boolean = true): String? {
            // With dark requested, iconDark wins whenever it is non-empty; otherwise icon is used
            // even if it is empty. When both are null the result is null.
            val iconUrl = if (dark && !iconDark.isNullOrEmpty()) {
                iconDark
            } else {
                icon
            }

            // A null path returns null without calling omsStorageUrl.
            return iconUrl?.omsStorageUrl()
        }

        /**
         * Localized channel name based on the user selected language code
         */
        val localizedName: String?
            get() = nameTranslations?.toMap()?.get(SharedManager.cache.localeCode) ?: channelName

        /**
         * Collapses an empty string to null, so callers need only a null check; the getter
         * localizedName above falls back to channelName when there are no translations or no entry
         * for the current locale code.
         */
        fun channelUrl(): String? = if (!channelUrl.isNullOrEmpty()) {
            channelUrl
        } else {
            null
        }

        fun channelDeeplinkUrl(): String? = meta?.deepLinkUrl

        /**
         * True only for a non-null, non-empty deep link, while channelDeeplinkUrl can still return
         * an empty string.
         */
        fun isDeeplinkUrl(): Boolean = !meta?.deepLinkUrl.isNullOrEmpty()

        fun safeChannelNo(): Int = channelNo ?: 0

        /**
         * Returns true when the given channel is null, otherwise true if any of its category ids
         * appears in this channel's list; for example, this [1, 2] against the other's [3, 2]
         * gives true, and an empty list on the other channel gives false.
         */
        fun hasCommonCategories(channel: EpgChannel?): Boolean {
            // Without a channel to compare against, nothing is filtered out
            val otherCategories = channel?.categories ?: return true
            var hasCommon = false
            otherCategories.forEach {
                if (categories.contains(it)) {
                    hasCommon = true
                }
            }
            return hasCommon
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<EpgChannel> = Creator()
        }

        class Creator : Parcelable.Creator<EpgChannel> {
            override fun createFromParcel(parcel: Parcel): EpgChannel {
                return EpgChannel(
                    id = parcel.readLong(),
                    callLetter = parcel.readString(),
                    categories = parcel.let {
                        // The count written by writeToParcel comes first, then exactly that many
                        // longs are read in order.
                        val size = it.readInt()
                        MutableList(size) { _ -> parcel.readLong() }
                    },
                    channelName = parcel.readString(),
                    icon = parcel.readString(),
                    iconDark = parcel.readString(),
                    language = parcel.readString(),
                    format = parcel.readString(),
                    channelUrl = parcel.readString(),
                    subscribed = parcel.let {
                            // The first int is the presence flag and the second the boolean as 1
                            // or 0, matching the two ints written for subscribed.
                            if (it.readInt() == 0) {
                                null
                            } else {
                                it.readInt() != 0
                            }
                        },
                    adult = parcel.let {
                            if (it.readInt() == 0) {
                                null
                            } else {
                                it.readInt() != 0
                            }
                        },
                    channelNo = parcel.let {
                            if (it.readInt() == 0) {
                                null
                            } else {
                                // channelNo and contentRating read an Int after a non-zero flag;
                                // broadcasterId reads a Long.
                                parcel.readInt()
                            }
                        },
                    broadcasterId = parcel.let {
                            if (it.readInt() == 0) {
                                null
                            } else {
                                parcel.readLong()
                            }
                        },
                    provider = parcel.readParcelable(EpgChannel::class.java.classLoader),
                    meta =  parcel.let {
                                // meta is stored inline after its flag rather than through
                                // readParcelable, so its own CREATOR must read back exactly what
                                // its writeToParcel wrote.
                                if (it.readInt() == 0) {
                                    null
                                } else {
                                    EpgChannelMeta.CREATOR.createFromParcel(parcel)
                                }
                            },
                    contentRating = parcel.let {
                                        if (it.readInt() == 0) {
                                            null
                                        } else {
                                            parcel.readInt()
                                        }
                                    },
                    nameTranslations = parcel.readParcelable(
                            EpgChannel::class.java.classLoader
                        ),
                    currentProgram = parcel.readParcelable(EpgChannel::class.java.classLoader)
                )
            }

            /**
             * Creates the typed array that Parcel needs when reading arrays of channels.
             */
            override fun newArray(size: Int): Array<EpgChannel?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * The order of writes here must match the argument order in createFromParcel, because
         * Parcel reads values by position and has no keys.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeLong(id)
            parcel.writeString(callLetter)
            parcel.apply {
                // The size comes before the ids so the reader knows how many longs to consume; an
                // empty list writes only 0.
                writeInt(categories.size)
                categories.forEach { writeLong(it) }
            }
            parcel.writeString(channelName)
            parcel.writeString(icon)
            parcel.writeString(iconDark)
            parcel.writeString(language)
            parcel.writeString(format)
            parcel.writeString(channelUrl)
            parcel.apply {
                // For example, null writes just 0, true writes 1 then 1, and false writes 1 then
                // 0.
                if (subscribed == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    writeInt(
                        if (subscribed) {
                            1
                        } else {
                            0
                        }
                    )
                }
            }
            parcel.apply {
                if (adult == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    writeInt(
                        if (adult) {
                            1
                        } else {
                            0
                        }
                    )
                }
            }
            parcel.apply {
                if (channelNo == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    // The null check above makes the !! safe here, since these are mutable
                    // properties that the compiler cannot smart-cast.
                    writeInt(channelNo!!)
                }
            }
            parcel.apply {
                if (broadcasterId == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    writeLong(broadcasterId!!)
                }
            }
            // writeParcelable also writes the class name, which readParcelable resolves with
            // EpgChannel's class loader; provider, nameTranslations and currentProgram use this
            // path and need no separate flag.
            parcel.writeParcelable(provider, flags)
            parcel.apply {
                if (meta == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    // meta writes its fields directly after the flag, matching the inline read
                    // through EpgChannelMeta.CREATOR.
                    meta!!.writeToParcel(parcel, flags)
                }
            }
            parcel.apply {
                if (contentRating == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    writeInt(contentRating!!)
                }
            }
            // nameTranslations and currentProgram come last, in the same order as the final two
            // reads in createFromParcel.
            parcel.writeParcelable(nameTranslations, flags)
            parcel.writeParcelable(currentProgram, flags)
        }
    }
