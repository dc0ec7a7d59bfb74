package com.syveria.android.tv.fragment.settings

import android.view.View
import androidx.annotation.DrawableRes

/**
 * One row of the settings screen: its texts, icon, the switch state of a toggle row (null when the
 * row has no switch) and what a click on the row does.
 */
class SettingModelItem {
    var title: String? = null
    var subTitle: String? = null
    @DrawableRes
    var iconResource: Int = 0
    var checked: Boolean? = null
    var clickListener: ((View) -> Unit)? = null

    fun setItemClickListener(listener: (View) -> Unit) {
        clickListener = listener
    }
}
