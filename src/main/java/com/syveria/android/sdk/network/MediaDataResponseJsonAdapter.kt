/*
 * Reads and writes a MediaDataResponse as a JSON object of eight keys: lists of media items for
 * data and recommendations, a single video, episode videos, genres, collections, a header item
 * under media_header, and the isLoadMoreResults flag. Adapters for each value type are looked up
 * once from the given Moshi and shared by both directions. Seven values go through the
 * constructor, while isLoadMoreResults is set afterwards as a property, so fromJson builds the
 * object first and then patches it.
 */
package com.syveria.android.sdk.network

import com.syveria.android.sdk.model.MediaCollectionModel
import com.syveria.android.sdk.model.MediaDataModel
import com.syveria.android.sdk.model.MediaGenre
import com.syveria.android.sdk.model.MediaVideo
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class MediaDataResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MediaDataResponse>() {
    /**
     * Indices 0 to 7 in fromJson follow this order; the JSON key media_header differs from the
     * Kotlin property mediaHeader, and only this list and toJson carry the JSON spelling.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data",
        "recommendations", "video", "episodes", "genres", "collection", "media_header",
        "isLoadMoreResults")

    /**
     * Serves both data and recommendations, since both hold lists of MediaDataModel.
     */
    private val nullableListOfMediaDataModelAdapter: JsonAdapter<List<MediaDataModel>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, MediaDataModel::class.java),
        emptySet(), "data")

    private val nullableMediaVideoAdapter: JsonAdapter<MediaVideo?> =
        moshi.adapter(MediaVideo::class.java, emptySet(), "video")

    private val nullableListOfMediaVideoAdapter: JsonAdapter<List<MediaVideo>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, MediaVideo::class.java),
        emptySet(), "episodes")

    private val nullableListOfMediaGenreAdapter: JsonAdapter<List<MediaGenre>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, MediaGenre::class.java),
        emptySet(), "genres")

    private val nullableListOfMediaCollectionModelAdapter:
            JsonAdapter<List<MediaCollectionModel>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, MediaCollectionModel::class.java),
        emptySet(), "collection")

    private val nullableMediaDataModelAdapter: JsonAdapter<MediaDataModel?> =
        moshi.adapter(MediaDataModel::class.java, emptySet(), "mediaHeader")

    /**
     * Typed as a non-null Boolean; a null result from it is rejected in fromJson rather than
     * stored.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "isLoadMoreResults")

    override fun toString(): String = "GeneratedJsonAdapter(MediaDataResponse)"

    override fun fromJson(reader: JsonReader): MediaDataResponse {
        var data: List<MediaDataModel>? = null
        var recommendations: List<MediaDataModel>? = null
        var video: MediaVideo? = null
        var episodes: List<MediaVideo>? = null
        var genres: List<MediaGenre>? = null
        var collection: List<MediaCollectionModel>? = null
        var mediaHeader: MediaDataModel? = null
        // Kept nullable even though the flag itself is non-null, so that null can mean the key
        // never appeared; the apply block below relies on that.
        var isLoadMoreResults: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> data = nullableListOfMediaDataModelAdapter.fromJson(reader)
                1 -> recommendations = nullableListOfMediaDataModelAdapter.fromJson(reader)
                2 -> video = nullableMediaVideoAdapter.fromJson(reader)
                3 -> episodes = nullableListOfMediaVideoAdapter.fromJson(reader)
                4 -> genres = nullableListOfMediaGenreAdapter.fromJson(reader)
                5 -> collection = nullableListOfMediaCollectionModelAdapter.fromJson(reader)
                6 -> mediaHeader = nullableMediaDataModelAdapter.fromJson(reader)
                // A null here throws Moshi's unexpected-null data exception naming the field and
                // the reader's path, instead of leaving the default in place.
                7 -> isLoadMoreResults = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isLoadMoreResults", "isLoadMoreResults",
                                reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MediaDataResponse(
            data = data,
            recommendations = recommendations,
            video = video,
            episodes = episodes,
            genres = genres,
            collection = collection,
            mediaHeader = mediaHeader
        ).apply {
            // Example: with no isLoadMoreResults key the variable stays null and the object keeps
            // the value its own initializer gave it; with true in the JSON, true is assigned.
            this.isLoadMoreResults = isLoadMoreResults ?: this.isLoadMoreResults
        }
    }

    /**
     * Writes all eight keys in a fixed order, reusing the shared MediaDataModel list adapter for
     * recommendations and emitting mediaHeader under media_header so the output can be read back
     * by fromJson.
     */
    override fun toJson(writer: JsonWriter, value_: MediaDataResponse?) {
        if (value_ == null) {
            throw NullPointerException(
                    "value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        nullableListOfMediaDataModelAdapter.toJson(writer, value_.data)
        writer.name("recommendations")
        nullableListOfMediaDataModelAdapter.toJson(writer, value_.recommendations)
        writer.name("video")
        nullableMediaVideoAdapter.toJson(writer, value_.video)
        writer.name("episodes")
        nullableListOfMediaVideoAdapter.toJson(writer, value_.episodes)
        writer.name("genres")
        nullableListOfMediaGenreAdapter.toJson(writer, value_.genres)
        writer.name("collection")
        nullableListOfMediaCollectionModelAdapter.toJson(writer, value_.collection)
        writer.name("media_header")
        nullableMediaDataModelAdapter.toJson(writer, value_.mediaHeader)
        writer.name("isLoadMoreResults")
        booleanAdapter.toJson(writer, value_.isLoadMoreResults)
        writer.endObject()
    }
}
