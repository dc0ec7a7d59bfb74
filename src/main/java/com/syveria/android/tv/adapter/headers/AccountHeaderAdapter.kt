/*
 * A one-row adapter for the account screen's header, built from a fixed User. The owner sets an
 * account listener that receives an action string from each button and a focus-out listener for
 * leaving the header with D-pad left from btnPrimary. Both listeners are nullable and read when
 * the event happens, so setting them after binding still takes effect.
 */
package com.syveria.android.tv.adapter.headers

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.model.User
import com.syveria.android.tv.databinding.AccountHeaderHolderBinding
import com.syveria.android.tv.listeners.MenuFocusOutListener

/**
 * The account screen's header: name, username and subscription, and the actions "logout",
 * "signup" and "redeemCode" (sign-up is offered to guests only). DPAD_LEFT on the first button
 * leaves towards the navigation menu.
 */
class AccountHeaderAdapter(private val auth: User) :
    RecyclerView.Adapter<AccountHeaderAdapter.AccountHeaderHolder>() {

    /**
     * Called when D-pad left is pressed on btnPrimary.
     */
    private var focusOutListener: MenuFocusOutListener? = null
    /**
     * Receives the action strings from the header's buttons.
     */
    private var accountListener: SharedCallback<String>? = null

    fun menuFocusOutListener(listener: MenuFocusOutListener) {
        focusOutListener = listener
    }

    fun setAccountListener(listener: SharedCallback<String>) {
        accountListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = AccountHeaderHolder(
        AccountHeaderHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun onBindViewHolder(holder: AccountHeaderHolder, position: Int) {
        val binding = holder.binding
        binding.textName.text = auth.name
        binding.textUsername.text = auth.publicUsername()
        // Shows deactivationDate as stored, or an empty string when there is no stbDevice or no
        // date.
        binding.textSubscription.text = auth.stbDevice?.deactivationDate ?: ""
        // GONE for users who are not guests, so the button takes no space.
        binding.btnSignUp.visibility = if (auth.isGuest) View.VISIBLE else View.GONE
        // Actions are plain strings; the listener tells the buttons apart only by "logout",
        // "signup" and "redeemCode".
        binding.btnPrimary.setOnClickListener { accountListener?.onCallback("logout") }
        binding.btnSignUp.setOnClickListener { accountListener?.onCallback("signup") }
        binding.btnRedeemCode.setOnClickListener { accountListener?.onCallback("redeemCode") }
        // Only the ACTION_DOWN of DPAD_LEFT is consumed; its up event and all other keys return
        // false, so default focus handling runs for them.
        binding.btnPrimary.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.action == KeyEvent.ACTION_DOWN) {
                // The key is consumed even when no focus-out listener is set, in which case the
                // press does nothing.
                focusOutListener?.onFocusOutListener()
                true
            } else false
        }
    }

    /**
     * Always exactly one header row.
     */
    override fun getItemCount() = 1

    class AccountHeaderHolder(val binding: AccountHeaderHolderBinding) :
        RecyclerView.ViewHolder(binding.root), DpadViewHolder
}
