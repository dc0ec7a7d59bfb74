/*
 * Shows a D-pad dialog whose content comes from fragment arguments. The key "type" picks the
 * content, and only CONFIRM fills it with a title, a message and a list of OptionListItem. The
 * adapter reports a clicked row's position through the SharedCallback set on the fragment. That
 * listener is copied into the adapter when the list loads, so it must be set before the view is
 * created.
 */
package com.syveria.android.tv.widget.dialog

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.rubensousa.dpadrecyclerview.spacing.DpadLinearSpacingDecoration
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.tv.databinding.OptionDialogBinding
import com.syveria.android.tv.databinding.OptionListHolderBinding
import com.syveria.resources.R

class OptionDialogFragment : DialogFragment() {

    /**
     * Set in onCreateView; every later use goes through safe calls, so code that runs without a
     * view does nothing.
     */
    private var _binding: OptionDialogBinding? = null
    private var selectionListener: SharedCallback<Int>? = null

    /**
     * Call before the dialog's view is created, because loadConfirmDialog copies the listener into
     * the adapter only once.
     */
    fun setSelectionListener(listener: SharedCallback<Int>) {
        selectionListener = listener
    }

    /**
     * Only whether the dialog_transparent key exists in the shared properties matters; its value
     * is never read.
     */
    override fun getTheme(): Int {
        return if (SharedManager.local.properties.containsKey("dialog_transparent"))
            R.style.Theme_SyveRia_Dialog_Transparent
        else
            R.style.Theme_SyveRia_Dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = OptionDialogBinding.inflate(inflater, container, false)
        return _binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // On API 33 and above the typed getSerializable overload is used, and the untyped one
        // below that. A missing type, or LIST, leaves the dialog empty.
        if (arguments?.containsKey("type") == true) {
            val type = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                arguments?.getSerializable("type", OptionDialogType::class.java)
            else arguments?.getSerializable("type"))
            if (type == OptionDialogType.CONFIRM)
                loadConfirmDialog()
        }
    }

    private fun loadConfirmDialog() {
        // A missing title or message key gives null, which shows as empty text.
        _binding?.textTitle?.text = arguments?.getString("title")
        _binding?.textSubTitle?.text = arguments?.getString("message")
        // If options is missing, data is null and submitList(null) shows an empty list.
        val data = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            arguments?.getParcelableArrayList("options", OptionListItem::class.java)
        else arguments?.getParcelableArrayList<OptionListItem>("options")
        val adapter = OptionListDataAdapter()
        adapter.selectionListener = selectionListener
        adapter.submitList(data)

        _binding?.recyclerView?.addItemDecoration(
            DpadLinearSpacingDecoration.create(
                resources.getDimensionPixelOffset(R.dimen.grid_item_spacing)
            )
        )
        _binding?.recyclerView?.adapter = adapter
        // Focus goes to the list so D-pad navigation starts on the options.
        _binding?.recyclerView?.requestFocus()
    }

    class OptionListDataAdapter : ListAdapter<OptionListItem, OptionListDataAdapter.OptionViewHolder>(
        object :
            DiffUtil.ItemCallback<OptionListItem>() {
            override fun areItemsTheSame(
                oldItem: OptionListItem,
                newItem: OptionListItem
            ): Boolean {
                return oldItem.id == newItem.id
            }

            /**
             * Both checks compare only id, so two items with the same id and different names count
             * as unchanged and are not rebound.
             */
            override fun areContentsTheSame(
                oldItem: OptionListItem,
                newItem: OptionListItem
            ): Boolean {
                return oldItem.id == newItem.id
            }
        }) {

        var selectionListener: SharedCallback<Int>? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
            return OptionViewHolder(
                OptionListHolderBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent, false
                )
            )
        }

        override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
            val item: OptionListItem = getItem(position)
            holder.bindData(item)
            // The listener gets the position captured at bind time, which indexes the submitted
            // options list.
            holder.itemView.setOnClickListener { selectionListener?.onCallback(position) }
        }

        override fun onViewRecycled(holder: OptionViewHolder) {
            super.onViewRecycled(holder)
            holder.recycle()
        }

        // Implements DpadViewHolder so the dpadrecyclerview library can handle its focus.
        class OptionViewHolder(private val binding: OptionListHolderBinding) :
            RecyclerView.ViewHolder(binding.root), DpadViewHolder {

            fun bindData(model: OptionListItem) {
                binding.textTitle.text = model.name
            }

            fun recycle() {

            }

        }
    }

}
