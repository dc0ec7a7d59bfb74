/*
 * Renders one header row, for a D-pad RecyclerView, describing an à-la-carte package or a channel.
 * The row content comes only from the constructor arguments, not from the submitted list, and
 * getItemCount fixes the count at one. ViewHolder.bind fills in the title, code, cost, expiry text
 * and trial badge, and onBindViewHolder can also apply a left margin.
 */
package com.syveria.android.tv.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.rubensousa.dpadrecyclerview.layoutmanager.DpadLayoutParams
import com.syveria.android.sdk.model.AlacarteChannel
import com.syveria.android.sdk.model.AlacartePackage
import com.syveria.android.tv.databinding.AccountPackageHeaderHolderBinding
import com.syveria.resources.R
import timber.log.Timber

class ChannelPackageHeaderAdapter(
    private val edgeOff: Int? = null,
    private val packageModel: AlacartePackage? = null,
    private val channel: AlacarteChannel? = null
) :
    ListAdapter<AlacartePackage, ChannelPackageHeaderAdapter.ViewHolder>(
        DIFF_CALLBACK
    ) {

    companion object {

        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<AlacartePackage>() {

            // Items are the same when they are equal, and their contents match when their ids
            // match. This only drives ListAdapter's diffing, since the row ignores the list.
            override fun areItemsTheSame(oldItem: AlacartePackage, newItem: AlacartePackage): Boolean =
                oldItem == newItem

            override fun areContentsTheSame(oldItem: AlacartePackage, newItem: AlacartePackage): Boolean =
                oldItem.id == newItem.id

        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val binding = AccountPackageHeaderHolderBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(packageModel, channel)

        // A given edgeOff becomes the row's left margin, but only when the layout params are
        // DpadLayoutParams; other params are left as they are.
        if (edgeOff != null) {
            Timber.v(holder.itemView.layoutParams.toString())
            val layoutParams = holder.itemView.layoutParams
            if (layoutParams is DpadLayoutParams)
                layoutParams.leftMargin = edgeOff
        }
    }

    /**
     * Always one row, whatever list was submitted, so getItem is never read.
     */
    override fun getItemCount(): Int = 1

    class ViewHolder(private val binding: AccountPackageHeaderHolderBinding) : RecyclerView.ViewHolder(binding.root),
        DpadViewHolder {

        fun bind(packageModel: AlacartePackage?, channel: AlacarteChannel?) {

            if (packageModel != null) {

                binding.textTitle.text = packageModel.name
                binding.textSubTitle.text = packageModel.code
                // The cost fills the item_cost resource with costFloat, and the description puts
                // deactivationDate into the package expiry message.
                binding.textCost.text = binding.root.context.getString(R.string.item_cost, packageModel.costFloat)
                binding.textDescription.text =
                    binding.root.context.getString(R.string.package_expired_message, packageModel.deactivationDate)
                binding.trial.visibility = if (packageModel.trial) View.VISIBLE else View.GONE

            }

            // If both arguments are passed, this block runs second, overwrites the title,
            // subtitle, cost and description, and hides the trial badge. With neither argument,
            // the views keep their inflated contents.
            if (channel != null) {

                binding.trial.visibility = View.GONE
                binding.textTitle.text = channel.channel_name
                binding.textSubTitle.text = channel.callLetter
                binding.textCost.text = binding.root.context.getString(R.string.item_cost, channel.costFloat)
                binding.textDescription.text =
                    binding.root.context.getString(R.string.channel_expired_message, channel.deactivationDate)

            }

        }

    }

}
