/*
 * Handler bound to the creating thread's looper; it reacts only to what-1 messages, calling the
 * owner's refreshSessionId, which schedules the next one.
 */
package com.fenrovio.onlinehelp.net.dialogue

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message

// 自定义MHandler对象，传入CommunicationUtilBak对象
@SuppressLint("HandlerLeak")
class MHandler(private val owner: CommunicationUtilBak) : Handler() {

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        if (1 == msg.what) {
            owner.refreshSessionId()
        }
    }
}
