package com.fenrovio.doorbell.fragment

import android.os.Handler
import android.os.Message

import com.fenrovio.doorbell.widget.ProgressDialog as DialogUtils2

// Dismisses the loading dialog once the delayed timeout message arrives
internal class TimeoutHandler : Handler() {
        /**
         * Only message 1 is handled; it is the ten second timeout for a sent property change.
         */
        override fun handleMessage(msg: Message) {
                when (msg.what) {
                        1 -> DialogUtils2.dismissDialog()
                }
        }
}
