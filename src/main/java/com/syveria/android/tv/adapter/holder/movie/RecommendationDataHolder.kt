/*
 * Binds one recommendation row: a title plus a horizontal DpadRecyclerView fed by its own
 * RecommendationListAdapter. Selection and deselection by the outer list animate the title and
 * list through ListAnimator. bind installs a forwarding listener, replaces the inner data and
 * intercepts keys so that a repeated left press on the first item moves focus out of the row.
 * recycle undoes what bind set up, and the outer adapter calls it after saving scroll state.
 */
package com.syveria.android.tv.adapter.holder.movie

import android.view.KeyEvent

import androidx.recyclerview.widget.RecyclerView

import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.rubensousa.dpadrecyclerview.SubPositionAlignment
import com.rubensousa.dpadrecyclerview.spacing.DpadLinearSpacingDecoration
import com.syveria.android.sdk.model.MediaDataModel
import com.syveria.android.tv.databinding.RecommendationParentHolderBinding
import com.syveria.android.tv.listeners.MediaDataItemListener
import com.syveria.android.tv.widget.HorizontalListConfig
import com.syveria.android.tv.widget.common.LimitedScrollBehavior
import com.syveria.android.tv.widget.common.ListAnimator
import com.syveria.android.tv.widget.common.ListModel
import com.syveria.resources.R

import timber.log.Timber

class RecommendationDataHolder(
    val binding: RecommendationParentHolderBinding,
    private val config: HorizontalListConfig
) :
    RecyclerView.ViewHolder(binding.root), DpadViewHolder {

    /**
     * Holds the row that is currently bound, and is null after recycle.
     */
    var item: ListModel? = null
    /**
     * Created once per holder and reused across binds, and replaceList swaps its data.
     */
    val adapter: RecommendationListAdapter = RecommendationListAdapter(config)
    private val animator = ListAnimator(binding.recyclerView, binding.textTitle)
    /**
     * Built once and returned from getSubPositionAlignments on every call, so the outer list
     * aligns on the inner list's view.
     */
    private val alignments = listOf(
        SubPositionAlignment(
            alignmentViewId = binding.recyclerView.id
        )
    )


    init {
        // Added once in init, because adding it in bind would stack extra spacing on each rebind.
        binding.recyclerView.addItemDecoration(
            DpadLinearSpacingDecoration.create(
                itemView.resources.getDimensionPixelOffset(
                    R.dimen.horizontal_item_spacing
                )
            )
        )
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

    override fun getSubPositionAlignments(): List<SubPositionAlignment> = alignments

    fun bind(item: ListModel, mediaDataItemListener: MediaDataItemListener? = null) {
        this.item = item
        binding.textTitle.text = item.title
        // A new wrapper is made on every bind so it captures the listener passed in for this row,
        // and most callbacks simply forward to it.
        adapter.mediaDataItemListener = object : MediaDataItemListener{
            override fun onMediaHighlighted(media: MediaDataModel) {
                mediaDataItemListener?.onMediaHighlighted(media)
            }

            override fun onMovieClick(media: MediaDataModel) {
                mediaDataItemListener?.onMovieClick(media)
            }

            override fun onMoreItemClick(model: ListModel) {
                mediaDataItemListener?.onMoreItemClick(model)
            }

            override fun onKeyPressed(keyEvent: KeyEvent?) {
                mediaDataItemListener?.onKeyPressed(keyEvent)
            }

            override fun onItemScrollToEnd() {
                mediaDataItemListener?.onItemScrollToEnd()
            }

            override fun onItemScrollToStart() {
                // This callback is not forwarded; instead it posts a full refresh of the inner
                // adapter to the view's message queue rather than running it inside the callback.
                binding.recyclerView.post {
                    adapter.notifyDataSetChanged()
                }
            }

            override fun onItemScrollToStartOnFirstItem() {
                // When actionOnHoldKey is false, focus leaves the row; otherwise the outer
                // listener receives onItemScrollToStart.
                if (!config.actionOnHoldKey) {
                    config.focusOutListener?.onFocusOutListener()
                } else {
                    mediaDataItemListener?.onItemScrollToStart()
                }
            }
        }
        // The `as?` cast checks only that data is a List, because element types are erased. When
        // data is not a List, the inner list keeps the previous row's items.
        @Suppress("UNCHECKED_CAST")
        (item.data as? List<MediaDataModel>)?.let {
            adapter.replaceList(it)
        }
        // A second DPAD_LEFT on the first item moves focus out of the row
        var firstItemCell = false
        binding.recyclerView.setOnKeyInterceptListener {
            Timber.v("Holder Key: ${it.keyCode} Holder: ${binding.recyclerView.selectedPosition}")
            // For example, LEFT then LEFT at position 0 fires focusOut, while LEFT, RIGHT, LEFT
            // only arms the flag again. Any other key or position disarms it.
            if (binding.recyclerView.selectedPosition == 0 && it.keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (!firstItemCell) {
                    firstItemCell = true
                } else {
                    config.focusOutListener?.onFocusOutListener()
                    firstItemCell = false
                }
            } else {
                firstItemCell = false
            }
            // Returning false lets every key continue to the list's normal handling, including the
            // one that triggered focusOut.
            return@setOnKeyInterceptListener false
        }
    }



    fun recycle() {
        animator.cancel()
        // Removes the interceptor, and the next bind installs a fresh one with its own
        // firstItemCell flag.
        binding.recyclerView.setOnKeyInterceptListener(null)
        item = null
    }

    private fun applyConfig(config: HorizontalListConfig) {
        // Applied only in init, because config is fixed for the holder's lifetime.
        if (config.reverseLayout) {
            binding.recyclerView.setReverseLayout(true)
        }
        if (config.isScrollSpeedLimited) {
            setupSlowScrollingBehavior()
        }
    }

    private fun setupSlowScrollingBehavior() {
        val behavior = LimitedScrollBehavior()
        behavior.setup(
            recyclerView = binding.recyclerView,
            getMaxDistance = { binding.recyclerView.width / 2 }
        )
    }
}
