/*
 * Builds a collapsible side navigation menu for a TV screen, shown as a RecyclerView of
 * icon-and-title rows inside this FrameLayout. A fixed catalog of items is filtered by the tags
 * named in the asset configuration, and that filtered list feeds a ListAdapter. The menu is either
 * closed, a narrow strip of icons with a marker on the selected item, or open, wider with titles
 * and focusable rows. Choosing a row, by click or right D-pad, marks it selected, closes the menu
 * and tells navigationItemListener. While the menu is open, focusing a row can start a coroutine
 * that sends a hot-reload event; that job is kept in a shared field and cancelled when focus moves
 * or a row is chosen.
 */
package com.syveria.android.tv.widget.navigation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.content.ContextCompat
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.assetConfiguration
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.tv.R
import com.syveria.android.tv.databinding.NavigationMenuHolderBinding
import com.syveria.android.tv.databinding.NavigationMenuViewBinding
import com.syveria.android.tv.keycodeRightDpad

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import timber.log.Timber

class NavigationMenuView : FrameLayout {

    /**
     * Full catalog in display order; getNavigationItems keeps only the configured tags and returns
     * these same objects, so isSelected changes made on filtered lists persist here.
     */
    private val navigationItems :List<NavigationMenuItem> = listOf(
        NavigationMenuItem(R.id.nav_search, com.syveria.resources.R.drawable.navigation_search, context.getString(com.syveria.resources.R.string.home_search), tag = "search"),
        NavigationMenuItem(R.id.nav_home_fragment, com.syveria.resources.R.drawable.navigation_home, context.getString(com.syveria.resources.R.string.home_home), tag = "home", isSelected = true),
        NavigationMenuItem(R.id.home_channels, com.syveria.resources.R.drawable.navigation_tv, context.getString(com.syveria.resources.R.string.home_tv), tag = "live"),
        NavigationMenuItem(R.id.home_casts, com.syveria.resources.R.drawable.users, "Politicians", tag = "politicians"),
        NavigationMenuItem(R.id.home_movies, com.syveria.resources.R.drawable.navigation_movie_2, context.getString(com.syveria.resources.R.string.home_movies), tag = "vod"),
        NavigationMenuItem(R.id.home_movie_dashboard, com.syveria.resources.R.drawable.navigation_movie_2, context.getString(com.syveria.resources.R.string.media_movies), tag = "movies"),
        NavigationMenuItem(R.id.home_series_dashboard, com.syveria.resources.R.drawable.navigation_movie_2,  context.getString(com.syveria.resources.R.string.media_series), tag ="web_series"),
        NavigationMenuItem(R.id.home_tvseries_dashboard, com.syveria.resources.R.drawable.navigation_movie_2, context.getString(com.syveria.resources.R.string.media_tv_shows), tag = "tv_series"),
        NavigationMenuItem(R.id.home_category_channels, com.syveria.resources.R.drawable.navigation_sports_soccer, "Sport", tag = "sport-category",args = mapOf("channel_category_id" to "2")),
        NavigationMenuItem(R.id.nav_home_football, com.syveria.resources.R.drawable.navigation_sports_soccer, context.getString(com.syveria.resources.R.string.home_football), tag = "football"),
        NavigationMenuItem(R.id.home_reminders, com.syveria.resources.R.drawable.menu_reminder, context.getString(com.syveria.resources.R.string.home_reminders), tag = "reminders"),
        NavigationMenuItem(R.id.nav_mobile_connect, com.syveria.resources.R.drawable.menu_app, context.getString(com.syveria.resources.R.string.home_mobile_app), tag = "app_connect"),
        NavigationMenuItem(R.id.home_accounts, com.syveria.resources.R.drawable.navigation_account, context.getString(com.syveria.resources.R.string.home_account), tag = "account"),
        NavigationMenuItem(R.id.nav_info_fragment, com.syveria.resources.R.drawable.menu_info, context.getString(com.syveria.resources.R.string.home_info), tag = "info"),
        NavigationMenuItem(R.id.home_settings_root, com.syveria.resources.R.drawable.prefs_settings, context.getString(com.syveria.resources.R.string.home_settings), tag = "settings"),
        NavigationMenuItem(R.id.home_settings_root_adult, com.syveria.resources.R.drawable.ic_ban, "18+ PIN", tag = "18+",args = mapOf("selection" to "18+")),
        NavigationMenuItem(R.id.home_settings, com.syveria.resources.R.drawable.ic_exit,  context.getString(com.syveria.resources.R.string.home_exit), tag = "exit"),
    )

    /**
     * Inflated straight into this view, and as a property initializer it is ready before any
     * constructor body calls initView.
     */
    private val binding = NavigationMenuViewBinding.inflate(LayoutInflater.from(context),this,true)
    private var adapter: NavigationMenuAdapter? = null
    private var menuOpen = false
    /**
     * Read once when the view is built, so a later change to the stored key has no effect on this
     * instance.
     */
    private var navigationHotReload = StoreKey.UI_NAVIGATION_HOT_RELOAD.asBoolean()

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0) {
        initView(context)
    }

    /**
     * Runs in both constructors, so the view always starts closed with the filtered list
     * submitted.
     */
    private fun initView(context: Context) {
        // Without an animator, the full rebinds from notifyDataSetChanged on every open and close
        // redraw at once.
        binding.recyclerView.itemAnimator = null
        adapter = NavigationMenuAdapter(SharedCallback { menu -> selectNavigationItem(menu)})
        adapter?.submitList(getNavigationItems())
        binding.recyclerView.adapter = adapter
        closeMenu()
    }
    /**
     * Hot-reload coroutine started when a row gains D-pad selection; shared with the holders so
     * choosing or leaving a row can cancel it first.
     */
    private var dispatcher: Job? = null
    /**
     * Matching is by title, so two items with the same title would both end up selected. closeMenu
     * runs before the item callback, so listeners get onNavigationClosed before
     * onNavigationItemClick.
     */
    private fun selectNavigationItem(menu: NavigationMenuItem) {
        dispatcher?.cancel()
        dispatcher = null
        getNavigationItems().forEach {
            it.isSelected = (it.title == menu.title)
        }

        closeMenu()
        navigationItemListener?.onNavigationItemClick(menu)
    }

    /**
     * Falls back to the item whose tag equals the local property navigation_menu_default, or
     * "home" when that property is absent; if no filtered item has that tag, nothing stays
     * selected.
     */
    private fun clearSelection() {
        getNavigationItems().forEach { it.isSelected = false }
        getNavigationItems().find { it.tag == (SharedManager.local.properties["navigation_menu_default"] ?: "home") }?.apply {
            isSelected = true
        }
    }

    fun isMenuOpen(): Boolean {
        return menuOpen
    }

    /**
     * Returns the state after toggling, true meaning the menu is now open.
     */
    fun toggleMenu() :Boolean {
        if(menuOpen){
            closeMenu()
        }else{
            openMenu()
        }
        return menuOpen
    }
    var navigationItemListener: NavigationItemListener? = null

    /**
     * Also resets the selection to the default item when clearSelection is true.
     */
    fun closeMenu(clearSelection :Boolean = false) {
        binding.root.setBackgroundColor( ContextCompat.getColor(context,com.syveria.resources.R.color.transparent))
        menuOpen = false
        binding.heroIcon.setImageResource(com.syveria.resources.R.drawable.app_launch_icon)
        (binding.root.layoutParams as? FrameLayout.LayoutParams)?.let { params ->
            params.width = resources.getDimension(com.syveria.resources.R.dimen.navigation_menu_close_width).toInt()
            binding.root.layoutParams = params
        }
        binding.recyclerView.clearFocus()
        if(clearSelection) clearSelection()
        // Rebinds every row so holders hide titles, become non-focusable and show the selection
        // marker again.
        adapter?.notifyDataSetChanged()
        navigationItemListener?.onNavigationClosed()
        isEnabled = false
        isFocusable = false
        isFocusableInTouchMode = false
    }

    /**
     * Mirrors closeMenu but makes the menu focusable and notifies onNavigationMenuOpen last.
     */
    private fun openMenu() {
        binding.root.setBackgroundColor(ContextCompat.getColor(context,com.syveria.resources.R.color.background_transparent))
        menuOpen = true
        binding.heroIcon.setImageResource(com.syveria.resources.R.drawable.app_launch_icon_full)
        Timber.v(binding.root.layoutParams.toString())
        (binding.root.layoutParams as? FrameLayout.LayoutParams)?.let { params ->
            params.width = resources.getDimension(com.syveria.resources.R.dimen.navigation_menu_expand_width).toInt()
            binding.root.layoutParams = params
        }
        // Puts D-pad selection on the marked item; indexOfFirst yields -1 when no item is
        // selected.
        adapter?.currentList?.let { currentList ->
            binding.recyclerView.selectedPosition = currentList.indexOfFirst { it.isSelected }
        }
        adapter?.notifyDataSetChanged()
        // Posted so focus is requested after the queued relayout and rebind have made the rows
        // focusable.
        binding.recyclerView.post {
            binding.recyclerView.requestFocus()
        }
        isEnabled = false
        isFocusable = true
        isFocusableInTouchMode = true
        navigationItemListener?.onNavigationMenuOpen()
    }

    /**
     * For example, configured tags ["live", "home"] give Home then TV, since catalog order is kept
     * and the configuration only filters.
     */
    internal fun getNavigationItems(): List<NavigationMenuItem> {
        val configuredTags = assetConfiguration(context).navigationItems
        return navigationItems.filter { configuredTags.contains(it.tag) }
    }

    /**
     * Selection is changed in place on the same item objects, so updates reach the rows through
     * notifyDataSetChanged rather than through this diff.
     */
    inner class NavigationMenuAdapter(private val itemClickListener: SharedCallback<NavigationMenuItem>) :
        ListAdapter<NavigationMenuItem, NavigationMenuAdapter.NavigationMenuHolder>(object :
            DiffUtil.ItemCallback<NavigationMenuItem>() {
            /**
             * Identity is the title, so titles must differ for rows to be told apart.
             */
            override fun areItemsTheSame(
                oldItem: NavigationMenuItem,
                newItem: NavigationMenuItem
            ): Boolean {
                return oldItem.title == newItem.title
            }

            override fun areContentsTheSame(
                oldItem: NavigationMenuItem,
                newItem: NavigationMenuItem
            ): Boolean {
                return oldItem.title == newItem.title && oldItem.isSelected == newItem.isSelected
            }

        }) {

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): NavigationMenuHolder {
            val binding =
                NavigationMenuHolderBinding.inflate(LayoutInflater.from(parent.context), parent,false);
            return NavigationMenuHolder(binding)
        }

        override fun onBindViewHolder(holder: NavigationMenuHolder, position: Int) {
            val item = getItem(position)
            holder.bind(item)
            // The item is looked up again at click time from the position captured at bind.
            holder.itemView.setOnClickListener { itemClickListener.onCallback(getItem(position)) }
        }

        inner class NavigationMenuHolder(private val binding: NavigationMenuHolderBinding) :
            RecyclerView.ViewHolder(binding.root),
            DpadViewHolder {

            var navigationMenuItem: NavigationMenuItem? = null

            override fun onViewHolderSelectedAndAligned() {
                super.onViewHolderSelectedAndAligned()
            }

            /**
             * Starts the hot-reload job only when the menu is open and the flag was on at
             * construction; it runs in the lifecycle scope of the view tree's owner, and with no
             * owner the job stays null.
             */
            override fun onViewHolderSelected() {
                super.onViewHolderSelected()
                if(menuOpen && navigationHotReload)
                // Opens the focused item while the menu stays open
                dispatcher = binding.root.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                    navigationMenuItem?.let { navigationItemListener?.onNavigationHotReload(it) }
                }
            }

            /**
             * Leaving a row cancels its pending hot reload so only the focused row can fire.
             */
            override fun onViewHolderDeselected() {
                super.onViewHolderDeselected()
                dispatcher?.cancel()
                dispatcher = null
            }

            /**
             * Rows reflect the menu state at bind time, which is why open and close rebind all of
             * them.
             */
            fun bind(item: NavigationMenuItem) {
                navigationMenuItem = item
                binding.root.isFocusable = menuOpen
                binding.root.isFocusableInTouchMode = menuOpen
                binding.menuTitle.text = item.title
                binding.menuIcon.setImageDrawable(ContextCompat.getDrawable(this@NavigationMenuView.context, item.drawable))
                // The marker shows only in the closed strip; while open, D-pad focus shows the
                // current row.
                binding.menuIndicator.visibility = if(item.isSelected && !menuOpen) View.VISIBLE else View.INVISIBLE
                // GONE rather than INVISIBLE, so a closed row takes only the icon's width.
                binding.menuTitle.visibility = if(menuOpen) View.VISIBLE else View.GONE
                // A right D-pad press chooses the item in the same way as a click, and returning
                // true consumes the key; any other key falls through.
                binding.root.setOnKeyListener { _, _, event ->
                    if (keycodeRightDpad(event)){
                        selectNavigationItem(item)
                        return@setOnKeyListener true
                    }
                    false
                }
            }

            fun recycle() {

            }
        }

    }
}
