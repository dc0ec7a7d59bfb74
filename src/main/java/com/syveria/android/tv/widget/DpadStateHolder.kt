package com.syveria.android.tv.widget

import android.os.Parcelable
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadRecyclerView
import com.syveria.android.tv.R

/**
 * Keeps the scroll and selection state of nested rows while their holders are recycled. Each row
 * is keyed by the key given to restore (its title).
 */
class DpadStateHolder {

    private val scrollStates = mutableMapOf<String, Parcelable?>()
    private val selections = mutableMapOf<String, Int>()

    /**
     * Sets the adapter and puts back the state saved for key, if any.
     */
    fun restore(recyclerView: DpadRecyclerView, key: String, adapter: RecyclerView.Adapter<*>) {
        recyclerView.setTag(R.id.dpadrecyclerview_state_key, key)
        if (recyclerView.adapter !== adapter) recyclerView.adapter = adapter
        scrollStates[key]?.let { recyclerView.layoutManager?.onRestoreInstanceState(it) }
        selections[key]?.let { recyclerView.setSelectedPosition(it) }
    }

    fun save(recyclerView: DpadRecyclerView) {
        val key = recyclerView.getTag(R.id.dpadrecyclerview_state_key) as? String ?: return
        scrollStates[key] = recyclerView.layoutManager?.onSaveInstanceState()
        selections[key] = recyclerView.getSelectedPosition()
        recyclerView.adapter = null
    }
}
