/*
 * Shows an overlay for the current TV channel with its icon, number, name, the clock, the current
 * programme with a progress bar, and a row of six control buttons. setChannelData fills the panel,
 * and show() starts a loop that refreshes the clock and programme info every 30 seconds from
 * SharedManager.channelProgrammeGuide. The buttons are made non-focusable on show and on back, and
 * focusable again only through focusControllers(). hasBack() handles a back press in two stages.
 * initialize() must be called to connect button clicks to a ChannelStatsListener.
 */
package com.syveria.android.tv.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import coil.load
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.model.EpgChannel
import com.syveria.android.sdk.model.EpgChannelProgram
import com.syveria.android.sdk.utils.format
import com.syveria.android.sdk.widget.DismissalLayout
import com.syveria.android.tv.databinding.ChannelStatsViewBinding
import java.util.Date
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

class ChannelStatsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : DismissalLayout(context, attrs, defStyleAttr) {

    private val binding = ChannelStatsViewBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Kept so the refresh loop can match guide entries against this channel's id.
     */
    private var epgChannel: EpgChannel? = null


    fun setChannelData(epgChannel: EpgChannel?, isFavorite: Boolean) {
        this.epgChannel = epgChannel
        updateChannelFavorite(isFavorite)
        // The placeholder drawable also serves as the error image, so a null icon or a failed load
        // still shows it.
        binding.ivChannelImageView.load(epgChannel?.channelIcon()) {
            error(com.syveria.resources.R.drawable.ic_channel_placeholder_sm)
            placeholder(com.syveria.resources.R.drawable.ic_channel_placeholder_sm)
        }

        binding.channelNo.text = epgChannel?.channelNo?.toString()
        binding.channelName.text = epgChannel?.localizedName

        val currentDate = Date()
        val currentTime = currentDate.format("hh:mm a")
        binding.textTime.text = currentTime

        // When the channel or its current programme is null, the programme area falls back to the
        // "no programme" text.
        epgChannel?.currentProgram?.also {
            setChannelProgramInfo(it)
        } ?: noProgrammeInfo()
    }

    /**
     * The tag records the state as "favorite" or empty, and the favourite click handler reads it
     * back to decide which way to toggle.
     */
    private fun updateChannelFavorite(isFavorite: Boolean) {
        if (isFavorite) {
            binding.btnFavorite.tag = "favorite"
            binding.btnFavorite.icon = ContextCompat.getDrawable(
                context,
                com.syveria.resources.R.drawable.ic_bookmark_filled
            )
        } else {
            binding.btnFavorite.tag = ""
            binding.btnFavorite.icon = null
            binding.btnFavorite.icon = ContextCompat.getDrawable(
                context,
                com.syveria.resources.R.drawable.ic_bookmark_outline
            )
        }
    }

    /**
     * Only the guide button takes focus; the other five just become focusable, so D-pad navigation
     * can reach them.
     */
    fun focusControllers() {
        binding.btnChannelGuide.apply {
            isFocusable = true
            isFocusableInTouchMode = true
            this.requestFocus()
        }
        binding.btnChannelRecording.apply {
            isFocusable = true
            isFocusableInTouchMode = true
        }
        binding.btnSearch.apply {
            isFocusableInTouchMode = true
            isFocusable = true
        }
        binding.btnFavorite.apply {
            isFocusable = true
            isFocusableInTouchMode = true
        }
        binding.btnAudioTrack.apply {
            isFocusable = true
            isFocusableInTouchMode = true
        }
        binding.btnReport.apply {
            isFocusable = true
            isFocusableInTouchMode = true
        }
    }

    private fun clearControllerFocus() {
        binding.btnSearch.isFocusable = false
        binding.btnAudioTrack.isFocusable = false
        binding.btnChannelGuide.isFocusable = false
        binding.btnChannelRecording.isFocusable = false
        binding.btnFavorite.isFocusable = false
        binding.btnReport.isFocusable = false
    }

    /**
     * Reads only btnSearch. That flag is set by focusControllers() and cleared by
     * clearControllerFocus(), which treat all six buttons alike.
     */
    fun hasControllerFocused(): Boolean {
        return binding.btnSearch.isFocusable
    }

    /**
     * A back press is handled in stages. The first removes focusability from the controls, the
     * next hides the visible panel, and false lets the caller handle back once the panel is
     * already hidden.
     */
    fun hasBack(): Boolean {
        return when {
            hasControllerFocused() -> {
                clearControllerFocus()
                true
            }

            isVisible -> {
                hide()
                true
            }

            else -> {
                false
            }
        }
    }

    override fun show() {
        isVisible
        super.show()
        // The refresh runs before clearControllerFocus, so every show leaves the buttons
        // non-focusable until focusControllers() is called.
        refreshChannelStatsUi()
        clearControllerFocus()
    }

    override fun hide() {
        clearControllerFocus()
        super.hide()
    }

    private var refreshQueueJob: Job? = null
    private fun refreshChannelStatsUi() {
        val currentDate = Date()
        val currentTime = currentDate.format("hh:mm a")
        binding.textTime.text = currentTime

        // Each call cancels the previous job, so the new one replaces any pending refresh instead
        // of adding a second loop.
        refreshQueueJob?.cancel()
        // Runs only when a lifecycle owner is found for this view; without one nothing is
        // scheduled.
        refreshQueueJob = this.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
            delay(30000)
            // Picks the first guide entry for this channel whose start is before now and whose
            // stop is at or after now.
            SharedManager.channelProgrammeGuide.firstOrNull {
                it.channelId == epgChannel?.id && it.programmeStartAt < Date() && it.programmeStopAt >= Date()
            }?.also(this@ChannelStatsView::setChannelProgramInfo) ?: noProgrammeInfo()
            // Calls itself again, which updates the clock and schedules the next 30-second pass.
            refreshChannelStatsUi()
        }
    }

    fun initialize(listener: ChannelStatsListener) {
        // One listener is shared by all six buttons; each time one of them gains focus, the
        // auto-hide timeout is restarted.
        val controllerFocusChangedListener = OnFocusChangeListener { v, hasFocus ->
            if (hasFocus && listOf(
                    binding.btnAudioTrack.id,
                    binding.btnSearch.id,
                    binding.btnChannelGuide.id,
                    binding.btnChannelRecording.id,
                    binding.btnFavorite.id,
                    binding.btnReport.id,
                ).contains(v.id)
            ) {
                Timber.v("Delay channel controller auto hide.")
                hideAfterTimeout()
            }
        }

        binding.btnSearch.setOnClickListener {
            listener.onMenuSearchPressed()
            hide()
        }

        binding.btnChannelGuide.setOnClickListener {
            listener.onMenuGuidePressed()
            hide()
        }

        binding.btnChannelRecording.setOnClickListener {
            listener.onMenuRecordingPressed()
            hide()
        }

        binding.btnAudioTrack.setOnClickListener {
            listener.onMenuAudioSelectorPressed()
            hide()
        }

        binding.btnFavorite.setOnClickListener {
            if (it.tag as? String == "favorite") {
                updateChannelFavorite(false)
            } else {
                updateChannelFavorite(true)
            }
            // The new state is read from the tag after updateChannelFavorite has flipped it, so
            // the listener receives the state now shown.
            listener.onChannelFavoriteToggle(it.tag as? String == "favorite")
        }
        binding.btnReport.setOnClickListener {
            listener.onMediaReportPressed()
            hide()
        }

        binding.btnAudioTrack.onFocusChangeListener = controllerFocusChangedListener
        binding.btnSearch.onFocusChangeListener = controllerFocusChangedListener
        binding.btnChannelGuide.onFocusChangeListener = controllerFocusChangedListener
        binding.btnChannelRecording.onFocusChangeListener = controllerFocusChangedListener
        binding.btnFavorite.onFocusChangeListener = controllerFocusChangedListener
        binding.btnReport.onFocusChangeListener = controllerFocusChangedListener
    }



    /**
     * Set the program channel program info
     *
     * @param programme : program
     */
    private fun setChannelProgramInfo(programme: EpgChannelProgram) {
        val mTime = programme.programmeStartAt
        val mEndTime = programme.programmeStopAt

        binding.channelProgramName.text = programme.title

        val fromTime = mTime.format("hh:mm a")
        binding.channelProgramFrom.text = fromTime

        val toTime = mEndTime.format("hh:mm a")
        binding.channelProgramTo.text = toTime

        binding.channelProgramFrom.visibility = VISIBLE
        binding.channelProgramTo.visibility = VISIBLE

        // Milliseconds elapsed since the programme started; zero or negative means it has not
        // started yet.
        val process = Date().time - mTime.time
        if (process > 0) {
            // Elapsed time as a percentage of the programme's length. For example, a 10:00–11:00
            // programme at 10:15 gives 900000 / 3600000 × 100 = 25.
            val programProgress = process.toDouble() / (mEndTime.time - mTime.time) * 100
            Timber.v("Channel Progress $programProgress")
            binding.channelProgramProgress.run {
                this.progress = programProgress.toInt()
                this.visibility = VISIBLE
            }
        } else {
            Timber.v("Invalid Process Reported.")
            binding.channelProgramProgress.visibility = INVISIBLE
        }
    }

    private fun noProgrammeInfo() {
        binding.channelProgramName.text = context.getString(com.syveria.resources.R.string.guide_no_program)
        binding.channelProgramFrom.visibility = GONE
        binding.channelProgramTo.visibility = GONE
        // The progress bar stays visible at 0, while the start and end times are removed from the
        // layout.
        binding.channelProgramProgress.apply {
            visibility = VISIBLE
            this.progress = 0
        }
    }
}
