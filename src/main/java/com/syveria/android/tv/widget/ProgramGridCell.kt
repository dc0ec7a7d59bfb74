/*
 * Displays one guide programme cell. The attribute constructor only inflates the layout. The
 * programme constructor also fills the title and subtitle and forwards clicks and focus gains to
 * the listener. A programme that began before the guide's visible start gets an arrow before its
 * title and its start time as the subtitle; any other programme shows its category instead.
 * adjustViewWidth blanks the text when the cell is narrow.
 */
package com.syveria.android.tv.widget

import android.app.Activity
import android.content.Context
import android.text.format.DateFormat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.syveria.android.sdk.model.EpgChannelProgram
import com.syveria.android.tv.databinding.GuideProgrammeHolderBinding

class ProgramGridCell : FrameLayout {

    private val binding: GuideProgrammeHolderBinding

    var program: EpgChannelProgram? = null

    private var isLast = false
    var isFirst = false
    var channelGuideItemListener: ChannelGuideItemListener? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, style: Int = 0) : super(
        context,
        attrs,
        style
    ) {
        binding = GuideProgrammeHolderBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context, program: EpgChannelProgram, mCurrentLocalGuideStart: Long, listener: ChannelGuideItemListener? = null) : super(
        context
    ) {
        binding = GuideProgrammeHolderBinding.inflate(LayoutInflater.from(context), this, true)
        // The context is cast to Activity, so this constructor throws ClassCastException for any
        // other kind of context.
        initComponent(context as Activity, program, mCurrentLocalGuideStart, listener)
    }

    private fun initComponent(context: Activity, program: EpgChannelProgram, mCurrentLocalGuideStart: Long, listener: ChannelGuideItemListener?) {
        this.program = program
        channelGuideItemListener = listener
        // One minute is added before comparing. A programme starting at 19:58 becomes 19:59 and,
        // with the guide starting at 20:00:30, counts as already running; one starting at 20:00:00
        // becomes 20:01 and does not.
        val programStartTime = program.programmeStartAt.time + 1 * 60 * 1000
        if (programStartTime < mCurrentLocalGuideStart) {
            binding.programTitle.text = "\u21b0 " + this.program?.title
            binding.programSubTitle.text =
                DateFormat.getTimeFormat(context).format(program.programmeStartAt)
        } else {
            binding.programTitle.text = this.program?.title
            val category = program.category
            // A null or empty category leaves the subtitle blank.
            binding.programSubTitle.text = if (category != null && category.length > 0) program.category else ""
        }
        binding.programguideChannelContainer.setOnClickListener {
            channelGuideItemListener?.onChannelGuideClicked(program)
        }

        binding.programguideChannelContainer.onFocusChangeListener =
            OnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    channelGuideItemListener?.onChannelGuideFocused(program)
                }
            }
    }

    fun adjustViewWidth(width: Int, prefix: String? = null) {
        // At widths of 100 or less the subtitle is cleared and the title becomes the prefix, or
        // blank when none is given; wider cells keep their text.
        if (width <= 100) {
            binding.programSubTitle.text = ""
            binding.programTitle.text = if (prefix != null && prefix.length > 0) prefix else ""
        }
    }

    fun setLast() {
        isLast = true
    }

    fun setFirst() {
        isFirst = true
    }

}
