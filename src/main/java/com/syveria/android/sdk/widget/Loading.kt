package com.syveria.android.sdk.widget

import android.widget.Button

/**
 * A loading button is disabled until loading ends.
 */
fun Button.setLoading(loading: Boolean) {
    isEnabled = !loading
}

@JvmName("setButtonLoading")
fun setLoading(button: Button, loading: Boolean) = button.setLoading(loading)
