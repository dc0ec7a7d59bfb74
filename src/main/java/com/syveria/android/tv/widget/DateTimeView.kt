/*
 * Shows a clock that refreshes itself, with the time in 24-hour form and, in the "all" style, the
 * month and day plus the weekday name. The clockStyle attribute is read when the view is built;
 * the time-only style hides the date and day views. refreshTime() reschedules itself every 30
 * seconds on the view's lifecycle scope. resume() restarts that loop and release() stops it.
 */
package com.syveria.android.tv.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.syveria.android.tv.R
import com.syveria.android.tv.databinding.WidgetDatetimeBinding
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

class DateTimeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?,
    defStyleAttr: Int
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = WidgetDatetimeBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Defaults to STYLE_ALL until the styled attribute is read in initView.
     */
    private var clockStyle = STYLE_ALL

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0) {
        initView(context, attrs)
    }

    init {
        refreshTime()
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.DateTimeView)
        // The TypedArray is recycled in finally, so it is released even if reading the value
        // throws.
        clockStyle = try {
            ta.getInteger(R.styleable.DateTimeView_clockStyle, STYLE_ALL)
        } finally {
            ta.recycle()
        }
        initUi()
    }

    private fun initUi() {
        // STYLE_ALL and any unrecognised value leave every text view visible; only STYLE_TIME
        // hides the date and day.
        when (clockStyle) {
            STYLE_ALL -> {

            }

            STYLE_TIME -> {
                binding.textDate.isVisible = false
                binding.textDay.isVisible = false
            }

            else -> {

            }
        }
    }

    private fun refreshTime() {
        val now = Date()
        val time = SimpleDateFormat("HH:mm", Locale.getDefault())
        binding.textTime.text = time.format(now)
        // The date and weekday are formatted only for STYLE_ALL, since STYLE_TIME hides those
        // views.
        if (clockStyle == STYLE_ALL) {
            val date = SimpleDateFormat("MMM dd", Locale.getDefault())
            binding.textDate.text = date.format(now)
            val day = SimpleDateFormat("EEEE", Locale.getDefault())
            binding.textDay.text = day.format(now)
        }
        // If no lifecycle owner is found, for example before the view is attached, no next refresh
        // is scheduled.
        refreshQueue = findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
            delay(30 * 1000L)
            refreshTime()
        }
    }

    private var refreshQueue: Job? = null

    /**
     * Cancels any pending refresh before starting a new one, so repeated calls don't stack loops.
     */
    fun resume() {
        Timber.v("onAttachedToWindow")
        refreshQueue?.cancel()
        refreshTime()
    }

    /**
     * Clearing the reference after cancelling leaves nothing for a later resume() to cancel.
     */
    fun release() {
        refreshQueue?.cancel()
        refreshQueue = null
    }

    companion object {
        private const val STYLE_ALL = 0x1 // Date + Time
        private const val STYLE_TIME = 0x02
    }
}
