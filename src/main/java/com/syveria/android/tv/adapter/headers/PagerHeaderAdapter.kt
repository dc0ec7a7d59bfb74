/*
 * A one-row adapter hosting the home page's featured header, with the inner ItemsAdapter for the
 * nested list of HeaderModel items. Both adapters share items and current: setHeaderMovie replaces
 * the list, makes its first entry current and refreshes both. Focusing a nested item makes it
 * current, repaints the header text through the bound holder and schedules the focus callback on
 * the handler after FOCUS_DELAY, cancelling any report still waiting, so only the item focus rests
 * on is reported. Without a handler the report runs at once. The nested list's state goes through
 * stateHolder under KEY on bind and recycle.
 */
package com.syveria.android.tv.adapter.headers

import android.os.Handler
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.network.videoStorageUrl
import com.syveria.android.tv.api.models.HeaderModel
import com.syveria.android.tv.databinding.MediaRecommendationHolderBinding
import com.syveria.android.tv.databinding.PagerHeaderBinding
import com.syveria.android.tv.widget.DpadStateHolder

/**
 * The featured titles at the top of the home page: the focused title's name and summary, a play
 * button (primary callback), a details button (secondary callback) and the list of featured
 * titles. Focusing a title reports it to the focus callback once focus has rested on it for a
 * moment (through handler).
 */
class PagerHeaderAdapter(
    private val handler: Handler?,
    private val stateHolder: DpadStateHolder
) : RecyclerView.Adapter<PagerHeaderAdapter.PagerHeaderHolder>() {

    /**
     * Shared by ItemsAdapter and the header; replaced as a whole by setHeaderMovie.
     */
    private var items: List<HeaderModel> = emptyList()
    /**
     * The item the play and details buttons act on; null until a non-empty list is set.
     */
    private var current: HeaderModel? = null
    private var primaryCallback: SharedCallback<HeaderModel>? = null
    private var secondaryCallback: SharedCallback<HeaderModel>? = null
    private var focusCallback: SharedCallback<HeaderModel>? = null
    private val itemsAdapter = ItemsAdapter()
    /**
     * The holder now bound, kept so focus changes in the nested list can repaint the header
     * without a rebind; cleared when that holder is recycled.
     */
    private var headerHolder: PagerHeaderHolder? = null

    fun setPrimaryCallback(callback: SharedCallback<HeaderModel>) {
        primaryCallback = callback
    }

    fun setSecondaryCallback(callback: SharedCallback<HeaderModel>) {
        secondaryCallback = callback
    }

    fun setFocusItem(callback: SharedCallback<HeaderModel>) {
        focusCallback = callback
    }

    fun setHeaderMovie(list: List<HeaderModel>) {
        items = list
        // An empty list leaves current null, so the header text is empty and both buttons do
        // nothing.
        current = list.firstOrNull()
        // The nested adapter has no diffing, so the whole nested list is refreshed.
        itemsAdapter.notifyDataSetChanged()
        // Rebinds the single header row so its text shows the new current item.
        notifyItemChanged(0)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = PagerHeaderHolder(
        PagerHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun onBindViewHolder(holder: PagerHeaderHolder, position: Int) {
        headerHolder = holder
        holder.show(current)
        // current is read at click time, so after focus moves the buttons act on the focused
        // title.
        holder.binding.btnPlay.setOnClickListener { current?.let { primaryCallback?.onCallback(it) } }
        holder.binding.btnDetail.setOnClickListener { current?.let { secondaryCallback?.onCallback(it) } }
        // Each bind hands the nested list, KEY and itemsAdapter to stateHolder; onViewRecycled
        // saves the same list's state.
        stateHolder.restore(holder.binding.recyclerView, KEY, itemsAdapter)
    }

    override fun onViewRecycled(holder: PagerHeaderHolder) {
        stateHolder.save(holder.binding.recyclerView)
        // Identity check, so a newer holder bound in the meantime is not cleared.
        if (headerHolder === holder) headerHolder = null
    }

    override fun getItemCount() = 1

    private fun onItemFocused(item: HeaderModel) {
        current = item
        headerHolder?.show(item)
        // Every report is posted with FOCUS_TOKEN, so this removes any earlier report still
        // waiting.
        handler?.removeCallbacksAndMessages(FOCUS_TOKEN)
        val report = Runnable { focusCallback?.onCallback(item) }
        // postAtTime with uptimeMillis plus FOCUS_DELAY waits 400 ms while carrying the token: if
        // focus moves from A to B 100 ms apart, A's report is removed and only B is reported, 400
        // ms after B gained focus.
        if (handler != null) handler.postAtTime(report, FOCUS_TOKEN, SystemClock.uptimeMillis() + FOCUS_DELAY)
        else report.run()
    }

    inner class PagerHeaderHolder(val binding: PagerHeaderBinding) :
        RecyclerView.ViewHolder(binding.root), DpadViewHolder {
        fun show(item: HeaderModel?) {
            binding.textTitle.text = item?.title
            binding.textDescription.text = item?.description
        }
    }

    private inner class ItemsAdapter : RecyclerView.Adapter<ItemHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ItemHolder(
            MediaRecommendationHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

        override fun onBindViewHolder(holder: ItemHolder, position: Int) {
            val item = items[position]
            holder.binding.textTitle.text = item.title
            // imageUrl is preferred, then backdropPath, each turned into a full address by
            // videoStorageUrl.
            holder.binding.imageView.load((item.imageUrl ?: item.backdropPath)?.videoStorageUrl())
            // A click on a nested item goes to primaryCallback with that item, the same as the
            // play button for the current one.
            holder.itemView.setOnClickListener { primaryCallback?.onCallback(item) }
            holder.itemView.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) onItemFocused(item)
            }
        }

        override fun getItemCount() = items.size
    }

    private class ItemHolder(val binding: MediaRecommendationHolderBinding) :
        RecyclerView.ViewHolder(binding.root), DpadViewHolder

    companion object {
        private const val KEY = "PagerHeaderAdapter"
        private const val FOCUS_TOKEN = "PagerHeaderFocus"
        private const val FOCUS_DELAY = 400L
    }
}
