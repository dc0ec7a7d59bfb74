package com.syveria.android.tv

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.InputDevice
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.syveria.android.tv.fragment.HomeFragment
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowViewRootImpl

/**
 * The TV remote and screen for the start (LaunchApp) and the job tests: starts the manifest's launcher activity,
 * presses remote keys through the window's input pipeline, waits until the app is quiet (main looper, HTTP calls
 * and background work), saves screens and reads what is on them. The stand-ins are reached as the app reaches
 * them: by host name (the hosts file of stubs/server/start.sh).
 */
object TvRemote {
    const val STAND_IN = "http://tv-service.example:8094"
    private val screens = File(System.getProperty("screens.dir") ?: "target/screens")

    /** POST to the OMS stand-in (a control under /stub/: reset, config, billing; or an API path); returns the answer. */
    fun stub(path: String, json: String = "{}"): String {
        val c = URL(STAND_IN + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        c.outputStream.use { it.write(json.toByteArray()) }
        val ok = c.responseCode < 300
        val body = (if (ok) c.inputStream else c.errorStream).bufferedReader().readText()
        check(ok) { "stand-in $path: ${c.responseCode} $body" }
        return body
    }

    /** GET from a stand-in control (/stub/otp?to=...). */
    fun stubGet(path: String): String = URL(STAND_IN + path).readText()

    /** The launcher activity of the manifest (LEANBACK_LAUNCHER, else LAUNCHER), started like the TV starts it. */
    fun launch(): Activity {
        val app = RuntimeEnvironment.getApplication()
        val main = Intent(Intent.ACTION_MAIN).setPackage(app.packageName)
        val found = app.packageManager.queryIntentActivities(Intent(main).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER), 0)
            .ifEmpty { app.packageManager.queryIntentActivities(Intent(main).addCategory(Intent.CATEGORY_LAUNCHER), 0) }
        check(found.isNotEmpty()) { "no launcher activity in the manifest" }
        val cls = found[0].activityInfo.name
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false)  // a TV has no touch mode
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(cls) as Class<Activity>, Intent(main).setClassName(app, cls))
            .setup().get()
        idle()
        return activity
    }

    /** Starts the app and signs in on the login screen (mobile number and password); returns past the loading screen. */
    fun signIn(mobile: String = "0123456789", password: String = "alice-pass"): Activity = launch().also { activity ->
        listOf("text:$mobile", "DOWN", "text:$password", "DOWN", "OK").forEach(::press)
        until { destination(activity) != "nav_loading" }
    }

    /**
     * Runs the main looper until the app is quiet: nothing due on it, no HTTP call in flight (OkHttp names its
     * thread after the URL while it runs one) and no busy coroutine worker, for a few rounds in a row. The clock
     * moves on with the real time spent.
     */
    fun idle(timeoutMs: Long = 20_000) {
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + timeoutMs
        var quiet = 0
        while (quiet < 5 && System.currentTimeMillis() < end) {
            looper.idle()
            quiet = if (busy()) 0 else quiet + 1
            Thread.sleep(40)
            looper.idleFor(Duration.ofMillis(40))
        }
    }

    /** Idles until the condition holds (for work that idle() does not see, such as the MQTT connection). */
    fun until(timeoutMs: Long = 10_000, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            if (System.currentTimeMillis() > end) return false
            idle(200)
        }
        return true
    }

    private fun busy(): Boolean = Thread.getAllStackTraces().keys.any {
        it.name.startsWith("OkHttp http") ||
            (it.name.startsWith("DefaultDispatcher-worker") && it.state == Thread.State.RUNNABLE)
    }

    /** The windows on screen, bottom first (the activity, then dialogs). */
    fun windows(): List<View> {
        val wm = WindowManagerGlobal.getInstance()
        return wm.viewRootNames.mapNotNull { wm.getRootView(it) }.filter { it.isShown }
    }

    /**
     * One remote step: UP, DOWN, LEFT, RIGHT, OK (CENTER, ENTER), BACK, MENU, a digit, any KEYCODE_ name, or
     * text:... typed into the focused field. Keys go to the top window through its ViewRootImpl, so focus moves
     * as on the TV.
     */
    fun press(step: String) {
        val top = windows().last()
        if (step.startsWith("text:")) {
            val field = top.findFocus() as? EditText ?: error("no text field has the focus for '$step'")
            field.text.insert(field.selectionStart.coerceAtLeast(0), step.removePrefix("text:"))
        } else {
            val code = keyCode(step)
            val root = top.viewRootImpl
            if (!top.hasWindowFocus()) Shadow.extract<ShadowViewRootImpl>(root).callWindowFocusChanged(true)
            val now = SystemClock.uptimeMillis()
            for (action in intArrayOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) {
                root.dispatchInputEvent(KeyEvent(now, now, action, code, 0, 0, -1, 0, 0, InputDevice.SOURCE_DPAD))
                shadowOf(Looper.getMainLooper()).idle()
            }
        }
        idle()
    }

    fun keyCode(step: String): Int = when (val k = step.trim().uppercase()) {
        "OK", "CENTER", "SELECT" -> KeyEvent.KEYCODE_DPAD_CENTER
        "UP", "DOWN", "LEFT", "RIGHT" -> KeyEvent.keyCodeFromString("KEYCODE_DPAD_$k")
        else -> KeyEvent.keyCodeFromString(if (k.startsWith("KEYCODE_")) k else "KEYCODE_$k")
    }.also { require(it != KeyEvent.KEYCODE_UNKNOWN) { "unknown key '$step'" } }

    /** Steps from a file (one a line) when the argument names one, else from the argument (comma separated). */
    fun steps(arg: String?): List<String> {
        if (arg.isNullOrBlank()) return emptyList()
        val f = File(arg)
        val raw = if (f.isFile) f.readLines() else arg.split(',')
        return raw.map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }
    }

    /** Draws every window into target/screens/NAME.png. */
    fun screen(activity: Activity, name: String): File {
        val decor = activity.window.decorView
        val bmp = Bitmap.createBitmap(decor.width.coerceAtLeast(1), decor.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        for (w in windows()) {
            val at = IntArray(2).also { w.getLocationOnScreen(it) }
            canvas.save()
            canvas.translate(at[0].toFloat(), at[1].toFloat())
            w.draw(canvas)
            canvas.restore()
        }
        screens.mkdirs()
        return File(screens, "$name.png").also { out -> out.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) } }
    }

    /** The texts shown on every window, in drawing order. */
    fun texts(): List<String> = windows().flatMap { texts(it) }

    private fun texts(v: View): List<String> = when {
        !v.isShown -> emptyList()
        v is TextView -> listOfNotNull(v.text?.toString()?.takeIf { it.isNotBlank() }
            ?: (v as? EditText)?.hint?.toString()?.takeIf { it.isNotBlank() }?.let { "[$it]" })
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** Presses [key], then [back], until the focused view of the top window shows [text]. */
    fun moveTo(text: String, key: String = "DOWN", back: String = "UP") {
        for (k in List(18) { key } + List(36) { back }) {
            if (windows().last().findFocus()?.let { text in allTexts(it) } == true) return
            press(k)
        }
        error("'$text' not reached; focus ${focused()}")
    }

    /** [root] and every view inside it, level by level. */
    fun views(root: View): Sequence<View> = generateSequence(listOf(root)) { level ->
        level.flatMap { (it as? ViewGroup)?.children ?: emptySequence() }.ifEmpty { null } }.flatten()

    /** Waits for the MQTT broker connection: the green dot of the activity's connection indicator. */
    fun brokerConnected(activity: Activity): Boolean {
        val dot = activity.findViewById<ImageView>(R.id.connectionIndicator)
        return until(20_000) { dot.drawable?.let { shadowOf(it).createdFromResId } == R.drawable.green_dot }
    }

    /** The text of the QR code drawn in [bitmap], read with ZXing. */
    fun qrText(bitmap: Bitmap): String {
        val px = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, px)))).text
    }

    /** Every text inside [v], shown or not. */
    fun allTexts(v: View): List<String> =
        if (v is TextView) listOf(v.text.toString()) else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { allTexts(g.getChildAt(it)) } } ?: emptyList()

    /** The focused view of the top window: class, id name and text. */
    fun focused(): String {
        val v = windows().lastOrNull()?.findFocus() ?: return "(nothing)"
        val text = (v as? TextView)?.text?.toString() ?: texts(v).firstOrNull() ?: v.contentDescription?.toString()
        val item = (v.parent as? RecyclerView)?.getChildAdapterPosition(v)?.let { "item $it of ${(v.parent as View).idName()}" }
        return listOfNotNull(v.javaClass.simpleName, v.idName()?.let { "#$it" }, text?.let { "\"$it\"" }, item).joinToString(" ")
    }

    private fun View.idName(): String? = if (id != View.NO_ID) runCatching { resources.getResourceEntryName(id) }.getOrNull() else null

    /** The current destination of the app's navigation, by its id name. */
    fun destination(activity: Activity): String? = runCatching {
        val nav = activity.javaClass.getMethod("navigationController").invoke(activity) as NavController
        nav.currentDestination?.let { activity.resources.getResourceEntryName(it.id) }
    }.getOrNull()

    /** On home, moves down past the VOD header and the apps row until a channel has the focus (and is previewed). */
    fun downToChannels(activity: Activity) {
        val home = (activity as FragmentActivity).supportFragmentManager.primaryNavigationFragment!!
            .childFragmentManager.fragments.first() as HomeFragment
        repeat(4) { if (home.channelViewModel?.channel?.value?.data == null) press("DOWN") }
    }

    /** Saves the screen and prints it: screen file, destination, focused view, texts. */
    fun show(activity: Activity, name: String) {
        val png = screen(activity, name)
        println("SCREEN  ${png.absolutePath}")
        destination(activity)?.let { println("PLACE   $it") }
        println("FOCUS   ${focused()}")
        texts().forEach { println("TEXT    $it") }
    }
}
