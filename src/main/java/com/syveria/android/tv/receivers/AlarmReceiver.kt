/*
 * Forwards a fired alarm to in-process listeners by copying each extra whose key starts with "_"
 * into a new "LocalBroadcast" intent, then sending it through LocalBroadcastManager.
 */
package com.syveria.android.tv.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import timber.log.Timber

class AlarmReceiver: BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {

        Timber.v("AlarmReceiver: ${intent.action}")

        // Only extras prefixed with "_" are forwarded to the local broadcast
        val localIntent = Intent("LocalBroadcast")
        intent.extras?.keySet()?.filter { it.startsWith("_") }?.forEach {
            // Values are read as strings, so a "_" extra stored as another type is forwarded as
            // null.
            localIntent.putExtra(it, intent.extras?.getString(it))
        }

        LocalBroadcastManager.getInstance(context).sendBroadcast(localIntent)
    }

}
