package com.syveria.android.sdk.player.model

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import androidx.annotation.DrawableRes

/**
 * Defaults give a centred block on a transparent background with no content. iconDrawable is shown
 * where icon (a resource) is not set; code stands in for a missing title. The title, message
 * and button titles are var, so editing them changes equals and hashCode; don't mutate an instance
 * while it sits in a set or map.
 */
data class BlockMessage constructor (val gravity: Int = Gravity.CENTER,
                                     val backgroundColor: Int = Color.TRANSPARENT,
                                     val imageUrl: String? = null,
                                     val backgroundImageUrl: String? = null,
                                     val backgroundImageDrawable: Drawable? = null,
                                     @DrawableRes val icon: Int? = null,
                                     val textSize: Float? = null,
                                     var title: String? = null,
                                     var message: String? = null,
                                     var primaryTitle: String? = null,
                                     val primaryClickListener: View.OnClickListener? = null,
                                     var secondaryTitle: String? = null,
                                     val secondaryClickListener: View.OnClickListener? = null,
                                     val autoRetryDuration: Int = -1,
                                     val iconDrawable: Drawable? = null,
                                     val code: String? = null)
