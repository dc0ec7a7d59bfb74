/*
 * Scrolls a single-line message across the view from right to left a set number of times. run()
 * posts a Runnable on a main-looper Handler, and the runnable adds a styled TextView whose layout
 * starts the entry animation. When entry ends, the next pass is scheduled through launchNext and
 * the exit animation starts. launchNext hides the view and calls callback with null once
 * repeatCount is used up, and stop() ends everything early in the same way. The text, colour,
 * paint and speed setters take effect on the next TextView built.
 */
package com.syveria.android.tv.widget.fp

import android.animation.Animator
import android.animation.TimeInterpolator
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewPropertyAnimator
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.resources.R

@SuppressLint("ViewConstructor")
class NewsTickerView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : FrameLayout(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0) {
        init(attrs, resources)
    }

    /**
     * Number of passes still to show. The runnable decrements it before each pass, and launchNext
     * ends the run once it reaches zero or below.
     */
    private var repeatCount: Int = 1
    private var isRunning: Boolean = false
    private var message: String = ""
    private var scrollSpeed = 1
    private var offMilliSeconds = 2000
    private var viewPropertyAnimator: ViewPropertyAnimator? = null
    private var uiHandler: Handler? = null
    private var mTextColor: Int = 0
    private var typeface: Typeface? = null
    private var mTextSize = 0f
    /**
     * Text views that are scrolling now. stop() removes each of them, and animateEnter uses the
     * set to skip views it has already started.
     */
    private val mAnimatingViews = mutableSetOf<TextView>()
    /**
     * Extra travel beyond the text's own width, set to the display width in pixels.
     */
    private var mSpaceWidth: Float = 0f
    private val mTextPaint = Paint()
    private var mListener: HeadlineClickListener? = null
    /**
     * Each pass adds a new TextView. Its animation starts from the layout listener because
     * tv.width is known only after onLayout has sized the view.
     */
    private val runnable: Runnable = Runnable {
        if (!isRunning) return@Runnable
        repeatCount--
        val tv = makeTextView()
        tv.text = message
        tv.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            animateEnter(v as TextView)
        }
        addView(tv)
    }

    init {
        init(attrs, resources)
    }

    private fun init(attrs: AttributeSet?, res: Resources) {
        mTextSize = res.getDimension(R.dimen.news_ticker_text_size)
        mTextPaint.textSize = mTextSize
        mSpaceWidth = deviceWidth(context).toFloat()
        uiHandler = Handler(Looper.getMainLooper())
    }

    fun setOffTime(milliseconds: Int) {
        offMilliSeconds = milliseconds
    }

    private var callback: SharedCallback<OperatorCommandMessage>? = null
    fun callback(callback: SharedCallback<OperatorCommandMessage>?) {
        this.callback = callback
    }

    fun setScrollSpeed(speed: Int) {
        scrollSpeed = speed
    }

    fun setScrollMessage(message: String) {
        this.message = message
    }


    fun setListener(listener: HeadlineClickListener?) {
        mListener = listener
    }

    fun setTextColor(color: Int) {
        mTextColor = color
    }

    fun setPaintBuilder(mTextSize: Float, typeface: Typeface?) {
        this.mTextSize = mTextSize
        this.typeface = typeface
        mTextPaint.run {
            this.typeface = typeface
            textSize = mTextSize
        }
    }

    /**
     * Ends the run at once: it drops the pending runnable, cancels animations, removes the
     * scrolling views and hides the view without a fade. It still reports completion through
     * callback with null.
     */
    fun stop() {
        isRunning = false
        repeatCount = 0
        uiHandler?.removeCallbacksAndMessages(null)
        textView()?.clearAnimation()
        viewPropertyAnimator?.cancel()
        mAnimatingViews.forEach {
            it.clearAnimation()
            removeView(it)
        }
        mAnimatingViews.clear()
        hide(this, false)
        callback?.onCallback(null)
    }

    /**
     * For example, run(2) posts at once and the first pass lowers repeatCount to 1. The end of its
     * entry schedules the second pass after offMilliSeconds, and that pass lowers it to 0. The end
     * of the second entry then hides the ticker and calls back with null. An empty message throws.
     */
    fun run(repeatCount: Int = 1, shouldWait: Boolean = false) {
        if (message.isNullOrEmpty()) throw IllegalStateException("Scroll message is not set.")
        visibility = VISIBLE
        isRunning = true
        this.repeatCount = repeatCount
        launchNext(shouldWait)
    }

    /**
     * Each TextView is placed at the origin, as wide as mTextPaint measures its full text, so
     * tv.width in animateEnter equals the text width.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is TextView) {
                val text = child.text.toString()
                val width = mTextPaint.measureText(text, 0, text.length)

                child.layout(
                    0,
                    0,
                    width.toInt(),
                    child.measuredHeight
                )
            }
        }
    }

    /**
     * Fades alpha to 0 over 250 ms and then sets GONE, or sets GONE at once when animated is
     * false. A view that is already GONE is left as it is.
     */
    fun hide(view: View, animated: Boolean = true) {
        if (view.visibility == View.GONE) return
        if (animated) view.animate().setListener(HideAnimatorListener(view)).alpha(0f)
            .setDuration(250) else view.visibility = View.GONE
    }

    private fun launchNext(shouldWait: Boolean = false) {
        if (repeatCount <= 0) {
            visibility = GONE
            isRunning = false
            callback?.onCallback(null)
            return
        }
        val waitTime = if (shouldWait) offMilliSeconds else 0
        uiHandler?.postDelayed(runnable, waitTime.toLong())
    }

    private fun makeTextView(): TextView {
        val tv = TextView(context)
        tv.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        tv.gravity = Gravity.CENTER_VERTICAL
        tv.setTextColor(mTextColor)
        tv.typeface = typeface
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize)
        // Vertical padding is half the text size, for example 20 px above and below for 40 px
        // text.
        val padding = mTextSize.toInt() / 2
        tv.setPadding(0, padding, 0, padding)
        tv.isSingleLine = true
        tv.isFocusable = false
        return tv
    }

    /**
     * Duration is the distance times (10 - scrollSpeed) ms per pixel, so 2000 px at speed 1 takes
     * 18000 ms. A speed of 10 or more gives a product of zero or less, which is raised to 1 ms.
     */
    private fun scrollSpeedDuration(travelAmount: Int): Long {
        val result = travelAmount * (TRAVEL_SPEED - scrollSpeed)
        return if (result > 0) result else 1
    }

    private fun animateEnter(tv: TextView) {
        if (mAnimatingViews.contains(tv)) {
            return
        }
        // The text starts at the right edge and moves left by its width plus mSpaceWidth. For
        // example, in a 1920 px view with 1920 px of space, 600 px of text ends at -600, fully
        // past the left edge.
        tv.translationX = width.toFloat()
        val distance = tv.width + mSpaceWidth.toInt()
        tv.animate()
            .translationXBy(-distance.toFloat())
            .setDuration(scrollSpeedDuration(distance))
            .setInterpolator(LINEAR)
            .setListener(object : Animator.AnimatorListener {
                private var cancelled = false

                override fun onAnimationStart(animation: Animator) {
                    mAnimatingViews.add(tv)
                }

                // A normal end schedules the next pass, with the off-time wait, and then starts
                // the exit; a cancelled entry does neither.
                override fun onAnimationEnd(animation: Animator) {
                    if (cancelled) return
                    launchNext(true)
                    animateExit(tv)
                }

                override fun onAnimationCancel(animation: Animator) {
                    cancelled = true
                    mAnimatingViews.remove(tv)
                    removeView(tv)
                }

                override fun onAnimationRepeat(animation: Animator) {}
            }).also { viewPropertyAnimator = it }.start()
    }

    /**
     * Returns the earliest-added view still scrolling, since mutableSetOf keeps insertion order,
     * or null when none is scrolling.
     */
    fun textView(): TextView? {
        return mAnimatingViews.firstOrNull()
    }

    private fun animateExit(tv: TextView) {
        val distance = width - mSpaceWidth.toInt()
        tv.animate().translationXBy(-distance.toFloat())
            .setDuration(scrollSpeedDuration(distance))
            .setInterpolator(LINEAR)
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    removeView(tv)
                    mAnimatingViews.remove(tv)
                }

                override fun onAnimationCancel(animation: Animator) {
                    mAnimatingViews.remove(tv)
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            }).start()
    }

    interface HeadlineClickListener {
        fun onClick(index: Int)
    }

    /**
     * Reads the default display's metrics, so the result is the full screen width in pixels
     * whatever this view's size.
     */
    private fun deviceWidth(context: Context): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val metrics = DisplayMetrics()
        display.getMetrics(metrics)
        val width = metrics.widthPixels
        return width
    }

    /**
     * Lets hide() set GONE only after the fade finishes; a cancelled fade leaves visibility
     * unchanged.
     */
    private class HideAnimatorListener internal constructor(private val view: View) :
        Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {}
        override fun onAnimationEnd(animation: Animator) {
            view.visibility = View.GONE
        }

        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}
    }

    companion object {
        private const val TRAVEL_SPEED = 10L
        private val LINEAR: TimeInterpolator = LinearInterpolator()
    }
}
