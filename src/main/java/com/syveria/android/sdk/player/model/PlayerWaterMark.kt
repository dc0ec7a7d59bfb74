/*
 * Holds a watermark image URL with its position, size, offset and alpha as read-only values.
 */
package com.syveria.android.sdk.player.model

/**
 * Not a data class, so equals compares references, not field values.
 */
class PlayerWaterMark(val position: String,
                      val size: Float,
                      val offset: Float,
                      val url: String,
                      val alpha: Float)
