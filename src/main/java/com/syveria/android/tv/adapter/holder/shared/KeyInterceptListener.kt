package com.syveria.android.tv.adapter.holder.shared

import android.view.KeyEvent
import com.rubensousa.dpadrecyclerview.DpadRecyclerView
import kotlin.jvm.internal.Ref

/**
 * A second DPAD_LEFT on a row's first item moves focus out of the row (to the navigation menu).
 * Any other key, or any other item, disarms it.
 */
class KeyInterceptListener(
    private val holder: SharedHorizontalHolder,
    private val focusHandled: Ref.BooleanRef,
    private val adapter: SharedHorizontalAdapter
) : DpadRecyclerView.OnKeyInterceptListener {

    override fun onInterceptKeyEvent(event: KeyEvent): Boolean {
        if (event.action != KeyEvent.ACTION_DOWN) return false
        if (holder.recyclerView.selectedPosition == 0 && event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (!focusHandled.element) {
                focusHandled.element = true
            } else {
                focusHandled.element = false
                adapter.config.focusOutListener?.onFocusOutListener()
            }
        } else {
            focusHandled.element = false
        }
        return false
    }
}
