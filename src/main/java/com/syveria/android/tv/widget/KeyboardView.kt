/*
 * Builds a key grid whose layout is fixed at inflation by the keyboardType attribute. init chooses
 * the key list and span count. The inner adapter reads that list, binds each key's text and sends
 * that text to the listener given through initKeyboard.
 */
package com.syveria.android.tv.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadRecyclerView
import com.syveria.android.tv.databinding.KeyboardItemHolderBinding
import com.syveria.android.tv.databinding.KeyboardLayoutBinding
import com.syveria.android.tv.listeners.KeyboardKeyPressListener
import com.syveria.resources.R

/**
 * On-screen keyboard for the remote: a grid of keys, each reported by its text on click. The full
 * keyboard (keyboardType "Full", the default) has letters, digits and the "space", "del" and
 * "clear" keys; the numeric keypad ("Numeric") has the ten digits only, as the PIN lock takes every key
 * as a digit.
 */
class KeyboardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = KeyboardLayoutBinding.inflate(LayoutInflater.from(context), this, true)
    private val keys: List<String>
    /**
     * Null until initKeyboard runs, so clicks made before that are dropped.
     */
    private var listener: KeyboardKeyPressListener? = null

    init {
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.KeyboardView)
        // Any value other than the numeric type, including an absent attribute, gives the full
        // keyboard.
        val numeric = attributes.getInt(R.styleable.KeyboardView_keyboardType, TYPE_FULL) == TYPE_NUMERIC
        attributes.recycle()
        keys = if (numeric) NUMERIC_KEYS else FULL_KEYS
        // Six columns lay the 39 full keys out as six full rows plus a row of three; three columns
        // put 1 to 9 in a 3 by 3 block, with 0 alone on a fourth row.
        binding.recyclerView.setSpanCount(if (numeric) 3 else 6)
        binding.recyclerView.adapter = KeyAdapter()
    }

    fun initKeyboard(listener: KeyboardKeyPressListener) {
        this.listener = listener
    }

    fun restoreFocus() {
        binding.recyclerView.requestFocus()
    }

    fun findRecyclerView(): DpadRecyclerView = binding.recyclerView

    private inner class KeyAdapter : RecyclerView.Adapter<KeyHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            KeyHolder(KeyboardItemHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: KeyHolder, position: Int) {
            val key = keys[position]
            holder.binding.textView.text = key
            // The bound text is reported, for example "space" or "7", not the position.
            holder.itemView.setOnClickListener { listener?.onKeyPressed(key) }
        }

        override fun getItemCount() = keys.size
    }

    private class KeyHolder(val binding: KeyboardItemHolderBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        private const val TYPE_FULL = 0
        private const val TYPE_NUMERIC = 1
        private val FULL_KEYS = ('a'..'z').map { it.toString() } + ('0'..'9').map { it.toString() } +
                listOf("space", "del", "clear")
        private val NUMERIC_KEYS = ('1'..'9').map { it.toString() } + "0"
    }
}
