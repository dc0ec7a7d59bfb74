package com.syveria.android.tv.fragment.settings

import androidx.annotation.DrawableRes
import androidx.annotation.IdRes

/**
 * One row of the settings menu; id is the destination it opens (null for rows that only show a value
 * or act by their title).
 */
data class ListSettingModel(
    @IdRes val id: Int? = null,
    val title: String,
    val subTitle: String,
    @DrawableRes val res: Int
)
