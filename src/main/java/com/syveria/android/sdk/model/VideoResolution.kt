/*
 * Named video resolutions with pixel sizes and JSON names; the lookups scan entries in declaration
 * order, so reordering them changes results.
 */
package com.syveria.android.sdk.model

import androidx.core.util.SizeFCompat
import com.squareup.moshi.Json

enum class VideoResolution(val resolutionName: String, val width: Int, val height: Int) {
    @Json(name = "custom") Custom("Custom", 640, 480),
    @Json(name = "SD") SD("SD", 640, 480),
    @Json(name = "HD") HD("HD", 1280, 720),
    @Json(name = "FHD") FHD("FHD", 1920, 1080),
    @Json(name = "QHD") QHD("QHD", 2560, 1440),
    @Json(name = "2K") TwoK("2K", 2048, 1080),
    @Json(name = "4K") FourK("4K", 3840, 2160);

    companion object {
        /**
         * Returns the first non-Custom entry strictly taller than height: 720 gives FHD, 1080
         * gives QHD (it comes before TwoK), and 2160 or more gives null.
         */
        fun findVideoResolution(height: Int): VideoResolution? {
            return values().firstOrNull { it != Custom && it.height > height }
        }

        fun findByName(name: String?): VideoResolution? {
            return values().firstOrNull { it.resolutionName == name }
        }

        /**
         * Matches on height or width, otherwise falls back to the Float height, so a 1000×500 size
         * gives "500.0p".
         */
        fun formattedName(size: SizeFCompat): String {
            return values().firstOrNull { it != Custom && (it.height == size.height.toInt() || it.width == size.width.toInt()) }?.resolutionName ?: "${size.height}p"
        }
    }
}
