/*
 * Converts a MediaDetailResponse to and from a JSON object holding an optional message string, a
 * single MediaDataModel under data and a list of MediaCollectionModel under more. The three
 * adapters come from the given Moshi at construction and are shared by fromJson and toJson, which
 * wrap them with object framing and key matching.
 */
package com.syveria.android.sdk.network

import com.syveria.android.sdk.model.MediaCollectionModel
import com.syveria.android.sdk.model.MediaDataModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class MediaDetailResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MediaDetailResponse>() {
    /**
     * selectName returns 0, 1 or 2 by position in this list, matching the branches in fromJson;
     * any other key gives -1 and is skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("message", "data", "more")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "message")

    private val nullableMediaDataModelAdapter: JsonAdapter<MediaDataModel?> =
        moshi.adapter(MediaDataModel::class.java, emptySet(), "data")

    private val nullableListOfMediaCollectionModelAdapter:
            JsonAdapter<List<MediaCollectionModel>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, MediaCollectionModel::class.java),
        emptySet(), "more")

    override fun toString(): String = "GeneratedJsonAdapter(MediaDetailResponse)"

    override fun fromJson(reader: JsonReader): MediaDetailResponse {
        // A key absent from the JSON leaves its variable null for the constructor, and a repeated
        // key overwrites the earlier value.
        var message: String? = null
        var data: MediaDataModel? = null
        var more: List<MediaCollectionModel>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> message = nullableStringAdapter.fromJson(reader)
                1 -> data = nullableMediaDataModelAdapter.fromJson(reader)
                2 -> more = nullableListOfMediaCollectionModelAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MediaDetailResponse(
            message = message,
            data = data,
            more = more
        )
    }

    /**
     * A null response object is rejected with a NullPointerException, but its null fields are
     * passed to their adapters like any other value.
     */
    override fun toJson(writer: JsonWriter, value_: MediaDetailResponse?) {
        if (value_ == null) {
            throw NullPointerException(
                    "value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.name("data")
        nullableMediaDataModelAdapter.toJson(writer, value_.data)
        writer.name("more")
        nullableListOfMediaCollectionModelAdapter.toJson(writer, value_.more)
        writer.endObject()
    }
}
