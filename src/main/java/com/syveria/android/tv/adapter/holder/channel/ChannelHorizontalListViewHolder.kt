/*
 * Builds one row made of a title TextView and a nested DpadRecyclerView of channels backed by
 * ChannelNestedAdapter. Selecting the row starts ListAnimator animations, and the nested list is
 * the row's sub-position alignment target. bind fills the title and channels and installs a DPAD
 * key interceptor. recycle removes that interceptor, cancels animation and drops the item.
 */
package com.syveria.android.tv.adapter.holder.channel

import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadRecyclerView
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.rubensousa.dpadrecyclerview.SubPositionAlignment
import com.syveria.android.sdk.model.EpgChannel
import com.syveria.android.tv.R
import com.syveria.android.tv.listeners.ChannelListListener
import com.syveria.android.tv.widget.HorizontalListConfig
import com.syveria.android.tv.widget.common.LimitedScrollBehavior
import com.syveria.android.tv.widget.common.ListAnimator
import com.syveria.android.tv.widget.common.ListModel
import timber.log.Timber

class ChannelHorizontalListViewHolder(
    private val binding: View,
    private val config: HorizontalListConfig,
) : RecyclerView.ViewHolder(binding), DpadViewHolder {
    val recyclerView: DpadRecyclerView = binding.findViewById(R.id.recyclerView)
    val adapter: ChannelNestedAdapter = ChannelNestedAdapter(config)
    private val animator = ListAnimator(
        recyclerView,
        binding.findViewById<TextView>(R.id.textView),
    )
    /**
     * This list is built once and returned on each getSubPositionAlignments call, and it aligns on
     * the nested list's view id.
     */
    private val alignments = listOf(
        SubPositionAlignment(
            alignmentViewId = recyclerView.id,
        )
    )
    var item: ListModel? = null


    /**
     * Runs after the property initializers above, which Kotlin executes in declaration order, so
     * recyclerView is already found here.
     */
    init {
        applyConfig(config)
    }

    override fun onViewHolderSelectedAndAligned() {
        super.onViewHolderSelectedAndAligned()
    }

    override fun onViewHolderSelected() {
        super.onViewHolderSelected()
        animator.startSelectionAnimation()
    }

    override fun onViewHolderDeselected() {
        super.onViewHolderDeselected()
        animator.startDeselectionAnimation()
    }

    override fun getSubPositionAlignments(): List<SubPositionAlignment> {
        return alignments
    }

    fun bind(
        item: ListModel,
        listener: ChannelListListener?,
    ) {
        this.item = item

        binding.findViewById<TextView>(R.id.textView).apply {
            if (item.title.isEmpty()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
            }
            text = item.title
        }

        (item.data as? List<EpgChannel>)?.let {
            // as? only checks that data is a List, not its element type; when data is not a List
            // the nested adapter keeps its previous contents.
            adapter.replaceList(it, listener)
        }

        var firstItemCell = false

        // A second DPAD_LEFT press on the first item moves focus out of the list
        recyclerView.setOnKeyInterceptListener(object : DpadRecyclerView.OnKeyInterceptListener {
            override fun onInterceptKeyEvent(event: KeyEvent): Boolean {
                Timber.v("Holder Key: ${event.keyCode} Holder: ${recyclerView.selectedPosition}")
                // Ignoring key-up stops the release of the first LEFT press from counting as the
                // second press.
                if (event.action != KeyEvent.ACTION_DOWN) return false
                // Example: at position 0, the first LEFT sets the flag; a second LEFT fires
                // focusOutListener and clears the flag; any other key or position also clears it.
                firstItemCell = if (recyclerView.selectedPosition == 0 && event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    if (!firstItemCell) true else {
                        config.focusOutListener?.onFocusOutListener()
                        false
                    }
                } else {
                    false
                }
                // The event is never consumed, so the list still handles it normally.
                return false
            }
        })
    }

    fun recycle() {
        recyclerView.setOnKeyInterceptListener(null)
        animator.cancel()
        item = null
    }

    private fun applyConfig(config: HorizontalListConfig) {
        if (config.reverseLayout) {
            recyclerView.setReverseLayout(true)
        }
        if (config.isScrollSpeedLimited) {
            setupSlowScrollingBehavior()
        }
    }

    private fun setupSlowScrollingBehavior() {
        val scrollBehavior = LimitedScrollBehavior()
        scrollBehavior.setup(
            recyclerView,
            { recyclerView.width / 2 },
        )
    }
}
