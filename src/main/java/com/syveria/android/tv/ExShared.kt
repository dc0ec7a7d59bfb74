/*
 * Shared helpers for the TV app: choosing and navigating to the home destination from
 * SharedManager.local settings, launching other apps, building a device description for requests,
 * running work off the main thread, and small view and key-event checks. The navigation helpers
 * read the landing_page property and uiHomeMenuScreen each time they are called, so a change to
 * either setting affects the next navigation. Several extensions have top-level wrappers under
 * @JvmName names that forward to them.
 */
package com.syveria.android.tv

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Patterns
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.network.request.DeviceRequest
import com.syveria.android.sdk.utils.DeviceInfo
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

/**
 * TYPE DEVICE ACCEPTANCE
 */
const val COMMON_IPTV = "IPTV"
const val COMMON_OTT = "OTT"
const val ERROR_SUBSCRIPTION = COMMON_OTT






/**
 * Picks the destination to pop back to. A landing_page property wins over uiHomeMenuScreen, so
 * with both set this returns nav_home_launcher.
 */
fun findHomeRootNavigation(): Int {
    return when {
        SharedManager.local.properties["landing_page"] != null -> R.id.nav_home_launcher
        SharedManager.local.uiHomeMenuScreen -> R.id.nav_home_menu
        else -> R.id.tv_navigation_root
    }
}

/**
 * Checks the same two settings in the opposite order. With both set this returns nav_home_menu,
 * and with neither set it falls back to nav_home_fragment rather than tv_navigation_root.
 */
fun navigationHome(): Int {
    return when {
        SharedManager.local.uiHomeMenuScreen -> R.id.nav_home_menu
        SharedManager.local.properties["landing_page"] != null -> R.id.nav_home_launcher
        else -> R.id.nav_home_fragment
    }
}

/**
 * Navigates to resId as a single-top destination after clearing the back stack down to the home
 * root, discarding the saved state of the popped entries.
 */
fun NavController.navigationRoot(resId: Int, b: Bundle? = null) {
    navigate(resId, b, navOptions {
        launchSingleTop = true
        popUpTo(findHomeRootNavigation()) {
            // The root entry itself is popped too unless hasLandingPage() is true, in which case
            // it stays beneath the new destination.
            inclusive = SharedManager.local.hasLandingPage().not()
            saveState = false
        }
    })
}

/**
 * Tries the regular launcher intent first, then the leanback one. It returns false as soon as one
 * is started, and true when the package has neither or packageManager is null.
 */
fun Context.launchApplication(identifier: String): Boolean {
    val launchIntent = this.packageManager?.getLaunchIntentForPackage(identifier)
    if (launchIntent != null) {
        startActivity(launchIntent)
        return false
    } else {
        val leanbackIntent = this.packageManager?.getLeanbackLaunchIntentForPackage(identifier)
        if (leanbackIntent != null) {
            startActivity(leanbackIntent)
            return false
        }
    }
    return true
}

@JvmName("launchApplicationFor")
fun launchApplication(context: Context?, identifier: String): Boolean =
    context?.launchApplication(identifier) ?: true

fun Context.tvApplication(): TvApplication? {
    return this.applicationContext as? TvApplication
}

@JvmName("tvApplicationOf")
fun tvApplication(context: Context?): TvApplication? = context?.tvApplication()

/**
 * Both device_id and uuid are filled from getDeviceId, and device is fixed to COMMON_IPTV.
 */
fun Context.deviceObject(): JsonObject {
    val dev = DeviceInfo()
    val obj = JsonObject()
    obj.addProperty("device", COMMON_IPTV)
    obj.addProperty("platform", "Android")
    obj.addProperty("model", dev.getDeviceModel())
    obj.addProperty("model_localized", dev.getDeviceProductModel())
    obj.addProperty("device_id", dev.getDeviceId(this))
    obj.addProperty("device_name", dev.getDevice())
    obj.addProperty("system_version", dev.getDeviceOS())
    obj.addProperty("system_name", dev.getDeviceSDK())
    obj.addProperty("uuid", dev.getDeviceId(this))
    return obj
}
fun Context.deviceModel(): DeviceRequest {
    val dev = DeviceInfo()
    // Passes the same values as deviceObject(), minus uuid, positionally, so the argument order
    // must match the DeviceRequest constructor.
    return DeviceRequest(
        COMMON_IPTV,
        "Android",
        dev.getDeviceModel(),
        dev.getDeviceProductModel(),
        dev.getDeviceId(this),
        dev.getDevice(),
        dev.getDeviceOS(),
        dev.getDeviceSDK()
    )
}

@JvmName("deviceModelOf")
fun deviceModel(context: Context): DeviceRequest = context.deviceModel()

/**
 * Hides the soft keyboard
 */
fun Activity.hideKeyboard(force: Boolean = false) {
    try {
        val inputMethodManager =
            this.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        // Nothing is hidden when no input method is taking text or the activity has no focused
        // view, since the focused view's window token is needed.
        if (inputMethodManager.isAcceptingText) {
            if (this.currentFocus == null) {
                return
            }
            // With force, flag 0 hides the keyboard even if the user opened it explicitly.
            // Otherwise HIDE_NOT_ALWAYS leaves an explicitly opened keyboard showing.
            if (force) {
                inputMethodManager.hideSoftInputFromWindow(this.currentFocus?.windowToken, 0)
            } else {
                inputMethodManager.hideSoftInputFromWindow(
                    this.currentFocus?.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS
                )
            }
        }
    } catch (e: Exception) {
        // Any failure, including a failed cast of the system service, is only logged, and the call
        // returns normally.
        e.printStackTrace()
    }
}

@OptIn(ExperimentalContracts::class)
inline fun Boolean?.isTrue(): Boolean {
    contract {
        returns(true) implies (this@isTrue != null)
    }
    // The contract lets callers smart-cast the receiver to a non-null Boolean after a true result.
    // A null receiver gives false.
    return this != null && this == true
}

/**
 * preExecute and postExecute run on the scope's dispatcher around a blocking background call on
 * IO. An exception from background is not caught here and reaches the scope's job.
 */
fun <R> CoroutineScope.executeAsyncTask(
    preExecute: () -> Unit,
    background: () -> R,
    postExecute: (R) -> Unit
): Job = launch {
    preExecute()
    val result = withContext(Dispatchers.IO) {
        background()
    }
    postExecute(result)
}

/**
 * Runs asyncFun on the IO dispatcher, then updateUI with its result on the scope's own
 * dispatcher; if asyncFun throws, onException gets the error instead.
 */
@JvmName("executeAsyncTaskIn")
fun <R> executeAsyncTask(
    lifecycleScope: CoroutineScope,
    asyncFun: suspend () -> R,
    onException: (Throwable) -> Unit,
    updateUI: (R) -> Unit
): Job = lifecycleScope.launch {
    val result = try {
        withContext(Dispatchers.IO) { asyncFun() }
    } catch (e: Exception) {
        // Cancellation is rethrown so that a cancelled scope stops the coroutine instead of
        // reporting it through onException.
        if (e is CancellationException) throw e
        onException(e)
        return@launch
    }
    updateUI(result)
}

fun EditText.textString() = this.text.toString()

fun <T> List<T>.toCommaList() = this.joinToString(", ")

/**
 * Pops any existing resId entry and everything above it, including resId itself, before
 * navigating, so resId ends up once on top.
 */
fun Fragment.navigateToRoot(resId: Int) = findNavController().navigate(
    resId, null, NavOptions.Builder().setLaunchSingleTop(true)
        .setPopUpTo(resId, true).build()
)

inline fun View.visibilityChanged(crossinline action: (View) -> Unit) {
    // Runs on every global layout pass, with the view's tag holding the last seen visibility. The
    // action fires on the first pass (tag null) and afterwards only when visibility changes, for
    // example from VISIBLE to GONE. Any other tag set on the view is overwritten.
    this.viewTreeObserver.addOnGlobalLayoutListener {
        val vT = tag as Int?
        val vC = visibility

        if (vT == null || vT != vC) {
            tag = visibility
            action.invoke(this)
        }
    }
}

fun RecyclerView.clearItemDecoration() {
    // Removing index 0 until the count reaches zero avoids the index shifts that removing by
    // ascending index would cause.
    while (itemDecorationCount > 0) removeItemDecorationAt(0)
}

/**
 * Shuffles the fixed list and takes the first entry, returning one of the three URLs per call.
 */
fun randomAdUrl(): String {
    return listOf(
        "http://media-server.example:8091/uploads/media/b945d732-f7df-47a0-bd38-0d7227013421/4ae93668-75fa-4c7f-845e-9df6fd524371/P9cL8MFTRwWeVrXGg0pkQkuWhDwWSzRN25s61Iru.mp4",
        "http://media-server.example:8091/uploads/media/b945d732-f7df-47a0-bd38-0d7227013421/394eecfb-7f77-4dab-903f-b74a5360f193/azhZSDid7IKN8TRreKfEs8abcqiqKuCuZT991RKS.mp4",
        "http://media-server.example:8091/uploads/media/b945d732-f7df-47a0-bd38-0d7227013421/00c716d6-34d7-424d-b817-16841e69f5b1/3j4ctnTVpJ9rPYTm2rH6KluxEPgqEqFEkKcnsWFg.mp4"
    ).shuffled().first()
}

fun String.isValidUrl(): Boolean {
    val urlPattern = Patterns.WEB_URL // Android's built-in pattern for web URLs
    // matches() requires the whole string to be a URL, so text that only contains a URL among
    // other words returns false.
    return urlPattern.matcher(this).matches()
}

inline fun KeyEvent.keycodeBack(): Boolean{
    // Matches both ACTION_DOWN and ACTION_UP, unlike the D-pad checks below, which accept only
    // ACTION_DOWN.
    return this.keyCode == KeyEvent.KEYCODE_BACK
}

inline fun KeyEvent.keycodeLeftDpad(): Boolean{
    return this.keyCode == KeyEvent.KEYCODE_DPAD_LEFT && this.action == KeyEvent.ACTION_DOWN
}

inline fun KeyEvent.keycodeDpadDown(): Boolean{
    return this.keyCode == KeyEvent.KEYCODE_DPAD_DOWN && this.action   == KeyEvent.ACTION_DOWN
}

inline fun KeyEvent.keycodeRightDpad(): Boolean{
    return this.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && this.action == KeyEvent.ACTION_DOWN
}

inline fun KeyEvent.keycodeUpDPad(): Boolean{
    return this.keyCode == KeyEvent.KEYCODE_DPAD_UP && this.action == KeyEvent.ACTION_DOWN
}

/**
 * These wrappers forward to the extensions under distinct JVM names, because each extension
 * compiles to the same static signature as its wrapper.
 */
@JvmName("keycodeBackOf")
fun keycodeBack(event: KeyEvent): Boolean = event.keycodeBack()

@JvmName("keycodeLeftDpadOf")
fun keycodeLeftDpad(event: KeyEvent): Boolean = event.keycodeLeftDpad()

@JvmName("keycodeDpadDownOf")
fun keycodeDpadDown(event: KeyEvent): Boolean = event.keycodeDpadDown()

@JvmName("keycodeRightDpadOf")
fun keycodeRightDpad(event: KeyEvent): Boolean = event.keycodeRightDpad()
