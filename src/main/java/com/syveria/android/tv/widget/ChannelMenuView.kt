/*
 * Builds and runs a three-column TV channel menu: categories on the left, that category's channels
 * in the middle, and upcoming programmes for the focused channel on the right. showChannelMenu
 * sets up the lists and key handling on its first call, re-marks the given channel on later calls,
 * and makes the view visible after a delay. Selecting a category starts a debounced job that fills
 * the channel list. Focusing a channel starts a second debounced job that fills the guide. Left
 * and right D-pad keys are intercepted to move focus between the columns and to set the isSelected
 * markers. Clicking a future programme in the guide schedules and saves a reminder.
 */
package com.syveria.android.tv.widget

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import com.rubensousa.dpadrecyclerview.DpadRecyclerView
import com.rubensousa.dpadrecyclerview.OnViewHolderSelectedListener
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.model.EpgChannel
import com.syveria.android.sdk.model.EpgChannelCategory
import com.syveria.android.sdk.model.Reminder
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.sdk.utils.format
import com.syveria.android.sdk.utils.isPast
import com.syveria.android.tv.adapter.MenuCategoryAdapter
import com.syveria.android.tv.adapter.MenuChannelListAdapter
import com.syveria.android.tv.adapter.MenuProgrammeGuideAdapter
import com.syveria.android.tv.databinding.ChannelMenuViewBinding
import com.syveria.android.tv.keycodeLeftDpad
import com.syveria.android.tv.keycodeRightDpad
import com.syveria.android.tv.listeners.MenuListener
import com.syveria.android.tv.utils.RemindersManager
import com.syveria.resources.R

import java.util.Date

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import timber.log.Timber

import www.sanju.motiontoast.MotionToast
import www.sanju.motiontoast.MotionToastStyle

/**
 * A FrameLayout that inflates its own layout and keeps all menu state in fields, so one instance
 * is reused across show and hide cycles.
 */
class ChannelMenuView : FrameLayout {

    /**
     * Inflated with this view as parent and attached at once, so the three recycler views exist
     * before either constructor body runs.
     */
    private val binding = ChannelMenuViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Created on the first loadChannels call and then reused; only its list is replaced on later
     * category loads.
     */
    var channelAdapter: MenuChannelListAdapter? = null
    private var menuCategoryAdapter: MenuCategoryAdapter? = null
    /**
     * Pending category load, cancelled and replaced on each category selection so that only the
     * last selection within the delay is loaded.
     */
    private var channelQueue: Job? = null
    /**
     * Pending guide load; both a category selection and a channel focus cancel it before starting
     * their own job.
     */
    private var guideQueue: Job? = null
    /**
     * Pending delayed show; hide cancels it so that a quick hide is not undone by the delay
     * finishing afterwards.
     */
    private var showJob: Job? = null
    var channelMenuItemSelector: ChannelMenuItemSelector? = null

    /**
     * Channel id that the next non-local category load should select; it is consumed (set to null)
     * by the first such load.
     */
    private var autoSelectChannelId: Long? = null

    /**
     * Debounce delay shared by the category and guide jobs.
     */
    private val delayMilliSeconds = 200L
    /**
     * Set to the id of the category whose delayed load has started running.
     */
    private var categorySelectedId: Long = -1

    /**
     * Delegates to the three-argument constructor, which calls initView itself, and then calls
     * initView again here.
     */
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0) {
        initView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context, attrs)
    }

    /**
     * The adapter being null on the category list marks the first call, which builds all lists and
     * listeners. Later calls only move the selection markers and scroll to the given channel. Both
     * paths end by scheduling the show.
     */
    fun showChannelMenu(channel: EpgChannel?) {
        autoSelectChannelId = channel?.id

        if (binding.categoryRecyclerView.adapter == null) {
            // Item animators are turned off on all three lists, so the notifyItemChanged calls
            // below redraw rows without animation.
            binding.categoryRecyclerView.itemAnimator = null
            binding.channelRecyclerView.itemAnimator = null
            binding.guideRecyclerView.itemAnimator = null
            binding.channelRecyclerView.setSmoothScrollSpeedFactor(2f)
            binding.channelRecyclerView.setSmoothScrollMaxPendingMoves(3)

            // Three local categories with fixed ids always come first. Their isLocalSelection flag
            // keeps loadChannels from auto-selecting a channel while one of them is loaded.
            val menuCategoryList = mutableListOf(
                EpgChannelCategory(
                    1000000001L,
                    name = "All",
                    drawable = com.syveria.android.tv.R.drawable.category_all
                ).apply { isLocalSelection = true },
                EpgChannelCategory(
                    1000000002L,
                    name = "History",
                    drawable = com.syveria.android.tv.R.drawable.category_history
                ).apply { isLocalSelection = true },
                EpgChannelCategory(
                    1000000003L,
                    name = "Favorites",
                    drawable = com.syveria.android.tv.R.drawable.category_favorites
                ).apply { isLocalSelection = true },
            )

            // Add categories to the above list
            SharedManager.channelCategories.forEach {
                // A category is added only when its own isVisible is true and at least one channel
                // from safeChannels lists its id. For example, a visible category with no channels
                // is left out.
                if (SharedManager.safeChannels().any { item -> it.id in item.categories && it.isVisible == true }) {
                    // Only the channel's first category is marked; an empty category list marks
                    // none.
                    it.isSelected = channel?.categories?.firstOrNull() == it.id
                    menuCategoryList.add(it)
                }
            }

            menuCategoryAdapter = MenuCategoryAdapter().apply {
                submitList(menuCategoryList)
            }

            binding.categoryRecyclerView.adapter = menuCategoryAdapter

            // When no category is marked, selectedCI is -1, so the category list just takes focus
            // at its default position.
            val selectedCI = menuCategoryList.indexOfFirst { it.isSelected }
            if (selectedCI > -1) {
                binding.categoryRecyclerView.scrollToPosition(selectedCI)
                // Posting defers setSelectedPosition until after the scroll has been laid out. The
                // selection then fires the listener below, which loads that category's channels.
                binding.categoryRecyclerView.post {
                    binding.categoryRecyclerView.setSelectedPosition(selectedCI)
                }
            } else {
                binding.categoryRecyclerView.requestFocus()
            }

            binding.categoryRecyclerView.addOnViewHolderSelectedListener(object :
                OnViewHolderSelectedListener {
                override fun onViewHolderSelected(
                    parent: RecyclerView,
                    child: RecyclerView.ViewHolder,
                    position: Int,
                    subPosition: Int
                ) {
                    Timber.v("Category Selection: $position")
                    channelQueue?.cancel()
                    guideQueue?.cancel()
                    // Debounce: each selection cancels both queued jobs and waits
                    // delayMilliSeconds before loading. Moving across three categories within 200
                    // ms therefore loads only the third. If there is no lifecycle owner, the safe
                    // calls yield null and nothing is loaded.
                    channelQueue = this@ChannelMenuView.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                        delay(delayMilliSeconds)
                        categorySelectedId = menuCategoryList[position].id
                        loadChannels(menuCategoryList[position])
                    }
                }
            })

            // Set on key listener
            (binding.categoryRecyclerView as DpadRecyclerView).setOnKeyInterceptListener(object :
                DpadRecyclerView.OnKeyInterceptListener {
                override fun onInterceptKeyEvent(event: KeyEvent): Boolean {
                    // Right key: moves the isSelected marker from the previously marked category
                    // to the current one and focuses the channel list. The event is consumed even
                    // when no position is selected.
                    if (event.keycodeRightDpad()) {
                        // Unselect current category
                        val currentIndex = menuCategoryList.indexOfFirst { it.isSelected }
                        if (currentIndex > -1) {
                            menuCategoryList[currentIndex].isSelected = false
                            menuCategoryAdapter?.notifyItemChanged(currentIndex, null)
                        }
                        // Select category
                        val position = binding.categoryRecyclerView.selectedPosition
                        if (position > -1) {
                            menuCategoryList[position].isSelected = true
                            menuCategoryAdapter?.notifyItemChanged(position, null)
                            binding.channelRecyclerView.requestFocus()
                        }
                        return true
                    }
                    return false
                }
            })

            // Set on key listener
            (binding.channelRecyclerView as DpadRecyclerView).setOnKeyInterceptListener(object :
                DpadRecyclerView.OnKeyInterceptListener {
                override fun onInterceptKeyEvent(event: KeyEvent): Boolean {
                    // Left key from the channel list: unmarks the category, returns focus to it,
                    // and clears the guide by loading it for a null channel. The event is consumed
                    // in every case.
                    if (event.keycodeLeftDpad()) {
                        val position = binding.categoryRecyclerView.selectedPosition
                        if (position > -1) {
                            menuCategoryList[position].isSelected = false
                            menuCategoryAdapter?.notifyItemChanged(position, null)
                            binding.categoryRecyclerView.requestFocus()
                            loadChannelProgrammeGuide(null)
                        }
                        return true
                    }

                    // Right key moves into the guide only while the guide is VISIBLE, which
                    // loadChannelProgrammeGuide sets only when it found programmes. Otherwise the
                    // key is not consumed.
                    if (event.keycodeRightDpad() && binding.guideRecyclerView.visibility == VISIBLE) {
                        val position = binding.channelRecyclerView.selectedPosition
                        if (position > -1) {
                            val selectedChannel =
                                channelAdapter?.currentList?.get(
                                    binding.channelRecyclerView.selectedPosition
                                )
                            // Marks the channel row while focus is in the guide; the guide's own
                            // left-key handler clears it again.
                            selectedChannel?.isSelected = true
                            channelAdapter?.notifyItemChanged(position, null)
                            binding.guideRecyclerView.requestFocus()
                        }
                        return true
                    }
                    return false
                }
            })

            // Set on key listener
            (binding.guideRecyclerView as DpadRecyclerView).setOnKeyInterceptListener(object :
                DpadRecyclerView.OnKeyInterceptListener {
                override fun onInterceptKeyEvent(event: KeyEvent): Boolean {
                    // Left key from the guide unmarks the channel that the right key marked and
                    // returns focus to the channel list.
                    if (event.keycodeLeftDpad()) {
                        val position = binding.channelRecyclerView.selectedPosition
                        if (position > -1) {
                            val selectedChannel =
                                channelAdapter?.currentList?.get(binding.channelRecyclerView.selectedPosition)
                            selectedChannel?.isSelected = false
                            channelAdapter?.notifyItemChanged(position, null)
                            binding.channelRecyclerView.requestFocus()
                        }
                        return true
                    }
                    return false
                }
            })

        } else {
            // Check if category selected
            menuCategoryAdapter?.currentList?.forEach {
                // Later calls re-mark the category that matches the channel's first category id,
                // clearing all other marks. A null channel, or one with no categories, leaves
                // nothing marked.
                it.isSelected = channel?.categories?.firstOrNull() == it.id
            }
            binding.categoryRecyclerView.adapter?.notifyDataSetChanged()

            menuCategoryAdapter?.currentList?.let { list ->
                val index = list.indexOfFirst { it.isSelected }
                if (index > -1) {
                    binding.categoryRecyclerView.scrollToPosition(index)
                    binding.categoryRecyclerView.post {
                        binding.categoryRecyclerView.setSelectedPosition(index)
                    }
                }
            }

            // check if position is in the channel list
            binding.channelRecyclerView.adapter?.notifyDataSetChanged()

            // The scroll happens only if the channel is in the channel list loaded last. A channel
            // from another category is not found, so the channel list keeps its position.
            channelAdapter?.currentList?.let { list ->
                val index = list.indexOfFirst { channel?.id == it.id }
                if (index > -1) {
                    binding.channelRecyclerView.scrollToPosition(index)
                    binding.channelRecyclerView.post {
                        binding.channelRecyclerView.setSelectedPosition(index)
                        binding.channelRecyclerView.requestFocus()

                    }
                }
            }
        }

        // Show the menu after a short delay
        showJob?.cancel()
        // The view becomes VISIBLE 750 ms after the last call; any earlier pending show is
        // cancelled first.
        showJob = this@ChannelMenuView.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
            delay(750)
            visibility = VISIBLE
        }
    }

    /**
     * Cancelling showJob before hiding prevents a show that is still pending from making the view
     * visible again.
     */
    fun hide() {
        showJob?.cancel()
        visibility = GONE
    }

    /**
     * Branches on category.name, so any category with one of these three names takes that branch.
     * All and server categories are sorted by channelNo. Favorites and History keep the order of
     * safeChannels, not the order of the stored set or string.
     */
    private fun loadChannels(category: EpgChannelCategory) {
        val channels = when (category.name) {
            "All" -> SharedManager.safeChannels().sortedBy { it.channelNo }

            "Favorites" -> {
                // Favorite ids are stored as strings, so each channel id is converted to a string
                // before the lookup.
                val favorites = StoreKey.FAVORITE_CHANNELS.asSetList()
                SharedManager.safeChannels().filter {
                    favorites.contains("${it.id}")
                }
            }

            "History" -> {
                // History is one ';'-separated string of ids; an entry is kept only on an exact
                // string match with a channel id.
                val history = StoreKey.CHANNEL_HISTORY_LIST.asString().split(";")
                SharedManager.safeChannels().filter {
                    history.contains("${it.id}")
                }
            }

            else -> SharedManager.safeChannels().filter { category.id in it.categories }
                .sortedBy { it.channelNo }
        }

        // The listener is attached only when the adapter is first created. Its callbacks read the
        // current fields, so they still work after later category loads.
        if (channelAdapter == null) channelAdapter = MenuChannelListAdapter(object :
            MenuListener {
            override fun onChannelFocused(channel: EpgChannel) {
                // Uses its own job, so focusing a channel leaves a pending category load alone;
                // a category selection still cancels a pending guide load.
                guideQueue?.cancel()
                guideQueue =
                    this@ChannelMenuView.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                        delay(delayMilliSeconds)
                        loadChannelProgrammeGuide(channel)
                    }
            }

            override fun onChannelClick(channel: EpgChannel) {
                super.onChannelClick(channel)
                // The click passes on the category selected in the left column, or null when none
                // is selected.
                if (binding.categoryRecyclerView.selectedPosition > -1) {
                    channelMenuItemSelector?.onChannelPressed(
                        channel,
                        menuCategoryAdapter?.currentList?.get(
                            binding.categoryRecyclerView.selectedPosition
                        )
                    )
                } else {
                    channelMenuItemSelector?.onChannelPressed(
                        channel, null
                    )
                }
            }
        })

        // Each load replaces the list and hides the guide. The guide reappears only after a
        // channel focus triggers loadChannelProgrammeGuide.
        channelAdapter?.submitList(channels)
        binding.channelRecyclerView.adapter = channelAdapter
        binding.guideRecyclerView.visibility = INVISIBLE

        // Auto-selection is skipped for local categories and the pending id is kept for them. For
        // example, showing channel 42 whose first category is 7 selects category 7, whose load
        // finds 42, selects it and clears the id.
        if (autoSelectChannelId != null && !category.isLocalSelection) {
            val selected = channels.indexOfFirst { autoSelectChannelId == it.id }
            if (selected > -1) {
                binding.channelRecyclerView.scrollToPosition(selected)
                binding.channelRecyclerView.post {
                    binding.channelRecyclerView.setSelectedPosition(selected)
                }
                binding.channelRecyclerView.requestFocus()
            }
            autoSelectChannelId = null
        }
    }

    /**
     * Keeps programmes of this channel that stop after the current time, including one already
     * airing, and takes the first 20 in guide order. For a null channel only entries whose
     * channelId is null match. When nothing matches, both guide views go GONE.
     */
    private fun loadChannelProgrammeGuide(channel: EpgChannel?) {
        var programs = SharedManager.channelProgrammeGuide.filter {
            it.channelId == channel?.id && it.programmeStopAt > Date()
        }.take(20)

        if (programs.isEmpty()) {
            binding.guideRecyclerView.visibility = GONE
            binding.guideInfo.visibility = GONE
        } else {
            binding.guideRecyclerView.visibility = VISIBLE
            binding.guideInfo.visibility = VISIBLE
        }

        // The info panel starts with the first kept programme, using a 12-hour "hh:mm a" range;
        // focusing a row switches to formattedProgrammeTime.
        programs.firstOrNull()?.let { p ->
            binding.guideInfo.visibility = VISIBLE
            binding.programText.text = p.title
            binding.durationText.text =
                "${p.programmeStartAt.format("hh:mm a")} - ${p.programmeStopAt.format("hh:mm a")}"
            binding.programDescription.text = p.content
        }

        // A new adapter is built on every guide load, and its callbacks index into this call's
        // programs list.
        val programGuideAdapter = MenuProgrammeGuideAdapter(object : MenuListener {
            override fun onProgrammeFocus(index: Int) {
                binding.programText.text = programs[index].title
                binding.durationText.text = programs[index].formattedProgrammeTime()
                binding.programDescription.text = programs[index].content
            }

            override fun onProgrammeClick(index: Int) {
                // A reminder is set only when programmeStartAt.isPast() is false; clicks on other
                // programmes do nothing.
                if (!programs[index].programmeStartAt.isPast()) {
                    // Launch information toast
                    (binding.root.context as? Activity)?.let {
                        MotionToast.darkColorToast(
                            it,
                            "Reminder Set!",
                            "Program reminder set successfully for ${programs[index].title} at ${programs[index].programmeStartAt.format("yyyy-MM-dd HH:mm:ss")}.",
                            MotionToastStyle.INFO,
                            MotionToast.GRAVITY_BOTTOM,
                            10000L,
                            ResourcesCompat.getFont(it, com.syveria.resources.R.font.black)
                        )
                    }

                    Timber.v("Time ${programs[index].programmeStartAt}")
                    // Set reminder for the channel
                    var programChannel =
                        SharedManager.safeChannels().find { channel -> channel.id == programs[index].channelId }
                    // The reminder stores the id of the channel found in safeChannels, or null
                    // when no channel with that id exists.
                    var channelId = programChannel?.id?.toString()
                    var bundle = Bundle()
                    bundle.putString("_type", "PROGRAM_REMINDER")
                    bundle.putString("_id", programs[index].id)
                    bundle.putString("_channel_id", channelId)
                    bundle.putString("_icon", programs[index].icon)
                    bundle.putString("_title", programs[index].title)
                    bundle.putString("_message", programs[index].content)
                    // Create and start reminder
                    var id = RemindersManager.getReminderId("PROGRAM_REMINDER")
                    // Scheduled to fire at the programme's start time, carrying the bundle fields
                    // read from the programme.
                    RemindersManager.startReminder(
                        context = context,
                        reminderTime = programs[index].programmeStartAt,
                        bundle = bundle,
                        reminderId = id
                    )
                    // Save reminders
                    var reminder = Reminder(
                        id = id,
                        startTime = programs[index].programmeStartAt.time,
                        endTime = programs[index].programmeStopAt.time,
                        metaData = mapOf(
                            "type" to "PROGRAM_REMINDER",
                            "id" to programs[index].id,
                            "title" to programs[index].title,
                            "message" to programs[index].content,
                            "icon" to programs[index].icon,
                            "channel_id" to channelId.toString()
                        )
                    )
                    RemindersManager.saveReminder(reminder = reminder)
                }
            }
        })

        // Setting a new adapter replaces the guide rows and drops the previous adapter along with
        // its callbacks.
        programGuideAdapter.submitList(programs)
        binding.guideRecyclerView.adapter = programGuideAdapter
    }

    /**
     * Only the three key intercept listeners are cleared; the category selection listener and the
     * adapters stay attached.
     */
    fun release() {
        // Set on key listener
        (binding.categoryRecyclerView as DpadRecyclerView).setOnKeyInterceptListener(null)

        // Set on key listener
        (binding.channelRecyclerView as DpadRecyclerView).setOnKeyInterceptListener(null)

        // Set on key listener
        (binding.guideRecyclerView as DpadRecyclerView).setOnKeyInterceptListener(null)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {

    }
}
