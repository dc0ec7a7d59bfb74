/*
 * Holds a channel category and lets it be read from JSON through a Moshi-generated adapter and
 * passed between Android components as a Parcelable. writeToParcel and Creator.createFromParcel
 * must handle the fields in exactly the same order. Nullable primitives and nameTranslations are
 * preceded by a 1/0 presence flag. isSelected and isLocalSelection are neither constructor
 * parameters nor parcelled, so a copy rebuilt from a Parcel starts with both false.
 */
package com.syveria.android.sdk.model

import android.os.Parcel
import android.os.Parcelable
import com.syveria.android.sdk.SharedManager
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class EpgChannelCategory(
    @Json(name = "id")
    var id: Long = 0,

    @Json(name = "parent_id")
    val parentId: Long? = null,

    @Json(name = "is_visible")
    val isVisible: Boolean? = null,

    @Json(name = "name")
    val name: String? = null,

    @Json(name = "name_tr")
    var nameTranslations: LanguageTranslation? = null,

    @Json(name = "media")
    val media: MediaThumbnail? = null,

    val drawable: Int? = null,

    @Json(name = "sort_order")
    val sortOrder: Int? = null
) : Parcelable {
    var isSelected = false
    var isLocalSelection = false

    /**
     * Picks the translation for the cached locale code. It falls back to name when there are no
     * translations, when toMap gives null, or when that locale has no entry.
     */
    val localizedName get() = nameTranslations?.toMap()?.get(SharedManager.cache.localeCode) ?: name

    override fun describeContents() = 0

    /**
     * Every write here is matched by a read in createFromParcel, in the same position; adding or
     * reordering a field on only one side shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        if (parentId != null) {
            // The flag tells the reader whether a value follows, so null can be told apart from
            // any real Long.
            parcel.writeInt(1)
            parcel.writeLong(parentId)
        } else {
            parcel.writeInt(0)
        }
        if (isVisible != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isVisible) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(name)
        // Copied into a local because a var property cannot be smart-cast to non-null.
        val nameTranslations = this.nameTranslations
        if (nameTranslations != null) {
            parcel.writeInt(1)
            nameTranslations.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeParcelable(media, flags)
        if (drawable != null) {
            parcel.writeInt(1)
            parcel.writeInt(drawable)
        } else {
            parcel.writeInt(0)
        }
        if (sortOrder != null) {
            parcel.writeInt(1)
            parcel.writeInt(sortOrder)
        } else {
            parcel.writeInt(0)
        }
    }

    class Creator : Parcelable.Creator<EpgChannelCategory> {
        /**
         * Named arguments are evaluated in the order written, and that order reproduces the write
         * sequence: each flag read comes before its value read.
         */
        override fun createFromParcel(parcel: Parcel) = EpgChannelCategory(
            id = parcel.readLong(),
            parentId = if (parcel.readInt() != 0) parcel.readLong() else null,
            isVisible = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
            name = parcel.readString(),
            nameTranslations = if (parcel.readInt() != 0) LanguageTranslation.CREATOR.createFromParcel(parcel) else null,
            media = parcel.readParcelable(EpgChannelCategory::class.java.classLoader),
            drawable = if (parcel.readInt() != 0) parcel.readInt() else null,
            sortOrder = if (parcel.readInt() != 0) parcel.readInt() else null
        )

        override fun newArray(size: Int) = arrayOfNulls<EpgChannelCategory>(size)
    }

    @Suppress("unused")
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EpgChannelCategory> = Creator()
    }
}
