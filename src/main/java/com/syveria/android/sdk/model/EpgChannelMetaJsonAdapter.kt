/*
 * Converts EpgChannelMeta to and from a JSON object with five optional keys: two DRM strings, a
 * deep link, and a minimum and maximum VideoResolution. fromJson reads keys in any order and
 * records in a bitmask which ones it saw. It then calls the plain constructor when all five were
 * present, and otherwise a reflective defaults constructor so the class's own defaults fill the
 * gaps. toJson writes all five keys back in a fixed order.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EpgChannelMetaJsonAdapter(
    moshi: Moshi
) : JsonAdapter<EpgChannelMeta>() {
    /**
     * The order of these names fixes the index selectName returns, and the when branches in
     * fromJson rely on it; reordering the names without the branches would store values in the
     * wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("drm_content_id",
            "drm_license_url", "deep_link_url", "min_video_quality", "max_video_quality")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "drmContentId")

    private val nullableVideoResolutionAdapter: JsonAdapter<VideoResolution?> =
            moshi.adapter(VideoResolution::class.java, emptySet(), "minVideoQuality")

    /**
     * Holds the reflective defaults constructor once it has been looked up; volatile so a
     * reference written by one thread is seen by others.
     */
    @Volatile
    private var constructorRef: Constructor<EpgChannelMeta>? = null

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("EpgChannelMeta").append(')')
    }

    override fun fromJson(reader: JsonReader): EpgChannelMeta {
        // Starts with all 32 bits set, and each key read clears its own bit, so a bit still set
        // later means that parameter was absent. A key that arrives as JSON null still clears its
        // bit, so null replaces any default.
        var mask0 = -1
        reader.beginObject()
        var drmContentId: String? = null
        var drmLicenseUrl: String? = null
        var deepLinkUrl: String? = null
        var minVideoQuality: VideoResolution? = null
        var maxVideoQuality: VideoResolution? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    drmContentId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    drmLicenseUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    deepLinkUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    minVideoQuality = nullableVideoResolutionAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    maxVideoQuality = nullableVideoResolutionAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                -1 -> {
                    // An unknown key is skipped along with its whole value, nested or not.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All five low bits cleared means every key was present. Example: a body with only
        // drm_content_id and deep_link_url leaves mask 0xfffffffa, so the else branch runs and the
        // other three parameters take their defaults.
        if (mask0 == 0xffffffe0.toInt()) {
            return EpgChannelMeta(
                    drmContentId = drmContentId,
                    drmLicenseUrl = drmLicenseUrl,
                    deepLinkUrl = deepLinkUrl,
                    minVideoQuality = minVideoQuality,
                    maxVideoQuality = maxVideoQuality)
        } else {
            val localConstructor: Constructor<EpgChannelMeta> = this.constructorRef ?:
            EpgChannelMeta::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, VideoResolution::class.java,
                    VideoResolution::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Kotlin's defaults constructor takes the mask plus a trailing marker argument, passed
            // as null; a value passed for a parameter whose bit is still set is ignored.
            return localConstructor.newInstance(drmContentId, drmLicenseUrl, deepLinkUrl,
                    minVideoQuality, maxVideoQuality, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: EpgChannelMeta?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("drm_content_id")
        nullableStringAdapter.toJson(writer, value_.drmContentId)
        writer.name("drm_license_url")
        nullableStringAdapter.toJson(writer, value_.drmLicenseUrl)
        writer.name("deep_link_url")
        nullableStringAdapter.toJson(writer, value_.deepLinkUrl)
        writer.name("min_video_quality")
        nullableVideoResolutionAdapter.toJson(writer, value_.minVideoQuality)
        writer.name("max_video_quality")
        nullableVideoResolutionAdapter.toJson(writer, value_.maxVideoQuality)
        writer.endObject()
    }
}
