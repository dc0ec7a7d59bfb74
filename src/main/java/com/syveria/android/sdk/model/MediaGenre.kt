/*
 * Describes a genre with an id, a default name and optional translations, parsed by Moshi or Gson
 * and parceled for Android. localizedName picks the translation for the cached locale code. The
 * parcel layout marks the translations with a 0/1 flag.
 */
package com.syveria.android.sdk.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.syveria.android.sdk.SharedManager
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class MediaGenre(@Json(name = "id") val id: Long,
                 @Json(name = "name") val name: String? = null,
                 @SerializedName("name_tr") @Json(name = "name_tr") var nameTranslations: LanguageTranslation? = null) : Parcelable {
    /**
     * This is not parceled, so a rebuilt copy starts unselected.
     */
    var isSelected = false
    /**
     * Looks up the current SharedManager locale code in the translation map. It falls back to name
     * when the translations, the map or that locale's entry is absent.
     */
    val localizedName: String? get() = nameTranslations?.toMap()?.get(SharedManager.cache.localeCode) ?: name

    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString(),
        parcel.takeIf { parcel.readInt() != 0 }?.let {LanguageTranslation.CREATOR.createFromParcel(parcel)}
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        // Writes the translation fields inline after flag 1, so the Parcel constructor reads them
        // with LanguageTranslation.CREATOR directly instead of readParcelable.
        nameTranslations?.let { parcel.writeInt(1); it.writeToParcel(parcel, flags) }?: parcel.writeInt(0)
    }

    override fun describeContents(): Int { return 0 }

    companion object CREATOR : Parcelable.Creator<MediaGenre> {
        override fun createFromParcel(parcel: Parcel): MediaGenre { return MediaGenre(parcel) }
        override fun newArray(size: Int): Array<MediaGenre?> { return arrayOfNulls(size) }
    }
}
