package com.syveria.android.sdk.extentions

import android.view.View
import android.widget.TextView

/**
 * Shows message as an error line; null hides the line.
 */
fun TextView.apiErrorMessage(message: String?) {
    text = message
    visibility = if (message == null) View.GONE else View.VISIBLE
}
