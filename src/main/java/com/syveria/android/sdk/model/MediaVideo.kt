/*
 * Models a video item that Moshi fills from JSON and that Android can pass through a Parcel, with
 * MediaSourceContent, LanguageTranslation and PlaybackPosition nested inside as parcelables.
 * writeToParcel and the Parcel constructor must agree field by field and in the same order. Every
 * nullable field that is not a string is guarded by a 0/1 flag. getLocalizedSubTitle chooses the
 * subtitle text using the locale code held in SharedManager.cache.
 */
package com.syveria.android.sdk.model

import android.os.Parcel
import android.os.Parcelable
import com.syveria.android.sdk.SharedManager
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
open class MediaVideo(
    @Json(name = "id") val id: Long,
    @Json(name = "uuid") val uuid: String?,
    @Json(name = "title") val title: String? = null,
    @Json(name = "sub_title") val subTitle: String? = null,
    @Json(name = "sub_title_tr") var subTitleTranslation: LanguageTranslation? = null,
    @Json(name = "content") val content: String? = null,
    @Json(name = "rating") val rating: String? = null,
    @Json(name = "still_path") val stillPath: String? = null,
    @Json(name = "media_sources") val mediaSources: List<MediaSourceContent>? = null,
    @Json(name = "playback") val playback: PlaybackPosition? = null,
    @Json(name = "content_rating") val contentRating: Int? = null,
    @Json(name = "episode") val episode: Int? = null
) : Parcelable
{
    // isSelected is not parceled, so it resets to false after a parcel round trip.
    var isSelected = false

    // Nullable values are preceded by a 0/1 presence flag
    constructor(parcel: Parcel) : this(
        id = parcel.readLong(),
        uuid = parcel.readString(),
        title = parcel.readString(),
        subTitle = parcel.readString(),
        subTitleTranslation = if (parcel.readInt() == 0) null
            else LanguageTranslation.CREATOR.createFromParcel(parcel),
        content = parcel.readString(),
        rating = parcel.readString(),
        stillPath = parcel.readString(),
        mediaSources = if (parcel.readInt() == 0) null else List(parcel.readInt()) {
            // The count is read first, and then that many sources are read in the order they were
            // written.
            MediaSourceContent.CREATOR.createFromParcel(parcel)
        },
        playback = if (parcel.readInt() == 0) null else PlaybackPosition.CREATOR.createFromParcel(parcel),
        contentRating = if (parcel.readInt() == 0) null else parcel.readInt(),
        episode = if (parcel.readInt() == 0) null else parcel.readInt()
    )

    // The translation map is looked up by the cached locale code. The plain subTitle is returned
    // when the translation is null, when toMap yields null, or when the map has no entry for that
    // code. For example, with code "de" and no "de" key, the result is subTitle.
    fun getLocalizedSubTitle(): String? {
        return subTitleTranslation?.toMap()?.get(SharedManager.cache.localeCode) ?: subTitle
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // id is a non-null Long, so it is written without a presence flag.
        parcel.writeLong(id)
        parcel.writeString(uuid)
        parcel.writeString(title)
        parcel.writeString(subTitle)
        // A local copy is needed because a mutable property cannot be smart-cast after the null
        // check.
        val subTitleTranslation = subTitleTranslation
        if (subTitleTranslation == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            subTitleTranslation.writeToParcel(parcel, flags)
        }
        parcel.writeString(content)
        parcel.writeString(rating)
        parcel.writeString(stillPath)
        if (mediaSources == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(mediaSources.size)
            for (source in mediaSources) {
                source.writeToParcel(parcel, flags)
            }
        }
        if (playback == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            playback.writeToParcel(parcel, flags)
        }
        // For example, a contentRating of 12 writes 1 and then 12, while a null contentRating
        // writes only 0. episode uses the same scheme.
        if (contentRating == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(contentRating)
        }
        if (episode == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(episode)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    // createFromParcel always builds a plain MediaVideo, even though the class is open.
    companion object CREATOR : Parcelable.Creator<MediaVideo> {
        override fun createFromParcel(parcel: Parcel): MediaVideo {
            return MediaVideo(parcel)
        }

        override fun newArray(size: Int): Array<MediaVideo?> {
            return arrayOfNulls(size)
        }
    }

}
