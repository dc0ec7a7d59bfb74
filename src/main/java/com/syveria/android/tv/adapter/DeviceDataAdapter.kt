/*
 * Shows LinkDevice items in a D-pad list with ListAdapter diffing. Each row shows a title and a
 * "model - platform" subtitle, and a click hands that row's device to the callback.
 */
package com.syveria.android.tv.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.model.LinkDevice
import com.syveria.android.tv.databinding.LinkDeviceHolderBinding

/**
 * The account's linked devices; a click hands the device to the callback.
 */
class DeviceDataAdapter(
    private val callback: SharedCallback<LinkDevice>
) : ListAdapter<LinkDevice, DeviceDataAdapter.DeviceHolder>(
    object : DiffUtil.ItemCallback<LinkDevice>() {
        /**
         * Identity is the id, so a device whose name changes is updated in place instead of being
         * removed and inserted again.
         */
        override fun areItemsTheSame(oldItem: LinkDevice, newItem: LinkDevice) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: LinkDevice, newItem: LinkDevice) = oldItem == newItem
    }
) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = DeviceHolder(
        LinkDeviceHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun onBindViewHolder(holder: DeviceHolder, position: Int) {
        val device = getItem(position)
        // Falls back to model when deviceName is null.
        holder.binding.textTitle.text = device.deviceName ?: device.model
        // Null parts are dropped before joining: model "X1" with a null platform gives "X1", and
        // both null give an empty string.
        holder.binding.textSubTitle.text = listOfNotNull(device.model, device.platform).joinToString(" - ")
        // The listener is set again on each bind, so it always captures the device now in this
        // row.
        holder.itemView.setOnClickListener { callback.onCallback(device) }
    }

    class DeviceHolder(val binding: LinkDeviceHolderBinding) :
        RecyclerView.ViewHolder(binding.root), DpadViewHolder
}
