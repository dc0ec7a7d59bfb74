/*
 * Shows each NameValueModel as a row with its name and a checkmark, and a click on a row flips
 * that model's isSelected flag in place, redraws the row and passes the model to the callback. The
 * adapter keeps the caller's list by reference, so the caller sees the toggled flags directly. The
 * list starts empty until replaceList is called.
 */
package com.syveria.android.tv.fragment.more

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.model.NameValueModel
import com.syveria.android.tv.databinding.LanguageModelHolderBinding

class ContentLanguageAdapter(private val callback: SharedCallback<NameValueModel>) :
    RecyclerView.Adapter<ContentLanguageAdapter.LanguageModelHolder>() {

    private var list: List<NameValueModel> = emptyList()

    /**
     * Stores the given list itself rather than a copy and redraws every row, so later toggles
     * change the caller's objects.
     */
    fun replaceList(newList: List<NameValueModel>) {
        this.list = newList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageModelHolder {
        val binding = LanguageModelHolderBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )

        return LanguageModelHolder(binding)
    }

    override fun onBindViewHolder(holder: LanguageModelHolder, position: Int) {
        holder.bind(list[position])
        // The listener is set again on every bind, so it acts on the item bound at this position.
        holder.itemView.setOnClickListener {
            list[position].isSelected = !list[position].isSelected
            notifyItemChanged(position)
            callback.onCallback(list[position])
        }
    }

    override fun onViewRecycled(holder: LanguageModelHolder) {
        super.onViewRecycled(holder)
    }

    override fun getItemCount() = list.size

    class LanguageModelHolder(private val binding: LanguageModelHolderBinding) :
        RecyclerView.ViewHolder(binding.root), DpadViewHolder {

        fun bind(model: NameValueModel) {
            binding.textTitle.text = model.name
            // INVISIBLE rather than GONE keeps the checkmark's space, so the title does not shift
            // when the item is toggled.
            binding.checked.visibility = if (model.isSelected) View.VISIBLE else View.INVISIBLE
        }

        override fun onViewHolderSelected() {
        }

        override fun onViewHolderDeselected() {
        }
    }
}
