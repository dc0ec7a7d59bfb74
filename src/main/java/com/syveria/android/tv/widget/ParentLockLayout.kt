/*
 * Runs a four-digit PIN overlay driven by an on-screen keypad. showLock sets the mode and
 * callback, installs the keypad listener and shows the view, so it must run before any key
 * arrives. Each key fills one masked slot, and the fourth key passes the joined digits to
 * processPin. In verification the entry is compared with the stored PIN. In creation the PIN is
 * entered twice and saved only when both entries match. Success hides the layout and reports the
 * final mode to the callback, while a failure clears the slots and shows a message.
 */
package com.syveria.android.tv.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.tv.databinding.ParentLockLayoutBinding
import com.syveria.android.tv.listeners.KeyboardKeyPressListener
import com.syveria.android.tv.toCommaList
import com.syveria.resources.R
import timber.log.Timber

class ParentLockLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private val binding: ParentLockLayoutBinding

    private var callback: SharedCallback<PinMode>? = null

    // Keys entered on the keypad so far
    private var codes = mutableListOf<String>()

    /**
     * showLock may switch this to CREATE_PIN, so the mode reported back can differ from the one
     * the caller asked for.
     */
    private var pinMode: PinMode = PinMode.VERIFICATION
    /**
     * Holds the first entry during creation; empty means no first entry yet, and showLock clears
     * it for each new session.
     */
    private var firstPinSecret: String = ""

    init {
        binding = ParentLockLayoutBinding.inflate(LayoutInflater.from(context), this, true)
        initView(context)
    }

    /**
     * Disables and hides the view and clears both the entered keys and the slot display, without
     * invoking the callback.
     */
    fun dismissLayout() {
        this@ParentLockLayout.isEnabled = false
        codes.clear()
        reset()
        this@ParentLockLayout.visibility = View.GONE
    }

    /**
     * The layout is dismissed before the callback runs, so the callback sees a hidden, cleared
     * view.
     */
    private fun commitTransaction() {
        dismissLayout()
        callback?.onCallback(pinMode)
    }

    private fun keyboardKeyPressed(key: String) {
        codes.add(key)
        // The list size after adding picks the slot to mark; for example, the third key marks
        // codeThree.
        when (codes.size) {
            1 -> {
                binding.codeOne.background =
                    ContextCompat.getDrawable(context, R.drawable.border_bottom_active)
                binding.codeOne.text = "*"
            }
            2 -> {
                binding.codeTwo.background =
                    ContextCompat.getDrawable(context, R.drawable.border_bottom_active)
                binding.codeTwo.text = "*"
            }
            3 -> {
                binding.codeThree.background =
                    ContextCompat.getDrawable(context, R.drawable.border_bottom_active)
                binding.codeThree.text = "*"
            }
            4 -> {
                binding.codeFour.background =
                    ContextCompat.getDrawable(context, R.drawable.border_bottom_active)
                binding.codeFour.text = "*"
            }
        }

        // Keys 1, 2, 3, 4 join to "1,2,3,4", and stripping the commas gives "1234". The list is
        // cleared afterwards so the next attempt starts empty.
        if (codes.size == 4) {
            val code = codes.toCommaList().replace(",", "")
            processPin(code)
            codes.clear()
        }
    }

    private fun processPin(code: String) {
        Timber.v("Process Code")

        when (pinMode) {
            PinMode.VERIFICATION -> {

                if (code == StoreKey.PREFS_PROFILE_SECRET_PIN.asString()) {
                    Timber.v("PIN Verified.")
                    commitTransaction()
                } else {
                    reset(context.getString(R.string.pin_error_incorrect))
                }
            }

            PinMode.CREATE_PIN -> {
                // On a mismatch firstPinSecret is kept, so every later entry is checked against
                // that same first entry until one matches.
                if (firstPinSecret.isEmpty()) {
                    firstPinSecret = code
                    reset(context.getString(R.string.pin_enter_confirmation))
                } else {
                    if (firstPinSecret == code) {
                        StoreKey.PREFS_PROFILE_SECRET_PIN.putString(code)
                        Timber.v(context.getString(R.string.pin_created_successfully))
                        commitTransaction()
                    } else {
                        reset(context.getString(R.string.pin_error_incorrect_confirmation))
                    }
                }
            }

            else -> {

            }
        }
    }

    /**
     * A null message hides the message card, and any string shows it. All four slots go back to
     * blank text and the inactive border.
     */
    private fun reset(errorMessage: String? = null) {
        binding.messageCard.visibility = if (errorMessage == null) GONE else VISIBLE
        binding.textMessage.text = errorMessage
        binding.codeOne.text = ""
        binding.codeTwo.text = ""
        binding.codeThree.text = ""
        binding.codeFour.text = ""

        val backgroundBorder = ContextCompat.getDrawable(context, R.drawable.border_bottom)
        binding.codeOne.background = backgroundBorder
        binding.codeTwo.background = backgroundBorder
        binding.codeThree.background = backgroundBorder
        binding.codeFour.background = backgroundBorder
    }

    fun showLock(mode: PinMode = PinMode.VERIFICATION, callback: SharedCallback<PinMode>) {
        this.callback = callback
        pinMode = mode
        firstPinSecret = ""

        var message: String? = null

        // Creation is forced when it is requested or when no PIN is stored yet.
        if (pinMode == PinMode.CREATE_PIN || StoreKey.PREFS_PROFILE_SECRET_PIN.asString().isEmpty()) {
            pinMode = PinMode.CREATE_PIN
            message = "Create PIN"
        }

        reset(message)

        binding.searchKeyboardView.initKeyboard(object : KeyboardKeyPressListener {
            override fun onKeyPressed(key: String) {
                keyboardKeyPressed(key)
            }
        })

        visibility = VISIBLE

        // Keypad focus is restored 450 ms after the view is made visible rather than at once.
        binding.searchKeyboardView.postDelayed({
            binding.searchKeyboardView.restoreFocus()
        }, 450)
    }

    private fun initView(context: Context) {
    }
}
