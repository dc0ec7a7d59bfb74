/*
 * Models one media item that a Moshi-generated adapter decodes from JSON and that Android
 * components pass around as a Parcelable. Most JSON keys map to optional constructor properties
 * that default to null. writeToParcel and the Parcel constructor must handle the fields in exactly
 * the same order. Each nullable number and each list is preceded by a 0/1 presence flag, and lists
 * also carry their size. The collection and hasSubscription properties sit outside the
 * constructor, and the parcel does not carry them.
 */
package com.syveria.android.sdk.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
open class MediaDataModel(
    @Json(name = "id") val id: Long,
    @Json(name = "uuid") val uuid: String?,
    @Json(name = "type") val type: Int?,
    @Json(name = "category_id") val categoryId: Long? = null,
    @Json(name = "title") val title: String? = null,
    @Json(name = "description") val description: String? = null,
    @Json(name = "content_rating") val contentRating: Int? = null,
    @Json(name = "on_air") val onAir: String? = null,
    @Json(name = "year") val year: String? = null,
    @Json(name = "vote_average") val voteAverage: Double? = null,
    @Json(name = "duration") val duration: Int? = null,
    @Json(name = "productions") val productions: MutableList<MediaProduction>? = null,
    @Json(name = "countries") val countries: MutableList<MediaCountry>? = null,
    @Json(name = "genres") val genres: MutableList<MediaGenre>? = null,
    @Json(name = "seasons") val seasons: MutableList<MediaSeason>? = null,
    @Json(name = "seasons_count") val seasonsCount: Int? = null,
    @Json(name = "casts") val casts: MutableList<MediaCastModel>? = null,
    @Json(name = "clips") val clips: MutableList<VideoClip>? = null,
    @Json(name = "movie") val movie: MediaVideo? = null,
    @Json(name = "video") val video: MediaVideo? = null,
    @Json(name = "backdrop_path") val backdropPath: String? = null,
    @Json(name = "poster_path") val posterPath: String? = null,
    @Json(name = "packages") var packages: MutableList<MediaPackage>? = null,
    @Json(name = "templates") var templates: MediaTemplate? = null,
    @Json(name = "prices") var prices: MediaContentPrice? = null,
    @Json(name = "broadcaster") var broadcaster: MediaBroadcaster? = null
) : Parcelable {
    // This is not written to the parcel, so a copy rebuilt through CREATOR has null here.
    var collection: MutableList<MediaCollectionModel>? = null
    // This is also left out of the parcel, so a rebuilt copy starts as false.
    var hasSubscription = false

    // Maps the numeric rating to a label. Only 0, 7, 13 and 18 have a label: 13 gives "U13", while
    // 16 or a null rating gives null.
    fun publicContentRating(): String? = when (contentRating) {
        0 -> "U"
        7 -> "U7"
        13 -> "U13"
        18 -> "U18+"
        else -> null
    }

    // Rebuilds an instance by reading values in the order writeToParcel wrote them. For each
    // nullable number, takeIf reads the flag first and reads the value only when the flag is
    // nonzero. A flag of 0 yields null and leaves the stream at the next field. Lists are read
    // through readParcelableList, and single objects through readParcelable with this class's
    // loader.
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString(),
        parcel.takeIf { parcel.readInt() != 0 }?.readInt(),
        parcel.takeIf { parcel.readInt() != 0 }?.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.takeIf { parcel.readInt() != 0 }?.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.takeIf { parcel.readInt() != 0 }?.readDouble(),
        parcel.takeIf { parcel.readInt() != 0 }?.readInt(),
        parcel.readParcelableList<MediaProduction>(),
        parcel.readParcelableList<MediaCountry>(),
        parcel.readParcelableList<MediaGenre>(),
        parcel.readParcelableList<MediaSeason>(),
        parcel.takeIf { parcel.readInt() != 0 }?.readInt(),
        parcel.readParcelableList<MediaCastModel>(),
        parcel.readParcelableList<VideoClip>(),
        parcel.readParcelable<MediaVideo>(MediaDataModel::class.java.classLoader),
        parcel.readParcelable<MediaVideo>(MediaDataModel::class.java.classLoader),
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelableList<MediaPackage>(),
        parcel.readParcelable<MediaTemplate>(MediaDataModel::class.java.classLoader),
        parcel.readParcelable<MediaContentPrice>(MediaDataModel::class.java.classLoader),
        parcel.readParcelable<MediaBroadcaster>(MediaDataModel::class.java.classLoader)
    )

    // Writes every constructor property. Any change here needs the same change at the same
    // position in the Parcel constructor, or every later field is read from the wrong place.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(uuid)
        // A nullable number is written as flag 1 followed by the value, or as flag 0 alone; for
        // example, type 3 writes 1 then 3, and a null type writes just 0.
        type?.let { parcel.writeInt(1); parcel.writeInt(it) }?: parcel.writeInt(0)
        categoryId?.let { parcel.writeInt(1); parcel.writeLong(it) }?: parcel.writeInt(0)
        parcel.writeString(title)
        parcel.writeString(description)
        contentRating?.let { parcel.writeInt(1); parcel.writeInt(it) }?: parcel.writeInt(0)
        parcel.writeString(onAir)
        parcel.writeString(year)
        voteAverage?.let { parcel.writeInt(1); parcel.writeDouble(it) }?: parcel.writeInt(0)
        duration?.let { parcel.writeInt(1); parcel.writeInt(it) }?: parcel.writeInt(0)
        // A list is written as a flag, then its size, then each element through writeParcelable,
        // which is the layout readParcelableList expects. An empty list writes 1 then 0, so it
        // reads back as empty rather than null.
        productions?.let { parcel.writeInt(1); parcel.writeInt(it.size); it.forEach { v -> parcel.writeParcelable(v, flags) } }?: parcel.writeInt(0)
        countries?.let { parcel.writeInt(1); parcel.writeInt(it.size); it.forEach { v -> parcel.writeParcelable(v, flags) } }?: parcel.writeInt(0)
        genres?.let { parcel.writeInt(1); parcel.writeInt(it.size); it.forEach { v -> parcel.writeParcelable(v, flags) } }?: parcel.writeInt(0)
        seasons?.let { parcel.writeInt(1); parcel.writeInt(it.size); it.forEach { v -> parcel.writeParcelable(v, flags) } }?: parcel.writeInt(0)
        seasonsCount?.let { parcel.writeInt(1); parcel.writeInt(it) }?: parcel.writeInt(0)
        casts?.let { parcel.writeInt(1); parcel.writeInt(it.size); it.forEach { v -> parcel.writeParcelable(v, flags) } }?: parcel.writeInt(0)
        clips?.let { parcel.writeInt(1); parcel.writeInt(it.size); it.forEach { v -> parcel.writeParcelable(v, flags) } }?: parcel.writeInt(0)
        // Single objects need no flag, because writeParcelable records a null itself and
        // readParcelable returns null for it.
        parcel.writeParcelable(movie, flags)
        parcel.writeParcelable(video, flags)
        parcel.writeString(backdropPath)
        parcel.writeString(posterPath)
        packages?.let { parcel.writeInt(1); parcel.writeInt(it.size); it.forEach { v -> parcel.writeParcelable(v, flags) } }?: parcel.writeInt(0)
        parcel.writeParcelable(templates, flags)
        parcel.writeParcelable(prices, flags)
        parcel.writeParcelable(broadcaster, flags)
    }

    override fun describeContents(): Int { return 0 }

    // Naming the companion CREATOR lets Android find it as the Parcelable creator field.
    companion object CREATOR : Parcelable.Creator<MediaDataModel> {
        override fun createFromParcel(parcel: Parcel): MediaDataModel { return MediaDataModel(parcel) }
        override fun newArray(size: Int): Array<MediaDataModel?> { return arrayOfNulls(size) }
    }
}

// Reads a presence flag, then a size-prefixed list of parcelables; null when the flag is 0.
@Suppress("UNCHECKED_CAST")
private fun <T> Parcel.readParcelableList(): MutableList<T>? {
    if (readInt() == 0) return null
    val size = readInt()
    val list = ArrayList<Any?>(size)
    // Elements are read as plain Parcelable and the list is cast without a check, so a wrong
    // element type only fails where an element is used.
    repeat(size) { list.add(readParcelable<Parcelable>(MediaDataModel::class.java.classLoader)) }
    return list as MutableList<T>
}
