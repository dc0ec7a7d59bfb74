/*
 * Watermark options read from JSON under snake_case keys, converted into the player's watermark
 * model.
 */
package com.syveria.android.sdk.model

import com.syveria.android.sdk.player.model.PlayerWaterMark
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class WatermarkSettings(
    @Json(name = "watermark_url") var watermarkUrl: String,
    @Json(name = "watermark_offset") var watermarkOffset: Float,
    @Json(name = "watermark_alpha") var watermarkAlpha: Float,
    @Json(name = "watermark_size") var watermarkSize: Float,
    @Json(name = "watermark_position") var watermarkPosition: String,
    @Json(name = "watermark_vod") var watermarkVod: Boolean
) {
    /**
     * The arguments are positional in the order position, size, offset, URL, alpha, which must
     * match PlayerWaterMark's constructor; watermarkVod is not passed.
     */
    fun toWaterMark(): PlayerWaterMark {
        return PlayerWaterMark(
            watermarkPosition,
            watermarkSize,
            watermarkOffset,
            watermarkUrl,
            watermarkAlpha
        )
    }
}
