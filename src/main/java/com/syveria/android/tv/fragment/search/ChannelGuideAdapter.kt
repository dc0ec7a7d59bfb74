/*
 * Shows a list of programme guide entries as focusable rows. The caller supplies the whole list
 * through replaceList, and a click on a row hands that row's programme back through the callback.
 * Each row shows the programme's title, its icon loaded with Coil, a live badge, its channel's
 * name, a start time and a duration. Rows play focus animations only when animations are enabled
 * in the shared cache at the moment the holder is created.
 */
package com.syveria.android.tv.fragment.search

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ImageRequest
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.model.EpgChannelProgram
import com.syveria.android.sdk.network.omsStorageUrl
import com.syveria.android.sdk.utils.format
import com.syveria.android.sdk.utils.isToday
import com.syveria.android.tv.databinding.ChannelProgramHolderBinding
import com.syveria.android.tv.widget.common.ItemAnimator

class ChannelGuideAdapter(
    private val callback: SharedCallback<EpgChannelProgram>,
) : RecyclerView.Adapter<ChannelGuideAdapter.ChannelGuideAdapterHolder>() {

    /**
     * Replaced as a whole by replaceList; the adapter never edits it in place.
     */
    private var list: List<EpgChannelProgram> = emptyList()

    fun replaceList(newList: List<EpgChannelProgram>) {
        this.list = newList
        // No item diff is computed, so every visible row is bound again.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelGuideAdapterHolder {
        val binding = ChannelProgramHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ChannelGuideAdapterHolder(binding)
    }

    override fun onBindViewHolder(holder: ChannelGuideAdapterHolder, position: Int) {
        holder.bind(list[position])
        holder.itemView.setOnClickListener {
            // Reads the list when the click happens rather than keeping the bound model.
            callback.onCallback(list[position])
        }
    }

    override fun onViewRecycled(holder: ChannelGuideAdapterHolder) {
        super.onViewRecycled(holder)
        holder.recycle()
    }

    override fun getItemCount(): Int = list.size

    class ChannelGuideAdapterHolder(
        private val binding: ChannelProgramHolderBinding
    ) : RecyclerView.ViewHolder(binding.root), DpadViewHolder {

        /**
         * Stays null when animations are disabled, which turns the focus callbacks and recycle()
         * into no-ops.
         */
        private var animator: ItemAnimator? = null

        init {
            if (SharedManager.cache.animationEnable) {
                animator = ItemAnimator(binding.root)
                binding.root.setOnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) {
                        animator?.startFocusGainAnimation()
                    } else {
                        animator?.startFocusLossAnimation()
                    }
                }
            }
        }

        fun bind(model: EpgChannelProgram) {
            binding.textView.text = model.title
            // Null when the programme has no icon; otherwise the icon value is turned into a URL
            // by omsStorageUrl.
            val imageUrl = model.icon?.omsStorageUrl()
            val imageView: ImageView = binding.imageView
            Coil.imageLoader(imageView.context).enqueue(
                ImageRequest.Builder(imageView.context).data(imageUrl).target(imageView).build()
            )
            binding.live.isVisible = model.isCurrentProgramme()
            // Looks up the channel whose id matches channelId; if none matches, the text is set to
            // null.
            binding.subTitle.text =
                SharedManager.channelAll().firstOrNull { it.id == model.channelId }?.localizedName
            // Programmes that end today show the preformatted start time, and others show the day
            // and month before the time, so that programmes on other days can be told apart.
            if (model.programmeStopAt.isToday()) {
                binding.dateText.text = model.startTimeFormat
            } else {
                binding.dateText.text = model.programmeStartAt.format("dd MMM, HH:mm ")
            }
            binding.durationText.text = "~ ${model.durationDifferenceMinute()} min"
        }

        fun recycle() {
            // Stops any running focus animation so it does not carry over to the next item bound
            // to this view.
            animator?.cancel()
        }

        override fun onViewHolderSelected() {}

        override fun onViewHolderDeselected() {}

    }

}
