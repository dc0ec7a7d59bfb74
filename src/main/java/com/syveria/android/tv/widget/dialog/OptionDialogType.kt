/*
 * Picks the dialog's content; OptionDialogFragment acts only on CONFIRM.
 */
package com.syveria.android.tv.widget.dialog

enum class OptionDialogType {
    CONFIRM, LIST
}
