/*
 * Shows cast members as rows with name, department and profile image, and forwards clicks to the
 * constructor callback. Images load through Coil from a URL built with videoStorageUrl.
 * replaceList swaps the whole list and then redraws every row. Each holder animates on focus
 * change while SharedManager.cache.animationEnable is true and cancels its animation when
 * recycled.
 */
package com.syveria.android.tv.adapter.holder.shared

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.model.MediaCastModel
import com.syveria.android.sdk.network.videoStorageUrl
import com.syveria.android.tv.databinding.MovieCastHolderBinding
import com.syveria.android.tv.widget.common.ItemAnimator

class CastListAdapter(private val callback: SharedCallback<MediaCastModel>) :
    RecyclerView.Adapter<CastListAdapter.CastItemHolder>() {

    private var list = listOf<MediaCastModel>()

    fun replaceList(newList: List<MediaCastModel>) {
        this.list = newList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CastItemHolder {
        val binding = MovieCastHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CastItemHolder(binding)
    }

    override fun onBindViewHolder(holder: CastItemHolder, position: Int) {
        holder.bind(list[position])
        // Replaced on each bind, so a reused view clicks through to its newest item.
        holder.itemView.setOnClickListener { callback.onCallback(list[position]) }
    }

    override fun onViewRecycled(holder: CastItemHolder) {
        super.onViewRecycled(holder)
        holder.recycle()
    }

    override fun getItemCount(): Int = list.size


    class CastItemHolder(private val binding: MovieCastHolderBinding) :
        RecyclerView.ViewHolder(binding.root), DpadViewHolder {

        private val animator = ItemAnimator(binding.root)

        init {
            // Installed once per holder rather than per bind, because it uses only the animator
            // and the global flag, never the bound item.
            binding.root.setOnFocusChangeListener { _, hasFocus ->
                if (!SharedManager.cache.animationEnable) return@setOnFocusChangeListener

                if (hasFocus) animator.startFocusGainAnimation()
                else animator.startFocusLossAnimation()
            }
        }

        fun bind(model: MediaCastModel) {
            binding.textView.text = model.name
            binding.textSubTitle.text = model.department

            // A null profilePath gives a null URL through the safe call, so there is nothing to
            // fetch for that row.
            binding.imageView.load(model.profilePath?.videoStorageUrl())
        }

        /**
         * Cancels any running focus animation, so a reused view does not carry one into its next
         * item.
         */
        fun recycle() {
            animator.cancel()
        }

        override fun onViewHolderSelected() {}

        override fun onViewHolderDeselected() {}
    }

}
