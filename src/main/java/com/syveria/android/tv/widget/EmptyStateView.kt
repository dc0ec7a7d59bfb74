package com.syveria.android.tv.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.syveria.android.tv.databinding.EmptyStateViewBinding

/**
 * The empty state of a screen (icon, title, summary, action), laid out by empty_state_view.
 */
class EmptyStateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val binding = EmptyStateViewBinding.inflate(LayoutInflater.from(context), this, true)
}
