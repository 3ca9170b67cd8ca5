/*
 * Queued outgoing item; only body is sent, followed by a newline.
 */
package com.fenrovio.onlinehelp.net.dialogue

class MsgInfo {
    var header: String? = null
    var body: String? = null
}
