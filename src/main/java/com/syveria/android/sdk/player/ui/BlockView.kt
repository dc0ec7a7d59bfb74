/*
 * Fills a view-bound layout from a BlockMessage and makes it visible. Each view's visibility is
 * set again on every show, so a view left empty by one message is hidden on the next. hide only
 * sets GONE. Images come from a resource or drawable first and from a URL loaded with Coil second.
 * Text views hide when empty, and a visible primary button takes focus so a D-pad can act on it.
 */
package com.syveria.android.sdk.player.ui

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.isVisible
import coil.load
import com.google.android.material.button.MaterialButton
import com.syveria.android.sdk.databinding.BlockViewBinding
import com.syveria.android.sdk.player.model.BlockMessage

/**
 * Full-size overlay that shows a BlockMessage (an error, a blocked channel, a logo): background,
 * image, title, message and up to two buttons. Views without content are hidden.
 */
class BlockView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = BlockViewBinding.inflate(LayoutInflater.from(context), this, true)

    fun show(message: BlockMessage) {
        binding.root.setBackgroundColor(message.backgroundColor)
        binding.rootContainerView.gravity = message.gravity
        binding.backgroundImageView.apply {
            // A drawable wins over a URL when both are set.
            isVisible = message.backgroundImageDrawable != null || message.backgroundImageUrl != null
            if (message.backgroundImageDrawable != null) {
                setImageDrawable(message.backgroundImageDrawable)
            } else {
                message.backgroundImageUrl?.let { load(it) }
            }
        }
        binding.imageView.apply {
            // The image is picked in the order resource icon, then drawable, then URL.
            isVisible = message.icon != null || message.iconDrawable != null || message.imageUrl != null
            when {
                message.icon != null -> setImageResource(message.icon)
                message.iconDrawable != null -> setImageDrawable(message.iconDrawable)
                message.imageUrl != null -> load(message.imageUrl)
            }
        }
        // The divider is shown only together with the image.
        binding.emptyIvDivider.isVisible = binding.imageView.isVisible
        // Without a title, the code is shown as the title.
        showText(binding.textTitle, message.title ?: message.code, message.textSize)
        showText(binding.textSubTitle, message.message, message.textSize)
        showButton(binding.btnPrimary, message.primaryTitle, message.primaryClickListener)
        showButton(binding.btnSecondary, message.secondaryTitle, message.secondaryClickListener)
        // The device info section is always hidden by this method.
        binding.deviceInfoView.isVisible = false
        visibility = View.VISIBLE
        // Focus moves only to a visible primary button; otherwise it stays where it was.
        if (binding.btnPrimary.isVisible) binding.btnPrimary.requestFocus()
    }

    fun hide() {
        visibility = View.GONE
    }

    private fun showText(view: TextView, text: String?, textSize: Float?) {
        // Null and empty text both hide the view. textSize is in pixels and, when given, applies
        // to title and message alike.
        view.isVisible = !text.isNullOrEmpty()
        view.text = text
        textSize?.let { view.setTextSize(TypedValue.COMPLEX_UNIT_PX, it) }
    }

    private fun showButton(button: MaterialButton, title: String?, listener: OnClickListener?) {
        // An empty title still shows the button; only null hides it. A null listener replaces the
        // one a previous message set.
        button.isVisible = title != null
        button.text = title
        button.setOnClickListener(listener)
    }
}
