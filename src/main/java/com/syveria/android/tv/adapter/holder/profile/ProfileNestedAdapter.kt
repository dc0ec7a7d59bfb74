/*
 * Shows one horizontal row of account profiles as tiles, inflated from the item layout named in
 * HorizontalListConfig. replaceList swaps the whole list and both callbacks at once and redraws
 * every tile, with no per-item diffing. Each bound tile gets a click listener tied to its item, a
 * long-press listener, a selection mark, an icon chosen from the item's icon string, and the
 * profile name.
 */
package com.syveria.android.tv.adapter.holder.profile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import coil.load

import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.model.AccountProfileModel
import com.syveria.android.sdk.network.omsStorageUrl
import com.syveria.android.tv.R
import com.syveria.android.tv.widget.HorizontalListConfig

class ProfileNestedAdapter(
    private val config: HorizontalListConfig
) :
    RecyclerView.Adapter<ProfileNestedAdapter.ProfileHolder>() {

    private var list: List<AccountProfileModel> = emptyList()
    private var callback: SharedCallback<AccountProfileModel>? = null
    private var longPressCallback: SharedCallback<AccountProfileModel>? = null

    fun replaceList(
        newList: List<AccountProfileModel>,
        callback: SharedCallback<AccountProfileModel>?,
        longPressCallback: SharedCallback<AccountProfileModel>?
    ) {
        this.list = newList
        this.callback = callback
        this.longPressCallback = longPressCallback
        // The list is replaced wholesale, so every tile is rebound rather than changes being
        // animated item by item.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileHolder {
        // The inflated layout must contain views with the ids itemChecked, imageView and textView,
        // since bind looks each one up by id.
        return ProfileHolder(
            root = LayoutInflater.from(parent.context)
                .inflate(config.itemLayoutId, parent, false),
            animateFocusChanges = config.animateFocusChanges
        )
    }

    override fun onBindViewHolder(holder: ProfileHolder, position: Int) {
        holder.bind(list[position], callback)

        // long press

        holder.itemView.isLongClickable = true
        // The listener reads list[position] when pressed, not when bound, and returns true so the
        // long press is consumed and no click follows.
        holder.itemView.setOnLongClickListener {
            longPressCallback?.onCallback(list[position])
            true
        }
    }

    override fun onViewRecycled(holder: ProfileHolder) {
        super.onViewRecycled(holder)
        holder.recycle()
    }

    override fun getItemCount(): Int {
        return list.size
    }

    class ProfileHolder(
        private val root: View,
        private val animateFocusChanges: Boolean = true
    ) : RecyclerView.ViewHolder(root), DpadViewHolder {

        fun bind(item: AccountProfileModel, callback: SharedCallback<AccountProfileModel>?) {
            itemView.setOnClickListener { callback?.onCallback(item) }

            // GONE rather than INVISIBLE, so the mark takes no space on an unselected tile.
            root.findViewById<View>(R.id.itemChecked).visibility =
                if (item.isSelected) View.VISIBLE else View.GONE

            // Cleared on every bind so a reused view keeps no background from the item it showed
            // before.
            root.findViewById<ImageView>(R.id.imageView).background = null

            // Icons starting with "~" refer to bundled drawables, anything else is a storage path
            if ("~placeholder" == item.icon)
                // Only the three exact keys checked here map to bundled drawables. For example,
                // "~kids" loads placeholder_kids, and a null icon falls through to
                // placeholder_account.
                root.findViewById<ImageView>(R.id.imageView)
                    .load(com.syveria.resources.R.drawable.placeholder_account)
            else if ("~kids" == item.icon)
                root.findViewById<ImageView>(R.id.imageView)
                    .load(com.syveria.resources.R.drawable.placeholder_kids)
            else if ("~profile_add" == item.icon)
                root.findViewById<ImageView>(R.id.imageView)
                    .load(com.syveria.resources.R.drawable.person_add)
            else if (item.icon != null)
                // Any other non-null icon, even one starting with "~", is passed through
                // omsStorageUrl and loaded from the result.
                root.findViewById<ImageView>(R.id.imageView).load(item.icon?.let { omsStorageUrl(it) })
            else
                root.findViewById<ImageView>(R.id.imageView)
                    .load(com.syveria.resources.R.drawable.placeholder_account)

            root.findViewById<TextView>(R.id.textView).text = item.name
        }

        fun recycle() {
        }
    }
}
