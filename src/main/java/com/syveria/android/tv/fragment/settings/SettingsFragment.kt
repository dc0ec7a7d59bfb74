/*
 * Builds a TV settings screen as a vertical D-pad list by assembling one ConcatAdapter from
 * section headers and one child adapter per setting, for general and video options. Each setting
 * row reads its current value from a StoreKey when the list is built. On click a row opens a
 * dialog, a lock screen, a system settings activity or a navigation destination, then writes the
 * new value back and refreshes only its own row. Focus handling is split between lifecycle
 * callbacks and the base class hooks, and a NAVIGATION_HOT_RELOAD argument suppresses the
 * automatic focus request. The left-key listener is attached in onResume and removed in onPause,
 * and onViewCreated builds the list once.
 */
package com.syveria.android.tv.fragment.settings

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ConcatAdapter
import com.rubensousa.dpadrecyclerview.DpadRecyclerView
import com.rubensousa.dpadrecyclerview.spacing.DpadLinearSpacingDecoration
import ly.count.android.sdk.Countly
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.utils.StoreKey.*
import com.syveria.android.tv.adapter.headers.PreferenceListHeader
import com.syveria.android.tv.adapter.headers.PreferenceScreenListItem
import com.syveria.android.tv.databinding.FragmentSettingsBinding
import com.syveria.android.tv.fragment.BaseFragment
import com.syveria.android.tv.fragment.LockFragment
import com.syveria.android.tv.keycodeLeftDpad
import com.syveria.android.tv.widget.dialog.OptionListItem
import com.syveria.resources.R

/*
SettingsFragment.kt 是設定畫面（General Settings、Video Settings）。
流程圖：
SettingsFragment.kt
├── onViewCreated → setupUi
├── setupUi
│   ├── recyclerView.itemAnimator = null
│   ├── recyclerView.addItemDecoration(spacing)
│   ├── reloadSettings(-1)
│   │   ├── generalSettings(adapter)
│   │   │   ├── Network Settings
│   │   │   ├── Location
│   │   │   ├── Language
│   │   │   ├── Adult Content
│   │   │   ├── Animation
│   │   │   ├── Channel Navigation
│   │   │   ├── Date & Time
│   │   │   └── Logout
│   │   ├── videoSettings(adapter)
│   │   │   ├── NetStat
│   │   │   ├── Video Aspect Ratio
│   │   │   ├── Audio Track
│   │   │   ├── Subtitle Track
│   │   │   ├── A/B Test Settings（僅測試版）
│   │   │   └── Advance Settings（僅測試版）
│   │   └── recyclerView.adapter = adapter
│   └── recyclerView.post { ... }
└── onResume / onPause
 */
class SettingsFragment : BaseFragment() {
    /**
     * Holds the view binding created in onCreateView; every access goes through safe calls, so
     * code that runs while it is null is skipped instead of failing.
     */
    private var binding: FragmentSettingsBinding? = null

    /**
     * Single parent adapter reused across rebuilds; isolating view types keeps each child's view
     * type numbers separate, so header and item adapters can return the same type values without
     * their view holders being mixed up.
     */
    private val adapter = ConcatAdapter(
        ConcatAdapter.Config.Builder()
            .setIsolateViewTypes(true)
            .build()
    )

    /**
     * Defaults to true both when the argument is absent and when the fragment has no arguments at
     * all, so only an explicit false hides the navigation bar.
     */
    override fun hasNavigationBar(): Boolean {
        return arguments?.getBoolean("optionNavigationBar", true) ?: true
        //從 Fragment 參數中讀取一個鍵名為 optionNavigationBar 的布林值，以決定是否有導航欄。
    }

    /**
     * Forced focus path: the hot-reload marker is cleared first, so the following request always
     * passes the check in performFocusRequest and the marker is consumed.
     */
    override fun fragmentFocusRedirect() {
        arguments?.remove("NAVIGATION_HOT_RELOAD")
        performFocusRequest()
    }

    private fun performFocusRequest() {
        // Focus is requested only when the NAVIGATION_HOT_RELOAD key is absent; a null arguments
        // bundle also counts as absent, because null != true.
        val shouldFocus = arguments?.containsKey("NAVIGATION_HOT_RELOAD") != true
        if (shouldFocus) {
            binding?.recyclerView?.requestFocus()
        }
    }

    /**
     * Unlike fragmentFocusRedirect, this path leaves the hot-reload marker in place, so a pending
     * marker still suppresses focus.
     */
    override fun fragmentFocusEnter() {
        performFocusRequest()
    }

    //先建立畫面（View） -> 再初始化功能（setupUI）
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSettingsBinding.inflate(inflater, container, false)
        // The binding was assigned on the line above, so the non-null assertion holds here.
        return binding?.root!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUi()
    }

    /**
     * The key listener is installed again on every resume because onPause clears it.
     */
    override fun onResume() {
        super.onResume()
        //當使用者按下遙控器「左方向鍵」（D-pad Left）時，如果有啟用 Navigation Bar，就打開它。
        binding?.recyclerView?.setOnKeyInterceptListener(object :
            DpadRecyclerView.OnKeyInterceptListener {
            override fun onInterceptKeyEvent(event: KeyEvent): Boolean {
                // Returning true consumes the event so the list does not also move focus left; any
                // other key, or left while the bar is disabled, falls through to normal D-pad
                // handling.
                if (event.keycodeLeftDpad() && hasNavigationBar()) {
                    openNavigationBar()
                    return true
                }
                return false
            }
        })
        //當你從其他畫面切回來時，延遲一點點時間（其實是排到主執行緒的下一輪）再把焦點
        //移到 RecyclerView（performFocusRequest()）。
        binding?.recyclerView?.post {
            performFocusRequest()
        }
        //在 Fragment 顯示（onResume）的時候，
        //記錄（紀錄這個畫面的名稱為 "Settings"）流量分析（Countly）。
        Countly.sharedInstance()?.views()?.recordView("Settings")
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the attach in onResume, so the left-key handler only acts while the fragment
        // is resumed.
        binding?.recyclerView?.setOnKeyInterceptListener(null)
    }

    /**
     * Runs once per created view; reloadSettings gets -1 so no scroll is scheduled, and the posted
     * block handles a one-shot selection request from the arguments.
     */
    private fun setupUi() {
        //關閉 RecyclerView 的動畫效果
        binding?.recyclerView?.itemAnimator = null
        //在每個項目之間加上間距（用的是 DpadLinearSpacingDecoration）
        binding?.recyclerView?.addItemDecoration(
            DpadLinearSpacingDecoration.create(resources.getDimensionPixelOffset(R.dimen.dimen8dp))
        )
        //加載設定列表
        reloadSettings(-1)

        //Fragment 建立完成後，下一次主執行緒空檔時執行 { ... } 裡的程式碼。
        binding?.recyclerView?.post {
            // A selection argument of "18+" jumps to the adult-content row and is removed so it is
            // not applied again; if the header and each earlier setting contribute one row, index
            // 4 counts header 0, Network 1, Location 2, Language 3 and lands on Adult Content.
            if (arguments?.getString("selection") == "18+") {
                arguments?.remove("selection")
                binding?.recyclerView?.setSelectedPosition(4)
            }
        }
    }

    /**
     * Rebuilds the whole list in display order, general section then video section, and reattaches
     * the adapter; -1 keeps the default position, while any other index is scrolled to and
     * selected on a later main-thread pass.
     */
    private fun reloadSettings(indexPosition: Int) {
        // Every child adapter is removed first, so a rebuild does not append a second copy of each
        // section.
        adapter.adapters.forEach { adapter.removeAdapter(it) }
        generalSettings(adapter)
        videoSettings(adapter)
        binding?.recyclerView?.adapter = adapter

        if (indexPosition != -1) {
            // Posting waits until the new adapter has been laid out, so the target row exists when
            // it is scrolled to and selected.
            binding?.recyclerView?.post {
                binding?.recyclerView?.scrollToPosition(indexPosition)
                binding?.recyclerView?.setSelectedPosition(indexPosition)
            }
        }
    }

    /**
     * Appends the general section as a header followed by one child adapter per setting, in
     * on-screen order, so inserting a row here shifts the position used by the 18+ selection.
     */
    private fun generalSettings(adapter: ConcatAdapter) {
        val sectionHeader = PreferenceListHeader().apply {
            this.sectionTitle = getString(R.string.prefer_general_settings_title)
            this.sectionSubTitle = getString(R.string.prefer_general_settings_summary)
        }
        // The header is its own child adapter, so it takes the first row of the section.
        adapter.addAdapter(sectionHeader)

        //--------------------------------------------------
        PreferenceScreenListItem().apply {
            item = SettingModelItem().apply {
                this.title = "Network Settings"
                this.subTitle = "Wifi, Ethernet and other network settings."
                this.iconResource = R.drawable.router
                setItemClickListener {
                    try {
                        // startActivity throws ActivityNotFoundException when no activity handles
                        // the intent; the exception is printed and the click has no other effect.
                        startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }.let { adapter.addAdapter(it) }

        //--------------------------------------------------
        val countries = resources.getStringArray(R.array.prefs_countries_title)
        val countriesValues = resources.getStringArray(R.array.prefs_countries_values)
        // Maps the stored country value back to its title through parallel arrays, which must
        // share order and length; a value not in the list gives -1 and an empty subtitle.
        val countryAt = countriesValues.indexOf(PREFS_LOCATION_COUNTRY.asString())
        PreferenceScreenListItem().apply {
            item = SettingModelItem().apply {
                this.title = getString(R.string.prefs_location)
                this.subTitle = if (countryAt >= 0) countries[countryAt] else ""
                this.iconResource = R.drawable.ic_location_pin
                setItemClickListener { view ->
                    val dialogItems = countries
                        .mapIndexed { index, s ->
                            OptionListItem(countriesValues[index], s)
                        }
                    // Each option carries the country value as id and its title as label;
                    // selectedIndex is the position in this list, so choosing the third entry
                    // stores countriesValues[2] and later shows countries[2].
                    showDialog(
                        title = getString(R.string.prefs_location),
                        message = "Choose app locale country.",
                        items = dialogItems
                    ) { selectedIndex ->
                        PREFS_LOCATION_COUNTRY.putString(
                            countriesValues[selectedIndex]
                        )
                        // The subtitle is recomputed from the stored value rather than from
                        // selectedIndex, so it shows what the store now holds.
                        item?.subTitle =
                            countries[countriesValues.indexOf(PREFS_LOCATION_COUNTRY.asString())]

                        // reset cache when locale changed
                        SharedManager.cache.resetCache()
                        // Refreshes only position 0 of this item's own child adapter; the rest of
                        // the list is not rebound.
                        notifyItemChanged(0)
                    }
                }
            }
        }.let { adapter.addAdapter(it) }

        //--------------------------------------------------

        PreferenceScreenListItem().apply {
            item = SettingModelItem().apply {
                this.title = getString(R.string.prefs_language)
                // Shows the title for the stored locale code, or an empty string when the code is
                // not among the language values.
                this.subTitle = safeLanguageName(PREFS_LANGUAGE_LOCALE.asString())
                this.iconResource = R.drawable.ic_language
                setItemClickListener { view ->
                    val languages = resources.getStringArray(R.array.prefs_languages_title)
                    val languagesValues = resources.getStringArray(R.array.prefs_languages_values)
                    val dialogItems = languages
                        .mapIndexed { index, s ->
                            OptionListItem(languages[index], s)
                        }
                    showDialog(
                        title = getString(R.string.prefs_language),
                        message = "Choose app locale language.",
                        items = dialogItems
                    ) { selectedIndex ->
                        PREFS_LANGUAGE_LOCALE.putString(
                            languagesValues[selectedIndex]
                        )
                        item?.subTitle =
                            languages[languagesValues.indexOf(PREFS_LANGUAGE_LOCALE.asString())]

                        // reset cache when locale changed
                        SharedManager.cache.resetCache()
                        notifyItemChanged(0)

                        // Called last, after the store already holds the new locale code and the
                        // row has been refreshed.
                        updateAppLocale()
                    }
                }
            }
        }.let { adapter.addAdapter(it) }

        // --------------------------------------------------
        PreferenceScreenListItem().apply {
            item = SettingModelItem().apply {
                this.title = getString(R.string.prefs_adult_content)
                this.subTitle = getString(R.string.prefs_adult_content_summary)
                this.iconResource = R.drawable.ic_ban
                // Turning adult content off happens at once; turning it on first shows
                // LockFragment and flips the flag only when its callback runs, so it stays off
                // until then.
                this.checked = PREFS_ADULT_CONTENT.asBoolean()
                this.setItemClickListener { view ->
                    if (PREFS_ADULT_CONTENT.asBoolean()) {
                        // The flag is true in this branch, so this toggle writes false.
                        PREFS_ADULT_CONTENT.putBoolean(PREFS_ADULT_CONTENT.asBoolean().not())
                        item?.checked = PREFS_ADULT_CONTENT.asBoolean()

                        // The shared cache is reset after each adult-content change, as every
                        // toggle in the general section does.
                        SharedManager.cache.resetCache()
                        notifyItemChanged(0)
                    } else {
                        LockFragment().apply {
                            this.callbackListener {
                                // The lock dialog is dismissed before the toggle; the flag was
                                // false when the lock opened, so the toggle writes true.
                                this@apply.dismiss()
                                PREFS_ADULT_CONTENT.putBoolean(PREFS_ADULT_CONTENT.asBoolean().not())
                                item?.checked = PREFS_ADULT_CONTENT.asBoolean()

                                SharedManager.cache.resetCache()
                                notifyItemChanged(0)
                            }
                        }.show(childFragmentManager, "LockFragment")
                    }
                }
            }
        }.let { adapter.addAdapter(it) }


        //--------------------------------------------------
        PreferenceScreenListItem().apply {
            item = SettingModelItem().apply {
                this.title = "Animation"
                this.subTitle =
                    "When enabled, the tv layout changes with animation and higher memory wil be used. Recommended disabled for low hardware devices."
                this.iconResource = R.drawable.ic_animation
                this.checked = UI_ANIMATION.asBoolean()
                this.setItemClickListener { view ->
                    UI_ANIMATION.putBoolean(UI_ANIMATION.asBoolean().not())
                    item?.checked = UI_ANIMATION.asBoolean()

                    SharedManager.cache.resetCache()
                    notifyItemChanged(0)
                }
            }
        }.let { adapter.addAdapter(it) }

        //--------------------------------------------------
        val navigationModeOptions = resources.getStringArray(R.array.prefs_channel_navigation)
        PreferenceScreenListItem().apply {
            item = SettingModelItem().apply {
                this.title = "Channel Navigation"
                this.subTitle = "Customize your channel switch behaviour."
                this.iconResource = com.syveria.android.tv.R.drawable.device_remote
                setItemClickListener { view ->
                    val dialogItems = navigationModeOptions
                        .mapIndexed { index, s ->
                            OptionListItem("$index", s)
                        }
                    showDialog(
                        title = "Channel Navigation",
                        message = "Customize your channel switch behaviour.",
                        items = dialogItems
                    ) { selectedIndex ->
                        UI_CHANNEL_CHANGE_UP_DOWN.putBoolean(selectedIndex == 1)
                        notifyItemChanged(0)
                    }
                }
            }
        }.let { adapter.addAdapter(it) }

        //--------------------------------------------------
        PreferenceScreenListItem().apply {
            item = SettingModelItem().apply {
                this.title = "Date & Time"
                this.subTitle = "Set device date, time and timezone manually."
                this.iconResource = com.syveria.android.tv.R.drawable.clock_setting
                setItemClickListener {
                    try {
                        // Same guard as the network row: a missing system date settings screen is
                        // caught and printed.
                        startActivity(Intent(Settings.ACTION_DATE_SETTINGS))
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }.let { adapter.addAdapter(it) }

        //--------------------------------------------------
        PreferenceScreenListItem().apply {
            item = SettingModelItem().apply {
                this.title = getString(R.string.logout)
                this.subTitle = getString(R.string.logout_summary)
                this.iconResource = R.drawable.ic_logout
                setItemClickListener {
                    val listItem = mutableListOf<OptionListItem>()
                    // Yes is added first, so it arrives as index 0 in the callback; No at index 1,
                    // or any other index, leaves the session untouched.
                    listItem.add(OptionListItem.create("1", getString(R.string.logout_action_yes)))
                    listItem.add(OptionListItem.create("2", getString(R.string.logout_action_no)))
                    showDialog(
                        title = getString(R.string.logout),
                        message = getString(R.string.logout_confirm_summary),
                        items = listItem
                    ) { selectedIndex ->
                        when (selectedIndex) {
                            // The access token is removed before navigating; the options pop
                            // everything up to and including the root destination and launch
                            // single-top, so Back cannot return to this screen.
                            0 -> {
                                // clear access token
                                AUTH_ACCESS_TOKEN.removeStoreKey()
                                // redirect
                                findNavController().navigate(
                                    com.syveria.android.tv.R.id.nav_loading,
                                    null,
                                    NavOptions.Builder()
                                        .setLaunchSingleTop(true)
                                        .setPopUpTo(com.syveria.android.tv.R.id.tv_navigation_root, true)
                                        .build()
                                )
                            }
                        }
                    }
                }
            }
        }.let { adapter.addAdapter(it) }
    }

    /**
     * Appends the video section after the general one; its last two rows exist only in test
     * releases, so the row count differs between builds.
     */
    private fun videoSettings(adapter: ConcatAdapter) {
        val sectionHeader = PreferenceListHeader().apply {
            this.sectionTitle = getString(R.string.prefer_video_settings_title)
            this.sectionSubTitle = getString(R.string.prefer_video_settings_summary)
        }
        adapter.addAdapter(sectionHeader)

        //--------------------------------------------------
        PreferenceScreenListItem().apply {
            item = SettingModelItem().apply {
                this.title = getString(R.string.prefs_video_netstat)
                this.subTitle = getString(R.string.prefs_video_netstat_summary)
                this.iconResource = R.drawable.ic_tools
                this.checked = PLAYER_DEBUG_WINDOW.asBoolean()
                this.setItemClickListener {
                    // Toggles the player debug window flag; unlike the general toggles, this one
                    // does not reset the shared cache.
                    PLAYER_DEBUG_WINDOW.putBoolean(PLAYER_DEBUG_WINDOW.asBoolean().not())
                    item?.checked = PLAYER_DEBUG_WINDOW.asBoolean()
                    notifyItemChanged(0)
                }
            }
        }.let { adapter.addAdapter(it) }

        //--------------------------------------------------
        PreferenceScreenListItem().apply {
            item = SettingModelItem().apply {
                this.title = getString(R.string.video_aspect_ratio)
                // The subtitle shows the raw stored aspect-ratio value, not a title from
                // video_aspect_ratio_title; the click handler keeps it that way.
                this.subTitle = VIDEO_ASPECT_RATIO.asString()
                this.iconResource = R.drawable.ic_window_maximize
                this.setItemClickListener { view ->
                    val languages = resources.getStringArray(R.array.video_aspect_ratio_title)
                    val languagesValues = resources.getStringArray(R.array.video_aspect_ratio_values)
                    val dialogItems = languages
                        .mapIndexed { index, s ->
                            OptionListItem(languagesValues[index], s)
                        }
                    // Here languages and languagesValues are read from the aspect-ratio title and
                    // value arrays; the option ids are the values, and the selected value is
                    // stored as is.
                    showDialog(
                        title = getString(R.string.video_aspect_ratio),
                        message = "Set video play aspect ratio",
                        items = dialogItems
                    ) { selectedIndex ->
                        VIDEO_ASPECT_RATIO.putString(
                            languagesValues[selectedIndex]
                        )
                        item?.subTitle = VIDEO_ASPECT_RATIO.asString()
                        notifyItemChanged(0)
                    }
                }
            }
        }.let { adapter.addAdapter(it) }

        //--------------------------------------------------
        PreferenceScreenListItem().apply {
            item = SettingModelItem().apply {
                this.title = getString(R.string.prefer_audio_track)
                // The audio and subtitle rows reuse the app language arrays, so one code list
                // drives UI language, preferred audio and default subtitle.
                this.subTitle = safeLanguageName(PLAYER_PREFER_AUDIO_LANGUAGE.asString())
                this.iconResource = R.drawable.ic_language
                this.setItemClickListener { view ->
                    val languages = resources.getStringArray(R.array.prefs_languages_title)
                    val languagesValues = resources.getStringArray(R.array.prefs_languages_values)
                    val dialogItems = languages
                        .mapIndexed { index, s ->
                            OptionListItem(languagesValues[index], s)
                        }
                    showDialog(
                        title = getString(R.string.prefer_audio_track),
                        message = "Set video default audio track. It will pick select audio track automatically when available.",
                        items = dialogItems
                    ) { selectedIndex ->
                        PLAYER_PREFER_AUDIO_LANGUAGE.putString(
                            languagesValues[selectedIndex]
                        )
                        // safeLanguageName keeps the subtitle empty if the stored code is not one
                        // of the listed values.
                        item?.subTitle = safeLanguageName(PLAYER_PREFER_AUDIO_LANGUAGE.asString())
                        notifyItemChanged(0)
                    }
                }
            }
        }.let { adapter.addAdapter(it) }

        //--------------------------------------------------
        PreferenceScreenListItem().apply {
            item = SettingModelItem().apply {
                this.title = getString(R.string.prefer_subtitle_track)
                this.subTitle = safeLanguageName(PLAYER_SUB_TITLE_DEFAULT_LANGUAGE.asString())
                this.iconResource = R.drawable.ic_language
                this.setItemClickListener { view ->
                    val languages = resources.getStringArray(R.array.prefs_languages_title)
                    val languagesValues = resources.getStringArray(R.array.prefs_languages_values)
                    val dialogItems = languages
                        .mapIndexed { index, s ->
                            OptionListItem(languagesValues[index], s)
                        }
                    showDialog(
                        title = getString(R.string.prefer_subtitle_track),
                        message = "Set video default subtitle track. It will pick select subtitle track automatically when available.",
                        items = dialogItems
                    ) { selectedIndex ->
                        PLAYER_SUB_TITLE_DEFAULT_LANGUAGE.putString(
                            languagesValues[selectedIndex]
                        )
                        item?.subTitle =
                            safeLanguageName(PLAYER_SUB_TITLE_DEFAULT_LANGUAGE.asString())
                        notifyItemChanged(0)
                    }
                }
            }
        }.let { adapter.addAdapter(it) }

        //--------------------------------------------------
        if (SharedManager.local.isTestRelease) {
            PreferenceScreenListItem().apply {
                item = SettingModelItem().apply {
                    this.title = getString(R.string.prefs_ab_test)
                    this.subTitle = getString(R.string.prefs_ab_test_summary)
                    this.iconResource = R.drawable.ic_tools
                    this.setItemClickListener {
                        findNavController().navigate(com.syveria.android.tv.R.id.nav_settings_test)
                    }
                }
            }.let { adapter.addAdapter(it) }
        }

        if (SharedManager.local.isTestRelease) {
            PreferenceScreenListItem().apply {
                item = SettingModelItem().apply {
                    this.title = "Advance Settings"
                    this.subTitle = "Customize player advance settings"
                    this.iconResource = R.drawable.ic_tools
                    this.setItemClickListener {
                        findNavController().navigate(com.syveria.android.tv.R.id.nav_settings_video)
                    }
                }
            }.let { adapter.addAdapter(it) }
        }
    }

    /**
     * Finds the title for a language code by its index in the values array; if the code sits at
     * index 2 of prefs_languages_values, the result is prefs_languages_title[2], so both arrays
     * must stay aligned in order and length.
     */
    private fun safeLanguageName(
        languageCode: String
    ) : String {
        val languages = resources.getStringArray(R.array.prefs_languages_title)
        val languagesValues = resources.getStringArray(R.array.prefs_languages_values)
        val languageAt = languagesValues.indexOf(languageCode)
        // unknown codes have no title
        if (languageAt < 0) return ""
        return languages.get(
            languageAt
        )
    }
}
