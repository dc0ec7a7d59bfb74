/*
 * Shows a paged TV program guide: a column of channel rows beside a horizontally scrolling grid of
 * program cells under a half-hourly timeline, plus a header that describes the focused program.
 * fetchRemoteChannelGuide reads channels and programs from SharedManager, picks the page to show
 * and calls loadData. loadData sets the time window through fillTimeLine, then
 * loadChannelGuideData builds the current page's channel column and program rows. Cell widths come
 * from program minutes times pixelPerMinutes, so rows and timeline share one scale.
 * ProgramGridCell reports clicks and focus back through ChannelGuideItemListener; clicks and
 * dismissal are passed on to the listener set from outside, and focus fills the header.
 */
package com.syveria.android.tv.widget

import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import coil.load
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.model.EpgChannel
import com.syveria.android.sdk.model.EpgChannelProgram
import com.syveria.android.sdk.utils.format
import com.syveria.android.sdk.utils.localizeDate
import com.syveria.android.tv.databinding.ChannelGuideViewBinding
import com.syveria.android.tv.databinding.GuideChannelHolderBinding
import com.syveria.android.tv.databinding.GuideFooterBinding
import com.syveria.android.tv.databinding.GuideTimeHolderBinding
import com.syveria.android.tv.executeAsyncTask
import com.syveria.resources.R
import java.util.Calendar
import java.util.Date
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Besides the three-argument constructor, a two-argument one exists for inflation from XML; the
 * guide does nothing until fetchRemoteChannelGuide is called.
 */
class ChannelGuideView constructor(
    context: Context,
    attrs: AttributeSet?,
    defAttr: Int
) : FrameLayout(
    context, attrs, defAttr
), ChannelGuideItemListener {

    /**
     * Inflated with attachToParent true, so the guide layout is this FrameLayout's child and
     * binding.root has layout params; every program cell copies its height from them.
     */
    val binding = ChannelGuideViewBinding.inflate(LayoutInflater.from(context), this, true)
    private var channels: List<EpgChannel> = emptyList()
    var programs: List<EpgChannelProgram> = emptyList()
    private var layoutInflater = LayoutInflater.from(context)
    /**
     * Length of the guide window in hours; fillTimeLine adds it to the rounded start.
     */
    private val defaultNormalHours = 9
    private var maxChannelsPerPage = 10

    private var listener: ChannelGuideItemListener? = null

    /**
     * Stays -1 until loadData runs with at least one channel.
     */
    private var totalPages: Int = -1
    private var currentPage = 0

    /**
     * Calendar form of the window start, rounded by fillTimeLine to :00 or :30.
     */
    private var mCurrentGuideStart: Calendar = Calendar.getInstance()
    private var mCurrentGuideEnd: Calendar = Calendar.getInstance()
    /**
     * Holds construction time until fillTimeLine rounds it; loadData passes this field back in, so
     * later loads keep the same rounded start.
     */
    private var mCurrentLocalGuideStart: Long = System.currentTimeMillis()
    /**
     * Zero until fillTimeLine runs; all row-building code measures against it.
     */
    private var mCurrentLocalGuideEnd: Long = 0

    /** Width in pixel per minutes */
    private var pixelPerMinutes: Int = 0

    private var currentCellId = 0
    private var isFullscreenGuide = false

    @Suppress("UNUSED_PARAMETER")
    private fun initView(context: Context, attrs: AttributeSet?) {
    }

    private fun getCurrentLocalStartDate(): Long {
        return mCurrentLocalGuideStart
    }

    private fun getCurrentLocalEndDate(): Long {
        return mCurrentLocalGuideEnd
    }

    /**
     * Only forwards to the interface's default implementation; hide() is what notifies the outside
     * listener.
     */
    override fun onGuideDismissed() {
        super.onGuideDismissed()
    }

    constructor(context: Context, attrs: AttributeSet) :
            this(context, attrs, 0) {
        initView(context, attrs)
    }

    /**
     * The layout resolves every pixel width as minutes times pixelPerMinutes, so the density
     * conversion must happen before any row is built.
     */
    init {
        /** Calculate proper pixel value relative to current device density */
        pixelPerMinutes = convertDpToPixel(context, 4)

        // Each scroll listener gets this view.
        binding.programVScroller.setScrollViewListener(ProgramVScrollListener(this))
        binding.channelScroller.setScrollViewListener(ChannelVScrollListener(this))

        binding.timelineHScroller.isVerticalScrollBarEnabled = false
        binding.timelineHScroller.isHorizontalScrollBarEnabled = false
        binding.timelineHScroller.isFocusable = false
        binding.timelineHScroller.isFocusableInTouchMode = false
        binding.programHScroller.setScrollViewListener(ProgramHScrollListener(this))

        // With the scrollers unable to take focus, D-pad focus lands on the cells and pagination
        // footers inside them.
        binding.programVScroller.isFocusable = false
        binding.programVScroller.isFocusableInTouchMode = false
        binding.channelScroller.isVerticalScrollBarEnabled = false
        binding.channelScroller.isHorizontalScrollBarEnabled = false
        binding.channelScroller.isFocusable = false
        binding.channelScroller.isFocusableInTouchMode = false

        initView(context, attrs)
    }

    fun setChannelGuideItemListener(listener: ChannelGuideItemListener) {
        this.listener = listener
    }

    /**
     * Applies from the next load on; a value of zero makes findPageCount divide by zero.
     */
    fun setMaxChannelForGuide(maxChannels: Int) {
        maxChannelsPerPage = maxChannels
    }

    /**
     * A guideline percent of 0 places the horizontal guideline at the very top of its parent.
     */
    fun setFullscreenGuide() {
        isFullscreenGuide = true
        binding.horizontalGuideline.setGuidelinePercent(0f)
    }

    /**
     * Also makes the guide visible; without a focus id it keeps whatever currentPage was left from
     * earlier paging.
     */
    fun fetchRemoteChannelGuide(requestChannelFocusId: Long? = null) {
        visibility = View.VISIBLE
        // Channels that carry a deep link URL in their meta get no row.
        channels = SharedManager.safeChannels().filterNot {
            it.meta?.deepLinkUrl != null
        }
        programs = SharedManager.channelProgrammeGuide
        Timber.v("Channel: $requestChannelFocusId")

        requestChannelFocusId?.let {
            val focusChannelIndex = channels.indexOfFirst { channel -> channel.id == it }
            // The page holding the channel (index 10 of pages of 10 is on the second page). A
            // channel id that is not found gives index -1, and that lands on page 0.
            currentPage = findPageCount(focusChannelIndex + 1, maxChannelsPerPage) - 1
        }

        // The clamp also covers a negative page left over from an earlier call.
        if (currentPage < 0) {
            currentPage = 0
        }

        loadData(requestChannelFocusId)
    }

    /**
     * With no channels it returns before the timeline is drawn, so totalPages and the window stay
     * as they were.
     */
    private fun loadData(requestChannelFocusId: Long? = null) {
        if (channels.isEmpty()) {
            // Data is not loaded properly
            return
        }

        // For example, 23 channels with 10 per page give 3 pages.
        totalPages = findPageCount(channels.size, maxChannelsPerPage)
        Timber.v("totalPages: $totalPages")

        // The timeline must come first, because the rows read the window end that it sets.
        fillTimeLine(mCurrentLocalGuideStart, defaultNormalHours)
        loadChannelGuideData(requestChannelFocusId)
    }

    /**
     * Does nothing on the last page.
     */
    private fun loadNextPage() {
        if ((currentPage + 1) < totalPages) {
            currentPage++
            loadChannelGuideData()
        }
    }

    private fun loadPreviousPage() {
        if (currentPage != 0) {
            currentPage--
            loadChannelGuideData()
        }
    }

    /**
     * Clears both columns and rebuilds only the current page; chunked(10) on 23 channels gives
     * chunks of 10, 10 and 3, and currentPage indexes into them.
     */
    private fun loadChannelGuideData(requestChannelFocusId: Long? = null) {
        binding.loadingView.visibility = View.VISIBLE
        binding.channels.removeAllViews()
        binding.programRows.removeAllViews()

        Timber.v("Channels: " + channels.size + " CurrentPage: " + currentPage + " TotalPage: " + totalPages)
        val splitChannels = channels.chunked(maxChannelsPerPage)
        val channelsList = splitChannels[currentPage]


        // If the view has no lifecycle owner, nothing is launched and the loading view stays
        // visible.
        this.findViewTreeLifecycleOwner()?.lifecycleScope?.launch(Dispatchers.Main) {
            // The first block adds the top footer and channel column, the second builds one
            // program row per channel, and the third adds the bottom footer and hides the loading
            // view.
            executeAsyncTask(
                {
                    addTopPaginationView()
                    loadChannelLayout(channelsList)
                },
                {
                    channelsList.forEachIndexed { index, channel ->

                        val selectedPrograms =
                            programs.filter { it.channelId == channel.id }
                        // Programs are filtered per channel but kept in the list order, which the
                        // row builder relies on.
                        val epgChannelProgramRows =
                            getChannelProgramRowView(selectedPrograms, channel)

                        // launchWhenResumed holds the focus request until the lifecycle is
                        // resumed; a requested channel that is not on this page gets no focus
                        // request.
                        if (requestChannelFocusId != null && requestChannelFocusId == channel.id && epgChannelProgramRows.childCount > 0) {
                            this@ChannelGuideView.findViewTreeLifecycleOwner()?.lifecycleScope?.launchWhenResumed {
                                epgChannelProgramRows.getChildAt(0)?.requestFocus()
                            }

                        } else if (requestChannelFocusId == null && index == 0 && epgChannelProgramRows.childCount > 0) {
                            this@ChannelGuideView.findViewTreeLifecycleOwner()?.lifecycleScope?.launchWhenResumed {
                                epgChannelProgramRows.getChildAt(0)?.requestFocus()
                            }
                        }

                        // Each row is added through its own launch on Dispatchers.Main, so addView
                        // runs on the main thread whatever thread the block runs on.
                        this@ChannelGuideView.findViewTreeLifecycleOwner()?.lifecycleScope?.launch(
                            Dispatchers.Main
                        ) {
                            binding.programRows.addView(epgChannelProgramRows)
                        }
                    }
                },
                {
                    addBottomPaginationView()
                    binding.loadingView.visibility = View.GONE
                }
            )
        }
    }

    /**
     * Page 2 with 10 per page gives the label range 11 to 20, the channels of the page before.
     */
    fun addTopPaginationView() {
        if (currentPage != 0) {
            val binding =
                GuideFooterBinding.inflate(layoutInflater, this.binding.programRows, false)
            binding.root.text = context.getString(
                R.string.load_previous_to_channels_epg_guide, ((currentPage - 1) * maxChannelsPerPage) + 1, ((currentPage) * maxChannelsPerPage)
            )
            binding.root.isFocusable = true

            binding.root.setOnClickListener {
                loadPreviousPage()
            }
            this.binding.programRows.addView(binding.root)

            // An empty, unfocusable footer in the channel column gives it a row to match the one
            // added to the program rows.
            val channelColumnBinding =
                GuideFooterBinding.inflate(layoutInflater, this.binding.channels, false)
            channelColumnBinding.root.text = ""
            channelColumnBinding.root.isFocusable = false

            this.binding.channels.addView(channelColumnBinding.root)
        }
    }

    fun addBottomPaginationView() {

        // On page 0 of 3 with 10 per page the label reads 11 to 20; the upper number is always a
        // full page, so on the second-to-last page of 23 channels it reads 21 to 30.
        if ((currentPage + 1) < totalPages) {
            // have next page
            val binding =
                GuideFooterBinding.inflate(layoutInflater, this.binding.programRows, false)
            binding.root.text = context.getString(
                R.string.load_next_to_channels_epg_guide,
                ((currentPage + 1) * maxChannelsPerPage) + 1,
                ((currentPage + 2) * maxChannelsPerPage)
            )

            binding.root.isFocusable = true

            binding.root.setOnClickListener {
                loadNextPage()
            }
            this.binding.programRows.addView(binding.root)

            val channelColumnBinding =
                GuideFooterBinding.inflate(layoutInflater, this.binding.channels, false)
            // Shows the one-based page and the page count, for example 1 and 3; the last page has
            // no bottom footer, so it shows no page count.
            channelColumnBinding.root.text =
                context.getString(R.string.channel_guide_pagination, currentPage + 1, totalPages)
            channelColumnBinding.root.isFocusable = false

            this.binding.channels.addView(channelColumnBinding.root)

        }
    }

    fun loadChannelLayout(channels: List<EpgChannel>) {
        channels.forEach { channel ->
            val liveChannel =
                getChannelView(channel)
            binding.channels.addView(liveChannel)
        }
        // Rows were just replaced, so the channel column goes back to the top.
        binding.channelScroller.scrollTo(0, 0)
    }

    /**
     * Hides the guide and tells the outside listener.
     */
    fun hide() {
        visibility = View.GONE
        listener?.onGuideDismissed()
    }

    private fun getChannelView(epgChannel: EpgChannel): FrameLayout {
        val binding =
            GuideChannelHolderBinding.inflate(this.layoutInflater, this.binding.channels, false)
        binding.channelName.text = epgChannel.localizedName
        // A channel with no number gets null text.
        binding.textChannelNo.text = epgChannel.channelNo?.toString()
        return binding.root
    }

    /**
     * Returns one horizontal row of cells that together span the window from
     * mCurrentLocalGuideStart to mCurrentLocalGuideEnd.
     */
    fun getChannelProgramRowView(
        programs: List<EpgChannelProgram>,
        epgChannel: EpgChannel
    ): LinearLayout {

        val horizontalScrollView = LinearLayout(context)

        // A channel without programs is filled with "no program" cells of 30 minutes each.
        if (programs.isEmpty()) {

            // A 9-hour window gives 540 minutes.
            val totalTime = ((mCurrentLocalGuideEnd - mCurrentLocalGuideStart) / (60 * 1000)).toInt()
            var i = 0

            while (true) {
                val strProgramBroadcastDuration = i * 30
                val strProgramStartDate = mCurrentLocalGuideStart + strProgramBroadcastDuration * 60 * 1000
                val strProgramEndDate = mCurrentLocalGuideStart + (strProgramBroadcastDuration + 30) * 60 * 1000

                val epgProgram = EpgChannelProgram(
                    id = "",
                    channelId = epgChannel.id,
                    title = context.getString(R.string.guide_no_program),
                    programmeStartAt = Date(strProgramStartDate),
                    programmeStopAt = Date(strProgramEndDate)
                )

                // Placeholder cells carry an empty id and this channel's id.
                val cell = ProgramGridCell(
                    context = context,
                    program = epgProgram,
                    mCurrentLocalGuideStart = getCurrentLocalStartDate(),
                    listener = this@ChannelGuideView
                )

                // currentCellId is never reset, so ids keep growing across page reloads.
                cell.id = currentCellId++
                cell.layoutParams = ViewGroup.LayoutParams(
                    30 * pixelPerMinutes, this@ChannelGuideView.binding.root.layoutParams.height
                )
                horizontalScrollView.addView(cell)
                if (i == 0) {
                    cell.setFirst()
                }
                // With 540 minutes the last index is 540 / 30 - 1 = 17, which matches the final
                // pass of the loop.
                if (i == (totalTime / 30) - 1) {
                    cell.setLast()
                }
                // Stops once a cell reaches the window end, so 540 minutes give cells 0 to 17.
                if ((strProgramBroadcastDuration + 30) >= (totalTime)) {
                    break
                } else {
                    i += 1
                }
            }

            return horizontalScrollView

        } else {

            // The remaining branch walks the programs in order and places filler cells, program
            // cells and a trailing filler so that the row has no holes.
            var dateSane = 0L
            // End of the last placed cell; it starts at the window start.
            var previousDate = getCurrentLocalStartDate()

            // programs -> All programs for selected channel
            programs.forEach { program ->
                // Programmes wholly outside the window get no cell (and move previousDate nowhere).
                if (program.programmeStopAt.time <= getCurrentLocalStartDate() || program.programmeStartAt.time >= getCurrentLocalEndDate()) return@forEach
                // Logs each program that overlaps the window.
                Timber.tag("Program")
                    .v("**** Channel: ${epgChannel.localizedName} has Program:: ${program.id} :${program.title} : ${program.programmeStartAt} : ${program.programmeStopAt}")

                // A program already running at the window start is clipped to start there.
                dateSane = program.programmeStartAt.time
                if (dateSane < getCurrentLocalStartDate()) {
                    // dateValidation
                    dateSane = getCurrentLocalStartDate()
                }

                // Because a program is dropped when it starts before the previous end, only an
                // ascending start order shows every program.
                if (dateSane < previousDate) {
                    // Skip Adding as current program is overlapping from previous start program
                    Timber.tag("Program")
                        .v("Program: ${program.id} Start:: $dateSane and PreviousEnd: $previousDate")
                    return@forEach
                }

                // Window 10:00 to 19:00 and a first program at 10:30 give a 30-minute filler
                // before the program.
                if (dateSane > previousDate) {
                    val i = (dateSane - previousDate)

                    // Programs does not start from the defined Date range, So we need to add a empty program
                    // Time gap between previous program and next program.

                    val epgProgram = EpgChannelProgram(
                        id = program.id,
                        channelId = program.channelId,
                        title = "\u21a4 ${program.title}",
                        subTitle = program.subTitle,
                        content = program.content,
                        category = program.category,
                        rating = program.rating,
                        programmeStartAt = Date(previousDate),
                        programmeStopAt = Date(previousDate + i)
                    )

                    // Minutes are truncated, so a 45.5-minute gap gives 45 * pixelPerMinutes,
                    // which is 180 px at 4 px per minute.
                    val cellWidth = ((i / (60 * 1000)).toInt() * pixelPerMinutes)
                    Timber.v("cellWidth : $cellWidth")

                    val cell = ProgramGridCell(
                        context = context,
                        program = epgProgram,
                        mCurrentLocalGuideStart = getCurrentLocalStartDate(),
                        listener = this@ChannelGuideView
                    )

                    // The filler carries the next program's id and details, with the arrow marking
                    // its title.
                    cell.adjustViewWidth(cellWidth, "\u21a4")
                    cell.id = currentCellId++

                    cell.layoutParams =
                        ViewGroup.LayoutParams(cellWidth, this@ChannelGuideView.binding.root.layoutParams.height)

                    // A filler is the first cell only when it starts at the window start.
                    if (previousDate == mCurrentLocalGuideStart) {
                        cell.setFirst()
                    }

                    horizontalScrollView.addView(cell)
                }

                // Ends past the window are clipped to the window end.
                var durationEnd = program.programmeStopAt.time
                if (durationEnd > getCurrentLocalEndDate()) {
                    durationEnd = getCurrentLocalEndDate()
                }

                // Whole minutes only; a program shorter than a minute gets no cell but still moves
                // previousDate forward.
                val i = (durationEnd - dateSane) / (60 * 1000)
                if (i > 0) {
                    val cell = ProgramGridCell(
                        context = context,
                        program = program,
                        mCurrentLocalGuideStart = getCurrentLocalStartDate(),
                        listener = this@ChannelGuideView
                    )

                    cell.id = currentCellId++
                    val cellWidth = (i.toInt() * pixelPerMinutes)

                    Timber.v("cellWidth ::: $cellWidth programId: ${program.id}")

                    cell.adjustViewWidth(cellWidth)
                    cell.layoutParams =
                        ViewGroup.LayoutParams(
                            i.toInt() * pixelPerMinutes,
                            this@ChannelGuideView.binding.root.layoutParams.height
                        )

                    // A program covering the whole window is marked only as first.
                    if (dateSane == mCurrentLocalGuideStart) {
                        cell.setFirst()
                    } else if (durationEnd == mCurrentLocalGuideEnd) {
                        cell.setLast()
                    }

                    horizontalScrollView.addView(cell)
                }

                // Moved even when no cell was added, so later overlaps are judged against this
                // end.
                previousDate = durationEnd
            }

            // Fills whatever remains up to the window end, for example 17:00 to 19:00 after a last
            // program ending at 17:00.
            if (previousDate < mCurrentLocalGuideEnd) {
                val i = (mCurrentLocalGuideEnd - previousDate)
                val epgProgram = EpgChannelProgram(
                    id = "no-broadcast",
                    channelId = epgChannel.id,
                    title = context.getString(R.string.guide_no_program),
                    programmeStartAt = Date(previousDate),
                    programmeStopAt = Date(previousDate + i)
                )

                val cell = ProgramGridCell(
                    context = context,
                    program = epgProgram,
                    mCurrentLocalGuideStart = getCurrentLocalStartDate(),
                    listener = this@ChannelGuideView
                )
                cell.id = currentCellId++
                cell.layoutParams = ViewGroup.LayoutParams(
                    (i / (60 * 1000)).toInt() * pixelPerMinutes, this@ChannelGuideView.binding.root.layoutParams.height
                )
                horizontalScrollView.addView(cell)
            }

            return horizontalScrollView
        }
    }

    /**
     * Rounds the start down to the half hour, sets the end hours later and rebuilds the timeline
     * labels.
     */
    private fun fillTimeLine(start: Long, hours: Int) {
        mCurrentGuideStart.time = Date(start)
        // 14:47:12 becomes 14:30:00 once seconds and milliseconds are cleared below.
        mCurrentGuideStart.set(
            Calendar.MINUTE,
            if (mCurrentGuideStart.get(Calendar.MINUTE) >= 30) 30 else 0
        )
        mCurrentGuideStart.set(Calendar.SECOND, 0)
        mCurrentGuideStart.set(Calendar.MILLISECOND, 0)
        mCurrentLocalGuideStart = mCurrentGuideStart.timeInMillis

        // The date label shows the rounded start.
        binding.displayDate.text = mCurrentGuideStart.time.localizeDate(context, false)

        val tempTime: Calendar = mCurrentGuideStart.clone() as Calendar
        mCurrentGuideEnd = mCurrentGuideStart.clone() as Calendar
        // Pixel widths for a full hour slot and a half-hour slot on the same minute scale as the
        // cells.
        val hourLength = pixelPerMinutes * 60
        val timeLength = pixelPerMinutes * 30
        // A guide starting at half past gets a half-hour first slot, all later slots are full hours
        var increment: Int = if (tempTime[Calendar.MINUTE] >= 30) 30 else 60

        // A start of 14:30 with 9 hours gives an end of 23:30.
        mCurrentGuideEnd.add(Calendar.HOUR, hours)

        mCurrentLocalGuideEnd = mCurrentGuideEnd.timeInMillis

        binding.timeline.removeAllViews()

        // For a 14:30 start the labels are 14:30, 15:00, 16:00 and so on up to 23:00; for 14:00
        // they run 14:00 to 22:00.
        while (tempTime.before(mCurrentGuideEnd)) {
            context?.let {

                val binding =
                    GuideTimeHolderBinding.inflate(layoutInflater, this.binding.timeline, false)
                binding.root.text =
                    android.text.format.DateFormat.getTimeFormat(it).format(tempTime.time)
                // Only the first label can be half width, because increment becomes 60 after the
                // first pass.
                binding.root.width = if (increment == 30) timeLength else hourLength
                this.binding.timeline.addView(binding.root)
                tempTime.add(Calendar.MINUTE, increment)
            }
            increment = 60
        }
    }

    /**
     * Takes whole dp and converts it as a float.
     */
    private fun convertDpToPixel(ctx: Context, dp: Int): Int {
        return convertDpToPixel(ctx, dp.toFloat())
    }

    /**
     * Rounds dp times density: 4 dp is 8 px at density 2.0 and 5 px at 1.33.
     */
    private fun convertDpToPixel(ctx: Context, dp: Float): Int {
        val metrics: DisplayMetrics = ctx.resources.displayMetrics
        return (dp * metrics.density).roundToInt()
    }

    /**
     * Cell clicks go straight to the outside listener, which may be unset.
     */
    override fun onChannelGuideClicked(epgChannelProgram: EpgChannelProgram?) {
        listener?.onChannelGuideClicked(epgChannelProgram)
    }

    /**
     * Fills the header from the focused cell; filler cells carry a real channel id, so they show
     * their channel too.
     */
    override fun onChannelGuideFocused(epgChannelProgram: EpgChannelProgram?) {
        // A null program matches no channel, so the icon gets a null source and the channel texts
        // are cleared.
        val channel = channels.firstOrNull {
            epgChannelProgram != null && it.id == epgChannelProgram.channelId
        }

        // Coil shows the small placeholder while loading and on failure.
        binding.ivChannelImageView.load(channel?.channelIcon()) {
            placeholder(R.drawable.ic_channel_placeholder_sm)
            error(R.drawable.ic_channel_placeholder_sm)
        }
        binding.textChannelName.text = channel?.localizedName

        binding.textChannelNo.text = channel?.channelNo?.toString()
        binding.channelProgramTitle.text = epgChannelProgram?.title
        // Formats as "02:30 PM - 03:00 PM"; with a null program both parts format as "null".
        binding.channelProgramTime.text = String.format(
            "%s - %s",
            epgChannelProgram?.programmeStartAt?.format("hh:mm a"),
            epgChannelProgram?.programmeStopAt?.format("hh:mm a")
        )

        binding.contentDescriptionText.text = epgChannelProgram?.content

        binding.tvProgramCategory.text = epgChannelProgram?.category
        // Category and rating are hidden when null or empty.
        binding.tvProgramCategory.visibility =
            if (epgChannelProgram?.category.isNullOrEmpty()) View.GONE else {
                View.VISIBLE
            }

        binding.tvProgramRating.text = epgChannelProgram?.rating
        binding.tvProgramRating.visibility = if (epgChannelProgram?.rating.isNullOrEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    /**
     * Ceiling division: 23 items in pages of 10 give 2 full pages and a remainder of 3, so 3
     * pages; 0 items give 0 pages.
     */
    private fun findPageCount(totalItemCount: Int, pageSize: Int): Int {
        val preCount = totalItemCount / pageSize
        return if ((totalItemCount % pageSize) == 0) {
            preCount
        } else {
            preCount + 1
        }
    }
}
