/*
 * ListAdapter that binds each payment partner to a GridItemViewHolder. List changes are diffed by
 * partner id, and an item counts as unchanged while its logo stays the same. When RecyclerView
 * recycles a holder, the holder's recycle method is called.
 */
package com.syveria.android.tv.fragment.payment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.syveria.android.sdk.model.PaymentPartner
import com.syveria.android.tv.databinding.ListImageHolderBinding

/**
 * The logos of the payment partners shown beside the payment QR code.
 */
class PaymentCollectionAdapter : ListAdapter<PaymentPartner, GridItemViewHolder>(
    object : DiffUtil.ItemCallback<PaymentPartner>() {
        override fun areItemsTheSame(oldItem: PaymentPartner, newItem: PaymentPartner) = oldItem.id == newItem.id
        /**
         * Only the logo is compared, so a change in any other field of a partner with the same id
         * does not rebind its cell.
         */
        override fun areContentsTheSame(oldItem: PaymentPartner, newItem: PaymentPartner) = oldItem.logo == newItem.logo
    }
) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        GridItemViewHolder(ListImageHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: GridItemViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onViewRecycled(holder: GridItemViewHolder) {
        holder.recycle()
    }
}
