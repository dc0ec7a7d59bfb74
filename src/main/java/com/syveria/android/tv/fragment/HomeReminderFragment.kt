/*
 * Lists the reminders held by RemindersManager in time order and cancels one when its row is
 * clicked. loadReminders replaces the reminders field, which the inner adapter reads for its count
 * and rows, and then redraws every row. cancelReminder deletes the reminder, shows a notification,
 * reloads the list and puts focus back on it. Each row finds its channel in
 * SharedManager.channelAll() by comparing the id as text with the reminder's "channel_id" meta
 * value.
 */
package com.syveria.android.tv.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.model.Reminder
import com.syveria.android.sdk.utils.format
import com.syveria.android.tv.databinding.HomeReminderFragmentBinding
import com.syveria.android.tv.databinding.ReminderHolderBinding
import com.syveria.android.tv.utils.RemindersManager
import com.syveria.resources.R
import java.util.Date

/**
 * The reminders set on programmes (home_reminders): choosing one cancels it.
 */
class HomeReminderFragment : BaseFragment() {
    private var binding: HomeReminderFragmentBinding? = null
    private var reminders: List<Reminder> = emptyList()

    override fun hasNavigationBar(): Boolean = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = HomeReminderFragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.recyclerView?.adapter = ReminderAdapter()
        loadReminders()
    }

    override fun fragmentFocusEnter() {
        binding?.recyclerView?.requestFocus()
    }

    private fun loadReminders() {
        // Sorted by ascending time, so the earliest reminder comes first; the field is replaced as
        // a whole, never changed in place.
        reminders = RemindersManager.getReminders().sortedBy { it.time }
        binding?.textSubTitle?.visibility = if (reminders.isEmpty()) View.VISIBLE else View.GONE
        binding?.recyclerView?.adapter?.notifyDataSetChanged()
    }

    private fun cancelReminder(reminder: Reminder) {
        RemindersManager.deleteReminder(requireContext(), reminder)
        parentActivity()?.showNotification(message = getString(R.string.reminder_cancel_message))
        loadReminders()
        // Focus returns to the list after the reload, because the clicked row may no longer exist.
        binding?.recyclerView?.requestFocus()
    }

    private inner class ReminderAdapter : RecyclerView.Adapter<ReminderHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ReminderHolder(ReminderHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: ReminderHolder, position: Int) {
            val reminder = reminders[position]
            // When no channel id matches, channel is null, the subtitle text is set to null and
            // the icon request gets null data.
            val channel = SharedManager.channelAll().firstOrNull { it.id.toString() == reminder.meta["channel_id"] }
            holder.binding.textTitle.text = reminder.meta["title"]
            holder.binding.textSubTitle.text = channel?.localizedName
            // Date reads reminder.time as epoch milliseconds; a reminder for 5 March at 20:30
            // shows as "05 Mar 20:30".
            holder.binding.textTime.text = Date(reminder.time).format("dd MMM HH:mm")
            holder.binding.imageView.load(channel?.channelIcon()) {
                placeholder(R.drawable.ic_channel_placeholder_sm)
                error(R.drawable.ic_channel_placeholder_sm)
            }
            // Each bind replaces the listener, which captures the reminder at this position, so a
            // recycled row cancels the item it now shows.
            holder.itemView.setOnClickListener { cancelReminder(reminder) }
        }

        override fun getItemCount() = reminders.size
    }

    private class ReminderHolder(val binding: ReminderHolderBinding) : RecyclerView.ViewHolder(binding.root), DpadViewHolder
}
