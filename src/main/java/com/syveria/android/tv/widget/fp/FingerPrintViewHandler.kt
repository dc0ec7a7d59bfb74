/*
 * Passes messages to a FingerPrintView that it holds only weakly, so a queued message never keeps
 * the view alive, and messages arriving after the view is collected are dropped. Each message
 * carries an OperatorCommandMessage in its data under "msg". The message's what code chooses which
 * view method receives it, and any other code is ignored.
 */
package com.syveria.android.tv.widget.fp

import android.os.Build
import android.os.Handler
import android.os.Message
import java.lang.ref.WeakReference

internal class FingerPrintViewHandler(fingerprintView: FingerPrintView) : Handler() {

    private var weakReference: WeakReference<FingerPrintView> = WeakReference(fingerprintView)

    override fun handleMessage(message: Message) {
        val viewTest = weakReference.get()
        if (viewTest == null) {
            return
        }
        val messageObject = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            message.data.getParcelable("msg", OperatorCommandMessage::class.java)
        else message.data.getParcelable<OperatorCommandMessage>("msg")
        when (message.what) {
            1001, 2001 -> viewTest.showOperatorMessage(false, messageObject)
            1000, 2000 -> viewTest.startFingerPrintOffDuration(messageObject)
        }
    }
}
