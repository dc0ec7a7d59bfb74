/*
 * Callbacks that receive parsed push messages: ads, channel ads, logout notices and operator
 * commands.
 */
package com.syveria.android.tv.utils

import com.syveria.android.sdk.model.AdDataModel
import com.syveria.android.tv.widget.fp.OperatorCommandMessage

interface BroadcastMessageListener {

    fun adBroadcast(data: AdDataModel?)
    fun channelAdBroadcast(data: AdDataModel)
    fun logout(message: String?)
    fun channelMessage(message: OperatorCommandMessage)

}
