/*
 * Drives an operator message through its showings. start resets the state and calls
 * showOperatorMessage(true), which renders the message and asks FingerPrintViewHandler for an off
 * message after the duration. startFingerPrintOffDuration hides the message, then either schedules
 * the next showing after the interval or sends an end message. The fields message, showings and
 * shown carry this cycle and are read by render, isFingerLocked and the ticker callback.
 * initFingerPrint must run first, or no timers are scheduled.
 */
package com.syveria.android.tv.widget.fp

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.google.gson.Gson
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.model.EpgChannel
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.tv.databinding.ViewFingurePrintBinding
import kotlin.random.Random

/**
 * The operator's overlay over every screen: the fingerprint, the on-screen message and the
 * scrolling news line (see OperatorCommandMessage). A received message is stored under
 * StoreKey.OPERATOR_COMMAND_MESSAGE until it has been shown its number of times, so HomeActivity
 * can restore it after a restart. Each showing lasts its duration and is followed by its interval
 * (FingerPrintViewHandler messages 1000/2000: start the off duration; 1001/2001: finished).
 */
class FingerPrintView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = ViewFingurePrintBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Created only by initFingerPrint; while it is null, each guarded send and post is skipped, so
     * a message is shown but never times out or repeats.
     */
    private var fpHandler: FingerPrintViewHandler? = null
    private var channel: EpgChannel? = null
    private var message: OperatorCommandMessage? = null
    private var showings = 0
    /**
     * True during the on phase of a showing, even when render has hidden the message for another
     * channel.
     */
    private var shown = false

    init {
        binding.newsTicketView.setTextColor(Color.WHITE)
        binding.newsTicketView.setPaintBuilder(
            resources.getDimension(com.syveria.resources.R.dimen.news_ticker_text_size),
            Typeface.DEFAULT
        )
        binding.newsTicketView.callback(SharedCallback {
            // If the ticker reports back during a scroll message's showing, the whole message
            // ends; scroll messages set no duration timer.
            if (message?.type == TYPE_SCROLL && shown) showOperatorMessage(false, message)
        })
    }

    fun initFingerPrint() {
        if (fpHandler == null) fpHandler = FingerPrintViewHandler(this)
    }

    fun onChannelChanged(channel: EpgChannel?) {
        this.channel = channel
        val current = message ?: return
        // Hides a message not meant for the new channel and shows it again on return: with
        // channels [5, 9], zapping to 7 hides it and going back to 5 shows it, while its timer
        // keeps running.
        if (shown) render(current)
    }

    fun onOperatorCommandReceived(message: OperatorCommandMessage) {
        // Stored before showing, so it can be restored after a restart; restoreOperatorMessage
        // skips this step because its message is already stored.
        StoreKey.OPERATOR_COMMAND_MESSAGE.putString(Gson().toJson(message))
        start(message)
    }

    fun restoreOperatorMessage(message: OperatorCommandMessage) {
        start(message)
    }

    /**
     * Keys are blocked while a locking message is on screen.
     */
    fun isFingerLocked(): Boolean = shown && message?.lock == true && isForChannel(message)

    /**
     * true shows the message now and ends this showing after its duration; false ends the message:
     * everything is hidden and the stored message removed.
     */
    fun showOperatorMessage(show: Boolean, message: OperatorCommandMessage?) {
        if (show && message != null) {
            shown = true
            render(message)
            if (message.type == TYPE_SCROLL) return
            val what = if (message.type == TYPE_FINGERPRINT) FINGERPRINT_OFF else OSD_OFF
            fpHandler?.let {
                // An absent duration means 10 seconds, so the off message is sent after 10000 ms;
                // the message travels in the bundle under "msg".
                it.sendMessageDelayed(it.obtainMessage(what).apply { data = bundle(message) },
                    (message.duration ?: DEFAULT_DURATION) * 1000L)
            }
        } else {
            // Removes every pending off, end and re-show callback before the message is cleared.
            fpHandler?.removeCallbacksAndMessages(null)
            this.message = null
            shown = false
            hideAll()
            StoreKey.OPERATOR_COMMAND_MESSAGE.removeStoreKey()
        }
    }

    /**
     * Hides the message for its interval, then shows it again, or ends it after its last showing.
     */
    fun startFingerPrintOffDuration(message: OperatorCommandMessage?) {
        shown = false
        hideAll()
        val current = message ?: return
        // With repeat 3, duration 10 and interval 60, the message is shown 10 s, hidden 60 s,
        // shown, hidden, then shown a third time. After that showing, showings reaches 3 and the
        // end message is sent at once. An absent repeat means one showing.
        showings++
        if (showings < (current.repeat ?: 1)) {
            fpHandler?.postDelayed({ showOperatorMessage(true, current) }, (current.interval ?: DEFAULT_INTERVAL) * 1000L)
        } else {
            val what = if (current.type == TYPE_FINGERPRINT) FINGERPRINT_END else OSD_END
            fpHandler?.let { it.sendMessage(it.obtainMessage(what).apply { data = bundle(current) }) }
        }
    }

    private fun start(message: OperatorCommandMessage) {
        fpHandler?.removeCallbacksAndMessages(null)
        shown = false
        hideAll()
        this.message = message
        showings = 0
        showOperatorMessage(true, message)
    }

    private fun render(message: OperatorCommandMessage) {
        if (!isForChannel(message)) {
            hideAll()
            return
        }
        when (message.type) {
            TYPE_FINGERPRINT -> {
                // Places the fingerprint at random on each render, 5% to 75% from the left and 20%
                // to 90% down.
                binding.fpLeftGuideLine.setGuidelinePercent(Random.nextFloat() * 0.7f + 0.05f)
                binding.fpBottomGuideLine.setGuidelinePercent(Random.nextFloat() * 0.7f + 0.2f)
                binding.textFingerPrint.text = message.message ?: StoreKey.SYVERIA_DEVICE_ID.asString()
                binding.textFingerPrint.visibility = View.VISIBLE
            }
            // A ticker already running is left alone, so a re-render does not restart the line.
            TYPE_SCROLL -> if (binding.newsTicketView.visibility != View.VISIBLE) {
                binding.newsTicketView.setScrollMessage(message.message ?: "")
                binding.newsTicketView.run(message.repeat ?: 1)
            }
            else -> {
                binding.textOsdMessage.text = message.message
                binding.textOsdMessage.visibility = View.VISIBLE
            }
        }
    }

    private fun hideAll() {
        binding.textFingerPrint.visibility = View.GONE
        binding.textOsdMessage.visibility = View.GONE
        if (binding.newsTicketView.visibility == View.VISIBLE) {
            // shown is false while the ticker stops, so if stop() makes the ticker report back,
            // the callback set in init does not end the message.
            val wasShown = shown
            shown = false
            binding.newsTicketView.stop()
            shown = wasShown
        }
    }

    private fun isForChannel(message: OperatorCommandMessage?): Boolean {
        val channels = message?.channels
        // No channel list means every channel; with a list, an unset current channel matches
        // nothing.
        return channels.isNullOrEmpty() || channel?.id?.let { channels.contains(it) } == true
    }

    private fun bundle(message: OperatorCommandMessage) = Bundle().apply { putParcelable("msg", message) }

    companion object {
        private const val TYPE_FINGERPRINT = "fingerprint"
        private const val TYPE_SCROLL = "scroll"
        private const val FINGERPRINT_OFF = 1000
        private const val FINGERPRINT_END = 1001
        private const val OSD_OFF = 2000
        private const val OSD_END = 2001
        private const val DEFAULT_DURATION = 10
        private const val DEFAULT_INTERVAL = 60
    }
}
