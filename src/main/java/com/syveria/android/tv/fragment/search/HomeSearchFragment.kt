/*
 * Runs a TV search screen. An on-screen keyboard edits the `searchQuery` string and pushes each
 * change to `SearchViewModel`. Each result emission from the view model rebuilds a vertical list
 * of horizontal rows: channels, movies, TV shows and program guide. Focus moves between the
 * keyboard and those rows. Choosing a channel plays it, choosing media opens its detail screen,
 * and choosing a guide entry either plays the airing channel or schedules a reminder. `_binding`
 * is non-null only between `onCreateView` and `onDestroyView`, which is why callbacks reach views
 * through `_binding?.`.
 */
package com.syveria.android.tv.fragment.search

import android.os.Bundle
import android.view.FocusFinder
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadRecyclerView
import com.rubensousa.dpadrecyclerview.spacing.DpadLinearSpacingDecoration
import com.rubensousa.dpadrecyclerview.spacing.DpadSpacingLookup
import ly.count.android.sdk.Countly
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.datamodel.SearchViewModel
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.model.EpgChannel
import com.syveria.android.sdk.model.EpgChannelProgram
import com.syveria.android.sdk.model.MediaDataModel
import com.syveria.android.sdk.model.Reminder
import com.syveria.android.sdk.utils.format
import com.syveria.android.sdk.utils.isPast
import com.syveria.android.tv.R
import com.syveria.android.tv.adapter.holder.shared.ChannelListAdapter
import com.syveria.android.tv.adapter.holder.shared.MediaBackdropListAdapter
import com.syveria.android.tv.adapter.holder.shared.SharedHorizontalAdapter
import com.syveria.android.tv.databinding.HomeSearchFragmentBinding
import com.syveria.android.tv.fragment.BaseFragment
import com.syveria.android.tv.listeners.KeyboardKeyPressListener
import com.syveria.android.tv.listeners.MediaDataItemListener
import com.syveria.android.tv.listeners.MenuFocusOutListener
import com.syveria.android.tv.utils.RemindersManager
import com.syveria.android.tv.widget.DpadStateHolder
import com.syveria.android.tv.widget.HorizontalListConfig
import com.syveria.android.tv.widget.common.SharedListModel
import kotlinx.coroutines.launch
import timber.log.Timber

class HomeSearchFragment : BaseFragment(), MediaDataItemListener {

    private var viewModel: SearchViewModel? = null
    private var _binding: HomeSearchFragmentBinding? = null
    /**
     * Throws while `_binding` is null, so only code that surely runs while the view exists, such
     * as `onViewCreated` and the keyboard handlers, uses it.
     */
    private val binding get() = _binding!!

    /**
     * Source of truth for the typed text. Every key handler edits this string first and then sends
     * the whole value to the view model.
     */
    private var searchQuery = ""
    private val stateHolder = DpadStateHolder()
    /**
     * -1 matches `RecyclerView.NO_POSITION`, which `setupRecyclerView` treats as nothing to
     * restore. The data observer resets it to -1 on every new result set.
     */
    private var selectedPosition: Int = -1

    override fun hasNavigationBar(): Boolean = true

    /**
     * While `arguments` hold the `NAVIGATION_HOT_RELOAD` key, `performFocusRequest` does nothing.
     */
    private val isPartialVisibleFromMenu: Boolean
        get() {
            return if (arguments != null) requireArguments().containsKey("NAVIGATION_HOT_RELOAD") else false
        }

    override fun fragmentFocusRedirect() {
        // The key is removed first so that the following `performFocusRequest` is not skipped by
        // `isPartialVisibleFromMenu`.
        arguments?.remove("NAVIGATION_HOT_RELOAD")
        performFocusRequest()
    }

    /**
     * Picks the focus target from the current results. If channels, media and guide are all empty,
     * or no data has arrived yet (a null value counts as empty), the keyboard gets focus;
     * otherwise the results list does.
     */
    private fun performFocusRequest() {
        if (!isPartialVisibleFromMenu) {
            lifecycleScope.launch {
                val hasChannels = !viewModel?.data?.value?.channels.isNullOrEmpty()
                val hasMedia = !viewModel?.data?.value?.mediaList.isNullOrEmpty()
                val hasGuide = !viewModel?.data?.value?.programGuide.isNullOrEmpty()

                if (!hasChannels && !hasMedia && !hasGuide) {
                    _binding?.searchKeyboardView?.restoreFocus()
                } else {
                    _binding?.listRecyclerView?.requestFocus()
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = HomeSearchFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view is not kept reachable; later callbacks then see
        // null and skip their view updates.
        _binding = null
    }

    override fun fragmentFocusEnter() {
        performFocusRequest()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoping the view model to the fragment rather than to its view keeps `searchText` and
        // `data` across view recreation.
        viewModel = ViewModelProvider(this)[SearchViewModel::class.java]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Decoration is installed before the observers, which may attach an adapter as soon as
        // they are registered.
        setupRecyclerView(binding.listRecyclerView)
        setObservables()

        val keyboardRecyclerView = binding.searchKeyboardView.findRecyclerView()
        // Focus may not leave the keyboard list at its edges; the one exit, moving right from the
        // last column, is handled by the intercept listener below.
        keyboardRecyclerView.setFocusOutAllowed(false, false)
        keyboardRecyclerView.setOnKeyInterceptListener(object : DpadRecyclerView.OnKeyInterceptListener {
            override fun onInterceptKeyEvent(event: KeyEvent): Boolean {
                // moving right past the last keyboard column hands focus to the results
                if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    val next = keyboardRecyclerView.focusedChild?.let {
                        FocusFinder.getInstance().findNextFocus(keyboardRecyclerView, it, View.FOCUS_RIGHT)
                    }
                    // No focusable view lies to the right of the focused key (or nothing is
                    // focused). The event is consumed only if the results list actually accepted
                    // focus; otherwise default handling continues.
                    if (next == null) {
                        return _binding?.listRecyclerView?.requestFocus() ?: false
                    }
                }
                return false
            }
        })
        binding.searchKeyboardView.initKeyboard(object : KeyboardKeyPressListener {
            override fun onKeyPressed(key: String) {
                // Labels are matched case-insensitively for the three commands, but any other key
                // is appended with its original case, so "A" adds "A".
                when (key.lowercase()) {
                    "space" -> keyboardKeyPressed(" ")
                    "del" -> keyboardDeletePressed()
                    "clear" -> keyboardClearPressed()
                    else -> {
                        keyboardKeyPressed(key)
                    }
                }
            }
        })

        performFocusRequest()
    }

    override fun onResume() {
        super.onResume()
        // Records a "Search" view on every resume, including returns from detail or playback.
        Countly.sharedInstance()?.views()?.recordView("Search")
    }

    override fun onFocusOutListener() {
        // Reached when a result row reports focus leaving it, through the row config's listener;
        // focus goes back to the keyboard.
        _binding?.searchKeyboardView?.restoreFocus()
    }

    private fun setObservables() {
        // Echoes the view model's text into `inputSearch` as is, replacing whatever
        // `keyboardClearPressed` wrote there directly.
        viewModel?.searchText?.observe(viewLifecycleOwner) { value ->
            _binding?.inputSearch?.text = value
        }
        // Every emission builds a new outer adapter and swaps it in. Rows keep the fixed order
        // channels, movies, TV shows, guide, and empty groups are skipped. For example, 3
        // channels, no type 1 media, 2 type 2 media and an empty guide give two rows: channels,
        // then TV shows.
        viewModel?.data?.observe(viewLifecycleOwner) { model ->

            selectedPosition = -1

            // One config is shared by all rows built from this emission.
            val horizontalListConfig = HorizontalListConfig(
                animateFocusChanges = SharedManager.cache.animationEnable,
                parentLayoutId = R.layout.horizontal_adapter_list_none,
                focusOutListener = object : MenuFocusOutListener {
                    override fun onFocusOutListener() {
                        this@HomeSearchFragment.onFocusOutListener()
                    }
                }
            )

            // The same `stateHolder` field is handed to each adapter built here, so it outlives
            // every rebuild.
            val adapter = SharedHorizontalAdapter(stateHolder, horizontalListConfig)
            val filteredResults = mutableListOf<SharedListModel>()

            var channels: List<EpgChannel>? = model.channels
            if (channels.isNullOrEmpty()) {
                channels = null
            }
            if (channels != null) {
                val headerTitle = getString(com.syveria.resources.R.string.common_channels)
                // Marks the keyboard as unfocused in the view model before starting playback.
                val channelAdapter = ChannelListAdapter(SharedCallback {
                    viewModel?.searchKeyboardOnFocus(false)
                    openChannelPlay(it)
                }).apply {
                    replaceList(channels)
                }
                filteredResults.add(
                    SharedListModel(
                        type = "channels",
                        title = headerTitle,
                        adapter = channelAdapter)
                )
            }

            // Items whose type is null are excluded, because the comparison only yields true for a
            // non-null 1.
            var movies: List<MediaDataModel>? = model.mediaList.filter { it.type?.let { type -> type == 1 } == true }
            if (movies.isNullOrEmpty()) {
                movies = null
            }
            if (movies != null) {
                val headerTitle = getString(com.syveria.resources.R.string.common_movie)
                val channelMovieAdapter = MediaBackdropListAdapter(SharedCallback {
                    viewModel?.searchKeyboardOnFocus(false)
                    onMovieClick(it)
                }).apply {
                    replaceList(movies)
                }
                filteredResults.add(
                    SharedListModel(
                        type = "movies",
                        title = headerTitle,
                        adapter = channelMovieAdapter)
                )
            }

            // Reuses the `movies` variable for type 2 items. `filter` never returns null, so only
            // emptiness needs checking.
            movies = model.mediaList.filter { it.type == 2 }
            if (movies.isEmpty()) {
                movies = null
            }
            if (movies != null) {
                val headerTitle = getString(com.syveria.resources.R.string.common_tvshow)
                val channelMovieAdapter = MediaBackdropListAdapter(SharedCallback {
                    viewModel?.searchKeyboardOnFocus(false)
                    onMovieClick(it)
                }).apply {
                    replaceList(movies)
                }
                filteredResults.add(
                    SharedListModel(
                        type = "movies",
                        title = headerTitle,
                        adapter = channelMovieAdapter)
                )
            }

            var mediaList: List<EpgChannelProgram>? = model.programGuide
            if (mediaList.isNullOrEmpty()) {
                mediaList = null
            }
            if (mediaList != null) {
                // Guide selections go to `setProgramReminder` and leave the view model's
                // keyboard-focus flag unchanged.
                val channelGuideAdapter = ChannelGuideAdapter(SharedCallback {
                    setProgramReminder(it)
                }).apply {
                    replaceList(mediaList)
                }
                filteredResults.add(
                    SharedListModel(
                        type = "media",
                        title = "Channel Guide",
                        adapter = channelGuideAdapter)
                )
            }

            // With no rows the list is removed from layout instead of being shown empty.
            if (filteredResults.size > 0) {
                _binding?.listRecyclerView?.visibility = View.VISIBLE
            } else {
                _binding?.listRecyclerView?.visibility = View.GONE
            }

            adapter.replaceList(filteredResults)
            _binding?.listRecyclerView?.adapter = adapter

            // Only a value of exactly false pulls focus into the new results, as set by the row
            // callbacks above; null or true leaves focus where it is.
            if (viewModel?.searchKeyboardFocus?.value == false) {
                performFocusRequest()
            }
        }
    }

    /**
     * Removes one character, so "abc" becomes "ab". An empty query stays empty but is still sent
     * to the view model.
     */
    fun keyboardDeletePressed() {
        if (searchQuery.isNotEmpty()) {
            searchQuery = searchQuery.dropLast(1)
        }
        viewModel?.setSearchText(searchQuery)
    }

    fun keyboardClearPressed() {
        // Writes the empty query plus an underscore straight into `inputSearch`, then notifies the
        // view model, whose `searchText` observer may overwrite it.
        searchQuery = ""
        binding.inputSearch.text = "${searchQuery}_"
        viewModel?.setSearchText(searchQuery)
    }

    fun keyboardKeyPressed(key: String) {
        // Appends the key, so "ab" plus "c" becomes "abc", and the view model receives the full
        // string each time.
        searchQuery = "$searchQuery$key"
        viewModel?.setSearchText(searchQuery)
    }

    private fun setupRecyclerView(recyclerView: DpadRecyclerView) {
        val spacing = resources.getDimensionPixelOffset(com.syveria.resources.R.dimen.grid_item_spacing)
        val spacingDecoration = DpadLinearSpacingDecoration.create(spacing)
        spacingDecoration.setSpacingLookup(object : DpadSpacingLookup {
            // With 4 rows, positions 0 to 2 get spacing and position 3 does not.
            override fun shouldApplySpacing(viewHolder: RecyclerView.ViewHolder, itemCount: Int): Boolean {
                // no spacing after the last row
                return viewHolder.layoutPosition != itemCount - 1
            }
        })
        recyclerView.addItemDecoration(spacingDecoration)
        // Called once from `onViewCreated`, so a selection is applied only if `selectedPosition`
        // already holds a real position at that moment.
        if (selectedPosition != RecyclerView.NO_POSITION) {
            recyclerView.selectedPosition = selectedPosition
        }
    }

    override fun onMovieClick(media: MediaDataModel) {
        // `bundleOf` accepts `media` only if `MediaDataModel` is a type a `Bundle` can hold, and
        // throws otherwise.
        findNavController().navigate(R.id.nav_movie_detail, bundleOf(
            "media_id" to media.id.toString(),
            "media" to media,
        ))
    }

    /**
     * Three cases. A currently airing program plays its channel if `SharedManager.channelAll()`
     * contains a matching id. A program that has not started gets a reminder. A program whose
     * start is already past but is not current does nothing.
     */
    private fun setProgramReminder(program: EpgChannelProgram) {

        if (program.isCurrentProgramme()) {

            SharedManager.channelAll().find { it.id == program.channelId }?.let {
                openChannelPlay(it)
            }

        } else if (!program.programmeStartAt.isPast()) {

            // program reminder object
            val object_bundle = Bundle().apply {
                // Payload handed to `startReminder`; the keys are prefixed with an underscore,
                // unlike the metadata keys in the saved `Reminder` below.
                putString("_type", "PROGRAM_REMINDER")
                putString("_id", program.id)
                putString("_channel_id", program.channelId.toString())
                putString("_icon", program.icon)
                putString("_title", program.title)
                putString("_message", program.content)
            }

            // standard reminder
            parentActivity()?.showNotification(
                title = "Reminder Set!",
                message = "Program reminder set successfully for ${program.title} at ${program.programmeStartAt.format("yyyy-MM-dd HH:mm:ss")}.",
            )

            // reminder exists
            if (RemindersManager.hasReminder("PROGRAM_REMINDER", program.id)) {
                // Looked up by type and program id, so selecting the same upcoming program again
                // schedules no second reminder.
                Timber.v("Reminder already set.")
                return
            }

            // setup reminder
            val reminderId = RemindersManager.getReminderId("PROGRAM_REMINDER")
            // One id from `getReminderId` is used for both the scheduled reminder and the stored
            // record, linking the two.
            RemindersManager.startReminder(
                context = this.context,
                reminderTime = program.programmeStartAt,
                bundle = object_bundle,
                reminderId = reminderId,
            )

            // save reminder
            val reminderInstance = Reminder(
                id = reminderId,
                startTime = program.programmeStartAt.time,
                endTime = program.programmeStopAt.time,
                metaData = mapOf(
                    "type" to "PROGRAM_REMINDER",
                    "id" to program.id,
                    "title" to program.title,
                    "message" to program.content,
                    "icon" to program.icon,
                    "channel_id" to program.channelId.toString(),
                )
            )
            // The stored record keeps the program's start and stop times plus the same program
            // fields as the payload, under unprefixed keys.
            RemindersManager.saveReminder(reminderInstance)
        }
    }
}
