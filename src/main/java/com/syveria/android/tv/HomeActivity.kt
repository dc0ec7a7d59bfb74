/*
 * Hosts the TV home screen: a navigation menu, a navigation host, an on-screen overlay fed by
 * operator messages and an idle "eco mode" prompt. Fragments call back into the activity for
 * navigation, remote-key fan-out, overlay visibility and stream setup; initNativeInterface hands
 * them a playable URL through the callback, either the original or a local UDP output address.
 * initServices opens the MQTT connection, and incoming payloads come back through
 * broadcastCallback to drive the overlay, ad broadcasts and logout. The activity lifecycle arms
 * and disarms the eco timer and the local reminder receiver.
 */
package com.syveria.android.tv

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.findNavController
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import ly.count.android.sdk.Countly
import com.syveria.android.sdk.NativeInterface
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.locale.LocaleAwareCompatActivity
import com.syveria.android.sdk.model.AdDataModel
import com.syveria.android.sdk.model.EpgChannel
import com.syveria.android.sdk.mqtt.MQTTServiceCommand
import com.syveria.android.sdk.mqtt.MQTTServiceReceiver
import com.syveria.android.sdk.player.engine.EngineType
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.tv.databinding.HomeActivityBinding
import com.syveria.android.tv.fragment.BaseFragment
import com.syveria.android.tv.fragment.ChannelPlayFragment
import com.syveria.android.tv.listeners.RemoteKeyListener
import com.syveria.android.tv.utils.BroadcastMessageListener
import com.syveria.android.tv.utils.MqttMessageRepository
import com.syveria.android.tv.utils.RemindersManager
import com.syveria.android.tv.widget.dialog.OptionDialogFragment
import com.syveria.android.tv.widget.dialog.OptionDialogType
import com.syveria.android.tv.widget.dialog.OptionListItem
import com.syveria.android.tv.widget.fp.OperatorCommandMessage
import com.syveria.android.tv.widget.navigation.NavigationItemListener
import com.syveria.android.tv.widget.navigation.NavigationMenuItem
import kotlin.random.Random
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

class HomeActivity : LocaleAwareCompatActivity() {

    private var binding: HomeActivityBinding? = null
    private var nativeInterface: NativeInterface? = null
    private var onBackPressedCallback: OnBackPressedCallback? = null
    private var receiver: MQTTServiceReceiver? = null
    private var notificationJob: Job? = null
    private val remoteKeyListeners: MutableList<RemoteKeyListener> = mutableListOf()
    /**
     * Receives the outcome of MQTT messages, which initServices passes to MqttMessageRepository
     * together with this object.
     */
    private val broadcastCallback = object : BroadcastMessageListener {
        // The overlay is told the current channel before the command, so a command applies to
        // whatever ChannelPlayFragment is showing, or to null when another screen is open.
        override fun channelMessage(message: OperatorCommandMessage) {
            val manager = supportFragmentManager
            val fragment = currentFragment(manager)
            val channel = (fragment as? ChannelPlayFragment)?.currentChannel()
            binding?.fingerPrintView?.onChannelChanged(channel)
            binding?.fingerPrintView?.onOperatorCommandReceived(message)
        }

        override fun channelAdBroadcast(data: AdDataModel) {
            Timber.v("Broadcast AD: $data")
        }

        override fun adBroadcast(data: AdDataModel?) {
            Timber.v("AD: ${Gson().toJson(data)}")
            // Re-sent as a local broadcast with action "AD_BANNER" and extra "data", so any
            // registered view can show the banner without holding a reference to this activity.
            val intent = Intent("AD_BANNER")
            intent.putExtra("data", data)
            LocalBroadcastManager.getInstance(this@HomeActivity).sendBroadcast(intent)
        }

        override fun logout(message: String?) {
            // The token is removed before navigating, so the loading screen starts without it;
            // popping up to the navigation root inclusively empties the back stack, so Back cannot
            // return to a signed-in screen.
            StoreKey.AUTH_ACCESS_TOKEN.removeStoreKey()
            navigationController().navigate(R.id.nav_loading, Bundle().apply {
                putString("logout_message", message)
            }, NavOptions.Builder().setLaunchSingleTop(true).setPopUpTo(R.id.tv_navigation_root, true, false).build())
        }
    }
    /**
     * 60 * 60 * 1000 * 4 = 14,400,000 ms, so the eco prompt appears after four hours without user
     * interaction.
     */
    private val screenIdealTimeout = 60 * 60 * 1000 * 4L
    private val echoHandler = Handler(Looper.getMainLooper())
    /**
     * Runs on the main looper once the idle delay expires; the fragment is looked up at fire time
     * and captured, so PLAY resumes the same fragment that entered eco mode.
     */
    private val echoCallback = Runnable {
        Timber.v("Screen ideal detected.")
        val arguments = Bundle()
        arguments.putSerializable("type", OptionDialogType.CONFIRM)
        arguments.putString("title", "ECO-Mode is now active.")
        arguments.putString("message", "Choose PLAY to resume or EXIT:")
        arguments.putParcelableArrayList(
            "options", arrayListOf(
                OptionListItem("continue", "PLAY"),
                OptionListItem("dismiss", "EXIT"),
            )
        )
        val manager = supportFragmentManager
        val fragment = currentFragment(manager)
        val dialogFragment = OptionDialogFragment()
        dialogFragment.arguments = arguments
        dialogFragment.setSelectionListener { i ->
            dialogFragment.dismiss()
            // Index 0 is the first option, PLAY: the fragment leaves eco mode and the timer is
            // re-armed. Any other choice ends the whole process.
            if (i == 0) {
                (fragment as? BaseFragment)?.ecoModeExit()
                resetEcoModeTimer()
            } else {
                Process.killProcess(Process.myPid())
            }
        }
        dialogFragment.show(supportFragmentManager, "OptionDialogFragment")
        (fragment as? BaseFragment)?.ecoModeEnter()
    }
    private val localBroadcastReceiver = object : BroadcastReceiver() {
        // Registered only between onResume and onPause, so reminders that arrive while the
        // activity is in the background are not shown by it.
        override fun onReceive(context: Context, intent: Intent) {
            Timber.v("Type: ${intent.getStringExtra("_type")} ID: ${intent.getStringExtra("_id")}")
            //Reminder Dialog
            if (intent.getStringExtra("_type") == "SOCCER_REMINDER" || intent.getStringExtra("_type") == "PROGRAM_REMINDER"){
                val arguments = Bundle().apply {
                    putSerializable("type", OptionDialogType.CONFIRM)
                    putString("title", "Reminder")
                    putString("message", intent.getStringExtra("_title"))
                    putString("description", intent.getStringExtra("_message"))
                    putParcelableArrayList("options", arrayListOf(
                        OptionListItem("continue", "Play"),
                        OptionListItem("dismiss", "Dismiss")
                    ))
                }
                val dialogFragment = OptionDialogFragment().apply {
                    this.arguments = arguments
                }
                dialogFragment.setSelectionListener { selection ->
                    dialogFragment.dismiss()
                    if (selection == 0) {
                        // A missing or non-numeric "_channel_id" becomes null; the channelId !=
                        // null check then makes firstOrNull return null, so Play does nothing in
                        // that case.
                        val channelId = intent.getStringExtra("_channel_id")?.toLongOrNull()

                        // Only channels already held by SharedManager can be opened; the id goes
                        // into the navigation arguments as a string.
                        val channel = SharedManager.safeChannels().firstOrNull { channelId != null && it.id == channelId }
                        if(channel != null){
                            navigationController().navigate(R.id.nav_channel_play, Bundle().apply {
                                putString("channel_id", channel.id.toString())
                            })
                        }
                    }
                }
                dialogFragment.show(supportFragmentManager, "OptionDialogFragment")
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initHome()
        // Reminders are only logged here; nothing in this class schedules them.
        val reminders =  RemindersManager.getReminders()
        for(reminder in reminders){
            Timber.v("Reminder: ${reminder.id} and ${reminder.meta}")
        }
    }

    private fun initHome() {
        binding = HomeActivityBinding.inflate(LayoutInflater.from(this))
        setContentView(binding?.root)
        binding?.navigationMenu?.navigationItemListener = object : NavigationItemListener {
            override fun onNavigationMenuOpen() {
                binding?.homeHeroIcon?.setImageResource(com.syveria.resources.R.drawable.app_launch_icon_full)
            }

            override fun onNavigationItemClick(menuItem: NavigationMenuItem) {
                // Exit disables and removes the back callback first, so the dispatcher's
                // onBackPressed falls through to the default handling rather than toggling the
                // menu, and then the process is killed.
                val isExit = menuItem.tag == "exit"
                if (isExit) {
                    onBackPressedCallback?.isEnabled = false
                    onBackPressedCallback?.remove()
                    onBackPressedDispatcher.onBackPressed()
                    Process.killProcess(Process.myPid())
                    return
                }
                // Choosing the destination that is already shown does nothing, which keeps it from
                // being reloaded and keeps duplicate analytics events out.
                val isAlreadyOpen = navigationController().currentDestination?.id == menuItem.redirectTo
                if (!isAlreadyOpen) {
                    Countly.sharedInstance()?.events()?.recordEvent("Menu Pressed", mapOf("name" to menuItem.title))
                    val bundle = Bundle()
                    // Menu arguments are copied as strings into the bundle for the destination.
                    menuItem.args?.forEach { (s, any) ->
                        bundle.putString(s, any)
                    }
                    navigationController().navigationRoot(menuItem.redirectTo, bundle)
                }
            }

            override fun onNavigationHotReload(menuItem: NavigationMenuItem) {
                // Hot reload re-opens the highlighted destination with NAVIGATION_HOT_RELOAD set
                // to true; items tagged "exit" or "18+" are never opened this way.
                if(menuItem.tag != "exit" && menuItem.tag != "18+"){
                    val isAlreadyOpen = navigationController().currentDestination?.id == menuItem.redirectTo
                    if (!isAlreadyOpen) {
                        val bundle = Bundle()
                        bundle.putBoolean("NAVIGATION_HOT_RELOAD", true)
                        menuItem.args?.forEach { (s, any) ->
                            bundle.putString(s, any)
                        }
                        navigationController().navigationRoot(menuItem.redirectTo, bundle)
                    }
                }
            }

            // On close, focus goes back to the current fragment, and the hero icon shrinks to its
            // collapsed width and icon when the layout defines a non-zero menu icon height.
            override fun onNavigationClosed() {
                val manager = supportFragmentManager
                (currentFragment(manager) as? BaseFragment)?.let {
                    Timber.v("Redirect Focus To Fragment")
                    it.fragmentFocusRedirect()
                }
                // A zero navigation_menu_icon_height dimension means the layout has no hero icon
                // sizing, so resizing is skipped; the same check guards every hero-icon change
                // below.
                if (resources.getDimension(com.syveria.resources.R.dimen.navigation_menu_icon_height) != 0f) {
                    binding?.homeHeroIcon?.layoutParams?.apply {
                        width = resources.getDimension(com.syveria.resources.R.dimen.navigation_icon_size_collapse).toInt()
                        binding?.homeHeroIcon?.layoutParams = this
                    }
                    binding?.homeHeroIcon?.setImageResource(com.syveria.resources.R.drawable.app_launch_icon)
                }
            }

        }
        onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // With a landing page configured, Back acts as plain back navigation; otherwise it
                // opens or closes the menu.
                if (SharedManager.local.hasLandingPage()) {
                    navigationController().popBackStack()
                } else {
                    // toggleMenu's result decides the branch; if the binding or menu is missing
                    // the value defaults to true and the menu is treated as closed.
                    val isMenuClosed = binding?.navigationMenu?.toggleMenu() ?: true
                    if (isMenuClosed) {
                        if (resources.getDimension(com.syveria.resources.R.dimen.navigation_menu_icon_height) != 0f)
                            binding?.homeHeroIcon?.layoutParams?.apply {
                                width = resources.getDimension(com.syveria.resources.R.dimen.dimen150dp).toInt()
                            }
                    } else {
                        // When the toggle reports the menu as not closed, every registered
                        // listener is asked to take focus again.
                        remoteKeyListeners.forEach {
                            it.fragmentFocusEnter()
                        }
                    }
                }
            }
        }
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback!!)
    }

    fun addRemoteKeyListener(listener: RemoteKeyListener) {
        // Duplicates are ignored, so a fragment registering on each resume still gets each key
        // once.
        if (!remoteKeyListeners.contains(listener)) {
            remoteKeyListeners.add(listener)
        }
    }

    fun removeRemoteKeyListener(listener: RemoteKeyListener) {
        remoteKeyListeners.remove(listener)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // While the overlay holds the finger lock, every key is consumed here, so neither
        // listeners nor the default handling see it.
        if (isFingerLocked()) return true

        // Listeners are notified before the default handling and their return values are ignored,
        // so they cannot stop the key from reaching super.onKeyDown.
        remoteKeyListeners.forEach {
            it.onKeyDown(keyCode, event)
        }
        return super.onKeyDown(keyCode, event)
    }

    fun initNativeInterface(channelUrl: String, callback: NativeInterface.CallBack) {
        // Any running instance is stopped first, so at most one NativeInterface is held at a time.
        stopNativeInterface()
        Timber.v("ChannelURL: $channelUrl")
        // Port is drawn from 61000 to 65199; the upper bound of nextInt is exclusive.
        val port = Random.nextInt(61000, 65200)
        // A "multicast_output" property overrides everything; otherwise VLC and MEDIA_PLAYER read
        // from the loopback address, and any other engine gets an output bound to all interfaces.
        val output = if (SharedManager.local.properties["multicast_output"] != null) {
            SharedManager.local.properties["multicast_output"].toString()
        } else if (SharedManager.playerType() == EngineType.VLC) {
            "127.0.0.1:$port"
        } else if (SharedManager.playerType() == EngineType.MEDIA_PLAYER) {
            "127.0.0.1:$port"
        } else {
            "0.0.0.0:$port"
        }
        // A stream counts as multicast either for a udp scheme or for a "/udp/" path segment, and
        // that flag is passed on unchanged in every branch.
        val isMulticast = channelUrl.startsWith("udp") || channelUrl.contains("/udp/")
        if (channelUrl.startsWith("udp") && SharedManager.udpEncryption()) {
            nativeInterface = NativeInterface()
            val input = channelUrl.replace("udp://@", "").replace("udp://", "")
            Timber.v("Native UDP: Input: $input Output: $output")
            nativeInterface?.startSyveRia(input, output)
            callback.onDecrypted("udp://@$output", isMulticast)
        } else if (channelUrl.contains("/udp/") && SharedManager.udpxyEncryption()) {
            nativeInterface = NativeInterface()
            // For the "/udp/" path form the full URL is handed over unchanged as input.
            val input = channelUrl
            Timber.v("Native UDP: Input: $channelUrl Output: $output")
            nativeInterface?.startSyveRia(input, output)
            callback.onDecrypted("udp://@$output", isMulticast)
        } else {
            // When neither setting applies, no native instance is created and the original URL
            // goes straight to the callback.
            callback.onDecrypted(channelUrl, isMulticast)
        }
    }

    /**
     * Synchronized on the activity, so a stop and the null assignment cannot interleave with
     * another call to this method on a different thread.
     */
    @Synchronized
    fun stopNativeInterface() {
        nativeInterface?.stopSyveRia()
        nativeInterface = null
    }

    fun initServices() {
        // The indicator starts in the not-connected state; onConnectionStatus switches it when the
        // MQTT state changes.
        binding?.connectionIndicator?.setImageResource(R.drawable.live_dot)
        // Without an MQTT configuration nothing is connected, no receiver is registered and no
        // stored operator message is restored.
        SharedManager.safeOmsConfiguration()?.mqttConfiguration?.let { mqtt ->
            val server = "tcp://" + mqtt.host + ":" + mqtt.port
            // The device id from StoreKey is passed as the client identity along with the
            // configured credentials.
            MQTTServiceCommand.connectAndSubscribe(
                this,
                server,
                StoreKey.SYVERIA_DEVICE_ID.asString(),
                mqtt.username,
                mqtt.password,
                0,
                true,
                "androidbox",
                "/emmg/ads"
            )
            receiver = object : MQTTServiceReceiver() {
                override fun onMessageArrived(context: Context?, topic: String?, payload: ByteArray?) {
                    super.onMessageArrived(context, topic, payload)
                    Timber.v("MQTT", payload?.let { String(it) })
                    // Payload bytes are turned into a String with the platform default charset
                    // before being handed to MqttMessageRepository.
                    MqttMessageRepository().onMessageReceived(this@HomeActivity, topic, payload?.let { String(it) }, broadcastCallback)
                }

                override fun onConnectionStatus(context: Context?, connected: Boolean) {
                    Timber.tag("MQTT").v(if (connected) "Connected" else "Disconnected.")
                    if (connected) {
                        binding?.connectionIndicator?.setImageResource(R.drawable.green_dot)
                    } else {
                        binding?.connectionIndicator?.setImageResource(R.drawable.live_dot)
                    }
                }
            }
            // Unregistered in onDestroy; calling initServices again replaces the receiver
            // reference without unregistering the previous one.
            receiver?.register(this@HomeActivity)
            binding?.fingerPrintView?.initFingerPrint()
            // A persisted operator message is replayed after the overlay is initialised, with the
            // current channel set first so it matches the screen being shown.
            if (StoreKey.OPERATOR_COMMAND_MESSAGE.exists()) {
                val json = StoreKey.OPERATOR_COMMAND_MESSAGE.asString()
                val message = Gson().fromJson<OperatorCommandMessage>(json, object : TypeToken<OperatorCommandMessage>() {}.type)
                message?.let {
                    val manager = supportFragmentManager
                    val fragment = currentFragment(manager)
                    val channel = (fragment as? ChannelPlayFragment)?.currentChannel()
                    binding?.fingerPrintView?.onChannelChanged(channel)
                    binding?.fingerPrintView?.restoreOperatorMessage(it)
                }
            }
        }
    }

    override fun onUserInteraction() {
        super.onUserInteraction()
        // Every key or touch pushes the four-hour eco deadline back.
        resetEcoModeTimer()
    }

    override fun onResume() {
        super.onResume()
        resetEcoModeTimer()
        // The local receiver listens only for the "LocalBroadcast" action, which carries the
        // reminder extras.
        LocalBroadcastManager.getInstance(this).registerReceiver(localBroadcastReceiver, IntentFilter("LocalBroadcast"))
    }

    override fun onPause() {
        super.onPause()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(localBroadcastReceiver)
    }

    override fun onStop() {
        super.onStop()
        // Stopping removes any pending eco prompt; onResume re-arms it through resetEcoModeTimer.
        stopEcoModeTimber()
    }

    override fun onDestroy() {
        super.onDestroy()
        receiver?.unregister(this)
    }

    private fun resetEcoModeTimer() {
        // The pending callback is always removed first, so at most one is queued; if eco mode is
        // disabled the timer stays off.
        echoHandler.removeCallbacks(echoCallback)
        if (SharedManager.local.ecoModeEnable) {
            echoHandler.postDelayed(echoCallback, screenIdealTimeout)
        }
    }

    private fun stopEcoModeTimber() {
        echoHandler.removeCallbacks(echoCallback)
    }

    /**
     * Returns the first child of the primary navigation fragment, which is the screen currently
     * shown by the navigation host.
     */
    private fun currentFragment(fragmentManager: FragmentManager) =
        fragmentManager.primaryNavigationFragment?.childFragmentManager?.fragments?.first()


    fun onEpgChannelChanged(channel: EpgChannel?) {
        binding?.fingerPrintView?.onChannelChanged(channel)
    }

    /**
     * Reports false when the binding or overlay is not available.
     */
    fun isFingerLocked() = binding?.fingerPrintView?.isFingerLocked() ?: false

    fun hideNavigationBar() {
        binding?.connectionIndicator?.visibility = View.GONE
        binding?.navigationMenu?.visibility = View.GONE
        // While the bar is hidden the back callback is disabled, so Back reaches fragments or the
        // default handling instead of toggling the menu.
        onBackPressedCallback?.isEnabled = false
        binding?.homeHeroIcon?.visibility = View.GONE
    }

    fun showNavigationBar() {
        binding?.connectionIndicator?.visibility = View.VISIBLE
        // The hero icon is shown again only when the layout gives a non-zero menu icon height, the
        // same check used when sizing it.
        if (resources.getDimension(com.syveria.resources.R.dimen.navigation_menu_icon_height) != 0f)
            binding?.homeHeroIcon?.visibility = View.VISIBLE
        binding?.navigationMenu?.visibility = View.VISIBLE
        onBackPressedCallback?.isEnabled = true
    }

    fun openNavigationBar() {
        val navigationMenu = binding?.navigationMenu
        navigationMenu?.toggleMenu()
        val homeHeroIcon = binding?.homeHeroIcon
        if (resources.getDimension(com.syveria.resources.R.dimen.navigation_menu_icon_height) != 0f) homeHeroIcon?.layoutParams?.apply {
            width = homeHeroIcon.resources.getDimension(com.syveria.resources.R.dimen.dimen150dp).toInt()
        }
    }

    fun closeNavigationMenu(clearSelection: Boolean = false) {
        binding?.navigationMenu?.closeMenu(clearSelection)
    }

    /**
     * Looks up the NavController of the home navigation host view in this activity's layout.
     */
    fun navigationController(): NavController = findNavController(R.id.home_navigation_controller)

    fun showNotification(type: String = "info", title: String? = null, message: String?) {
        binding?.notificationMessage?.text = message
        binding?.notificationWindow?.visibility = View.VISIBLE
        // Cancelling the earlier job means a new message always stays for the full 7 seconds and
        // is not cleared early by the previous timer.
        notificationJob?.cancel()
        // Runs in lifecycleScope, so a pending hide is cancelled along with the activity's
        // lifecycle.
        notificationJob = lifecycleScope.launch {
            delay(7000)
            binding?.notificationMessage?.text = null
            binding?.notificationWindow?.visibility = View.GONE
        }
    }

}
