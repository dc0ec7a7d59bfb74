/*
 * Holds one row: a title above a nested DpadRecyclerView whose MovieBannerNestedAdapter is created
 * once and refilled on each bind. The constructor adds item spacing and applies the reverse-layout
 * and slow-scroll options. Selection callbacks from the parent list drive the ListAnimator. bind
 * wires the nested listeners and a key interceptor, and recycle removes the interceptor again.
 */
package com.syveria.android.tv.adapter.holder.movie

import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadRecyclerView
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.rubensousa.dpadrecyclerview.SubPositionAlignment
import com.rubensousa.dpadrecyclerview.spacing.DpadLinearSpacingDecoration
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.model.MediaDataModel
import com.syveria.android.tv.R
import com.syveria.android.tv.listeners.MediaDataItemListener
import com.syveria.android.tv.widget.HorizontalListConfig
import com.syveria.android.tv.widget.common.LimitedScrollBehavior
import com.syveria.android.tv.widget.common.ListAnimator
import com.syveria.android.tv.widget.common.ListModel
import timber.log.Timber

class MovieBannerListViewHolder(
    private val binding: View,
    private val config: HorizontalListConfig
) : RecyclerView.ViewHolder(binding), DpadViewHolder {

    private val alignments: List<SubPositionAlignment>
    val recyclerView: DpadRecyclerView = binding.findViewById(R.id.recyclerView)
    private val animator = ListAnimator(recyclerView, binding.findViewById(R.id.textView))
    var item: ListModel? = null

    val adapter = MovieBannerNestedAdapter(config)

    init {
        // One alignment entry keyed to the nested list's view id, built once and returned by
        // getSubPositionAlignments on every call.
        alignments = listOf(
            SubPositionAlignment(
                alignmentViewId = recyclerView.id
            )
        )
        recyclerView.addItemDecoration(
            DpadLinearSpacingDecoration.create(
                binding.resources
                    .getDimensionPixelOffset(com.syveria.resources.R.dimen.horizontal_item_spacing)
            )
        )
        applyConfig(config)
    }

    override fun onViewHolderSelectedAndAligned() {
        super.onViewHolderSelectedAndAligned()
    }

    override fun getSubPositionAlignments(): List<SubPositionAlignment> = alignments

    override fun onViewHolderSelected() {
        super.onViewHolderSelected()
        animator.startSelectionAnimation()
    }

    override fun onViewHolderDeselected() {
        super.onViewHolderDeselected()
        animator.startDeselectionAnimation()
    }

    fun bind(
        item: ListModel,
        clickListener: MediaDataItemListener? = null,
        loadMoreCallback: SharedCallback<Int>? = null
    ) {
        this.item = item
        binding.findViewById<TextView>(R.id.textView).text = item.title
        adapter.hasMoreIndicator = item.hasMore
        adapter.mediaDataItemListener = clickListener
        // The wrapper ignores the index it receives and reports this row's bindingAdapterPosition,
        // read at click time, to the outer callback.
        adapter.loadMoreCallback = SharedCallback {
            loadMoreCallback?.onCallback(bindingAdapterPosition)
        }
        val list = item.data as? List<MediaDataModel>
        list?.let {
            adapter.replaceList(list)
        }

        // Declared inside bind, so each rebind starts the press count at false.
        var firstItemCell = false
        recyclerView.setOnKeyInterceptListener {
            Timber.v("Holder Key: ${it.keyCode} Holder: ${recyclerView.selectedPosition}")
            // Leaving takes two LEFT presses at position 0. The first only sets the flag, and the
            // second calls focusOutListener and clears it. Any other key, or a press at another
            // position, clears the flag. For example, LEFT, LEFT exits, but LEFT, RIGHT, LEFT does
            // not. Returning false lets every key still reach the list.
            firstItemCell = if ((recyclerView.selectedPosition == 0 && it.keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
                && !firstItemCell
            ) {
                true
            } else if ((recyclerView.selectedPosition == 0 && it.keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
                && firstItemCell
            ) {
                config.focusOutListener?.onFocusOutListener()
                false
            } else {
                false
            }
            return@setOnKeyInterceptListener false
        }
    }

    /**
     * Leaves a reused holder with no running animation, stale key interceptor or old model.
     */
    fun recycle() {
        animator.cancel()
        recyclerView.setOnKeyInterceptListener(null)
        this.item = null
    }

    private fun applyConfig(config: HorizontalListConfig) {
        if (config.reverseLayout) {
            recyclerView.reverseLayout = true
        }
        if (config.isScrollSpeedLimited) {
            setupSlowScrollingBehavior()
        }
    }

    /**
     * The limit is read from the current width each time it is asked for, so a 1920 px wide row
     * allows at most 960 px.
     */
    private fun setupSlowScrollingBehavior() {
        LimitedScrollBehavior().setup(
            recyclerView = recyclerView,
            getMaxDistance = {
                recyclerView.width / 2
            }
        )
    }
}
