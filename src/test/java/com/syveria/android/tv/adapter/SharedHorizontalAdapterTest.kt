/*
 * Builds a DpadRecyclerView inside a Robolectric activity and gives a SharedHorizontalAdapter a
 * single row of two strings. It lays the list out at a fixed size, then sends LEFT key events
 * straight to the row's inner list while counting how often the config's focusOutListener fires.
 */
package com.syveria.android.tv.adapter

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.KeyEvent
import com.rubensousa.dpadrecyclerview.DpadRecyclerView
import com.syveria.android.tv.adapter.holder.shared.SharedHorizontalAdapter
import com.syveria.android.tv.adapter.holder.shared.SharedHorizontalHolder
import com.syveria.android.tv.widget.DpadStateHolder
import com.syveria.android.tv.widget.HorizontalListConfig
import com.syveria.android.tv.widget.common.SharedListModel
import com.syveria.android.tv.widget.common.StringListAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A row hands focus to the menu on a second LEFT at its first item, and not before. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SharedHorizontalAdapterTest {

    @Test
    fun secondLeftOnTheFirstItemLeavesTheRow() {
        // Only the focusOutListener lambda increments this, so it counts focus hand-offs out of
        // the row.
        var focusOuts = 0
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = DpadRecyclerView(activity)
        activity.setContentView(list)
        val adapter = SharedHorizontalAdapter(DpadStateHolder(), HorizontalListConfig(focusOutListener = { focusOuts++ }))
        val items = StringListAdapter().apply { submitList(listOf("a", "b")) }
        adapter.replaceList(listOf(SharedListModel("channel", "Row", adapter = items)))
        list.adapter = adapter
        // Runs posted main-looper work so the row is bound. Without the measure and layout below,
        // no holder exists at position 0 and the cast fails.
        shadowOf(Looper.getMainLooper()).idle()
        list.measure(1920, 1080)
        list.layout(0, 0, 1920, 1080)
        val row = (list.findViewHolderForAdapterPosition(0) as SharedHorizontalHolder).recyclerView
        // Precondition: the row starts on its first item, so both LEFT presses hit the left edge.
        assertEquals(0, row.selectedPosition)
        val left = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT)
        // The same ACTION_DOWN event is sent twice. The first press at the edge must fire nothing,
        // and the second exactly one focus-out.
        row.dispatchKeyEvent(left)
        assertEquals(0, focusOuts)
        row.dispatchKeyEvent(left)
        assertEquals(1, focusOuts)
    }
}
