/*
 * Holds a channel's DRM, deep-link and video-quality settings, which Moshi fills from the
 * snake_case keys named in @Json and which can be passed between Android components as a
 * Parcelable. writeToParcel and createFromParcel must use the same field order: three strings,
 * then for each quality an int presence flag followed by the enum constant's name when present.
 */
package com.syveria.android.sdk.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * @property drmContentId Identifier of the DRM content.
 * @property drmLicenseUrl URL of the DRM license.
 * @property deepLinkUrl Deep link to open for the content.
 * @property minVideoQuality Minimum video quality.
 * @property maxVideoQuality Maximum video quality.
 */
@JsonClass(generateAdapter = true)
class EpgChannelMeta(
    @Json(name = "drm_content_id")
    var drmContentId: String? = null,

    @Json(name = "drm_license_url")
    var drmLicenseUrl: String? = null,

    @Json(name = "deep_link_url")
    var deepLinkUrl: String? = null,

    @Json(name = "min_video_quality")
    var minVideoQuality: VideoResolution? = null,

    @Json(name = "max_video_quality")
    var maxVideoQuality: VideoResolution? = null
) : Parcelable {

    /**
     * 0 because the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(drmContentId)
        out.writeString(drmLicenseUrl)
        out.writeString(deepLinkUrl)
        // The flag lets createFromParcel tell a null quality from a present one before reading a
        // name. 0 means null, and nothing more is written for that field.
        if (minVideoQuality == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(minVideoQuality!!.name)
        }
        if (maxVideoQuality == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(maxVideoQuality!!.name)
        }

    }

    companion object CREATOR : Parcelable.Creator<EpgChannelMeta> {
        override fun createFromParcel(parcel: Parcel): EpgChannelMeta {
            // valueOf needs the stored name to match an existing VideoResolution constant and
            // throws otherwise, so renaming a constant breaks parcels written under the old name.
            return EpgChannelMeta(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else VideoResolution.valueOf(parcel.readString()!!),
                if (parcel.readInt() == 0) null else VideoResolution.valueOf(parcel.readString()!!),
            )
        }

        /**
         * Returns an array of the requested size with every slot null, as Parcelable.Creator
         * requires.
         */
        override fun newArray(size: Int): Array<EpgChannelMeta?> {
            return arrayOfNulls(size)
        }
    }

}
