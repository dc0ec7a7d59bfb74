/*
 * A view holder for the account screen's titled row of AccountProfileModel items, shown through a
 * ProfileNestedAdapter built from the row's config. bind sets the title, hides it when empty, and
 * passes the profiles with the click and long-press callbacks to the nested adapter.
 */
package com.syveria.android.tv.adapter.holder.profile

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadRecyclerView
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.model.AccountProfileModel
import com.syveria.android.tv.databinding.MovieCastAdapterListBinding
import com.syveria.android.tv.widget.HorizontalListConfig
import com.syveria.android.tv.widget.common.ListModel

/**
 * The account screen's row of user profiles.
 */
class ProfileHorizontalListHolder(
    private val binding: MovieCastAdapterListBinding,
    config: HorizontalListConfig
) : RecyclerView.ViewHolder(binding.root), DpadViewHolder {

    val recyclerView: DpadRecyclerView = binding.recyclerView
    val adapter = ProfileNestedAdapter(config)

    fun bind(
        item: ListModel,
        callback: SharedCallback<AccountProfileModel>?,
        longPressCallback: SharedCallback<AccountProfileModel>?
    ) {
        binding.textView.text = item.title
        // An empty title hides the text view, so the row starts with its list.
        binding.textView.visibility = if (item.title.isEmpty()) View.GONE else View.VISIBLE
        // Data that is not a List leaves the adapter's previous profiles and callbacks in place;
        // element types are not checked at run time.
        @Suppress("UNCHECKED_CAST")
        (item.data as? List<AccountProfileModel>)?.let {
            adapter.replaceList(it, callback, longPressCallback)
        }
    }

    fun recycle() {}
}
