/*
 * Shows BlockMessage values on a themed BlockView and reads its title, subtitle, buttons and image
 * through their ids. A part left empty in the message hides its view, and hide() removes the whole
 * block.
 */
package com.syveria.android.sdk.player

import android.app.Application
import android.graphics.Color
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.syveria.android.sdk.R
import com.syveria.android.sdk.player.model.BlockMessage
import com.syveria.android.sdk.player.ui.BlockView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The block view that covers the player (and the loading screen) with an error or a block. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BlockViewTest {

    /**
     * The view is created with the app's theme applied to the application context.
     */
    private val blockView = BlockView(ContextThemeWrapper(RuntimeEnvironment.getApplication(),
        com.syveria.resources.R.style.Theme_SyveRia))

    private fun view(id: Int): View = blockView.findViewById(id)

    @Test
    fun showsTheMessageWithItsButtonsAndHides() {
        var retried = false
        // No secondary button title and no image are given, so those views must stay hidden.
        blockView.show(BlockMessage(backgroundColor = Color.BLACK, title = "Network Error",
            message = "No connection", primaryTitle = "Retry",
            primaryClickListener = View.OnClickListener { retried = true }))

        assertEquals(View.VISIBLE, blockView.visibility)
        assertEquals("Network Error", (view(R.id.textTitle) as TextView).text.toString())
        assertEquals("No connection", (view(R.id.textSubTitle) as TextView).text.toString())
        // An absent secondary title hides the button instead of showing it empty.
        assertEquals(View.GONE, view(R.id.btnSecondary).visibility)
        assertEquals(View.GONE, view(R.id.imageView).visibility)
        // performClick runs first and returns true only when a listener is set; retried proves it
        // was the listener from the message.
        assertTrue(view(R.id.btnPrimary).performClick() && retried)

        blockView.hide()
        assertEquals(View.GONE, blockView.visibility)
    }

    @Test
    fun errorCodeStandsInForAMissingTitle() {
        // No title and no primary button title: the code "401" fills the title.
        blockView.show(BlockMessage(code = "401", message = "User is not active."))
        assertEquals("401", (view(R.id.textTitle) as TextView).text.toString())
        // The primary button is hidden because the message gives it no title.
        assertEquals(View.GONE, view(R.id.btnPrimary).visibility)
    }
}
