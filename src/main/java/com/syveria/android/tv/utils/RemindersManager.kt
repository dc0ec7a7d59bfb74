/*
 * Schedules, stores and restores reminders. Reminders are persisted as a Gson JSON list under
 * StoreKey.REMINDERS. Each one is armed as an AlarmManager alarm clock whose PendingIntent targets
 * AlarmReceiver, with the reminder's id as the request code. getReminderId allocates ids by type
 * range, saveReminder and deleteReminder keep the stored list in step, and resetReminders re-arms
 * every future reminder.
 */
package com.syveria.android.tv.utils

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.syveria.android.sdk.model.Reminder
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.tv.receivers.AlarmReceiver

import java.util.Calendar
import java.util.Date
import java.util.Locale

import timber.log.Timber

object RemindersManager {

    private const val REMINDER_NOTIFICATION_REQUEST_CODE = 123

    fun startReminder(context: Context?, reminderTime: Date, bundle: Bundle, reminderId: Int = REMINDER_NOTIFICATION_REQUEST_CODE) {
        val manager = context?.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val alarmIntent = Intent(context.applicationContext, AlarmReceiver::class.java)
        // Bundle values are copied as strings, so only string extras survive; AlarmReceiver later
        // forwards those whose keys start with "_".
        bundle.keySet().forEach { alarmIntent.putExtra(it, bundle.getString(it)) }
        // The action, component and request code decide which PendingIntent matches, and extras do
        // not, so stopReminder can rebuild a match without them.
        alarmIntent.action = AlarmReceiver::class.java.name
        // reminderId is the request code, which keeps each reminder's alarm separate. An existing
        // matching PendingIntent has its extras replaced with the current ones.
        val pendingIntent = PendingIntent.getBroadcast(context.applicationContext, reminderId, alarmIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        val calendar = Calendar.getInstance(Locale.ENGLISH)
        calendar.time = reminderTime
        // setAlarmClock schedules an exact alarm; the same PendingIntent is also passed as the
        // alarm info's show intent.
        manager.setAlarmClock(AlarmManager.AlarmClockInfo(calendar.timeInMillis, pendingIntent), pendingIntent)
    }

    fun stopReminder(context: Context, reminderId: Int = REMINDER_NOTIFICATION_REQUEST_CODE) {
        val manager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // This must use the same action, receiver and request code as startReminder, or cancel
        // finds no matching alarm.
        val pendingIntent = PendingIntent.getBroadcast(context, reminderId, Intent(context, AlarmReceiver::class.java).setAction(AlarmReceiver::class.java.name), PendingIntent.FLAG_IMMUTABLE)
        manager.cancel(pendingIntent)
    }

    /**
     * Each type owns an id range. With program reminders 20000001 and 20000003 stored, the next id
     * is 20000004.
     */
    fun getReminderId(type: String): Int {
        // When a range holds no stored ids, the first id is its base plus one, for example
        // 10000001 for a soccer reminder; any other type uses 90000001..99999999.
        return when(type) {
            "SOCCER_REMINDER" -> (getReminders().filter{ it.id in 10000001..19999999 }.maxOfOrNull { it.id } ?: 10000000) + 1
            "PROGRAM_REMINDER" -> (getReminders().filter{ it.id in 20000001..29999999 }.maxOfOrNull { it.id } ?: 20000000) + 1
            else -> (getReminders().filter{ it.id in 90000001..99999999 }.maxOfOrNull { it.id } ?: 90000000) + 1
        }
    }

    fun saveReminder(reminder: Reminder) {
        val reminders = if(StoreKey.REMINDERS.asString().isNotEmpty()) {
            Gson().fromJson<List<Reminder>>(StoreKey.REMINDERS.asString(), object : TypeToken<List<Reminder>>() {}.type)
        } else ArrayList<Reminder>()
        // An existing id is replaced in place, keeping list order, while a new id is appended;
        // either way the whole list is rewritten.
        if(reminders.any{ it.id == reminder.id }) {
            val newList = reminders.toMutableList()
            val index = reminders.indexOfFirst{ it.id == reminder.id }
            newList[index] = reminder
            StoreKey.REMINDERS.putString(Gson().toJson(newList))
        } else {
            val newList = reminders.toMutableList()
            newList.add(reminder)
            StoreKey.REMINDERS.putString(Gson().toJson(newList))
        }
    }

    fun getReminders(): List<Reminder> {
        Timber.v("Reminders ==> ${StoreKey.REMINDERS.asString()}")
        return if(StoreKey.REMINDERS.asString().isNotEmpty()) {
            Gson().fromJson<List<Reminder>>(StoreKey.REMINDERS.asString(), object : TypeToken<List<Reminder>>() {}.type)
        } else {
            listOf()
        }
    }

    fun hasReminder(type: String, id: String): Boolean {
        // Matches on the meta "type" and "id" entries, not on the numeric alarm id.
        return getReminders().any{ it.meta["type"] == type && it.meta["id"] == id }
    }

    fun deleteReminder(context: Context, reminder: Reminder) {
        // The alarm is cancelled before the record is removed.
        stopReminder(context, reminder.id)
        val newList = getReminders().filter{ it.id != reminder.id }
        StoreKey.REMINDERS.putString(Gson().toJson(newList))
    }

    fun resetReminders(context: Context) {
        val time = Date().time
        // Only reminders later than now are kept; past ones are neither rescheduled nor stored
        // again.
        val reminders = getReminders().filter{ it.time > time }
        reminders.forEach{ reminder ->
            stopReminder(context, reminder.id)
            // Any id outside the program range is treated as a soccer reminder, including ids in
            // 90000001..99999999.
            val type = if(reminder.id in 20000001..29999999) "PROGRAM_REMINDER" else "SOCCER_REMINDER"
            // AlarmReceiver forwards the "_" keys, so these rebuilt extras reach local listeners.
            startReminder(context, Date(reminder.time), Bundle().apply {
                putString("_type", type)
                putString("_id", reminder.meta["id"] as String?)
                putString("_channel_id", reminder.meta["channel_id"] as String?)
                putString("_icon", reminder.meta["icon"] as String?)
                putString("_title", reminder.meta["title"] as String?)
                putString("_message", reminder.meta["message"] as String?)
            }, reminder.id)
        }
        StoreKey.REMINDERS.putString(Gson().toJson(reminders))
    }

}
