/*
 * Modes the PIN overlay runs in, selecting how an entry is handled.
 */
package com.syveria.android.tv.widget

enum class PinMode {
    CREATE_PIN,
    CONFIRM_CREATE_PIN,
    VERIFICATION,
}
