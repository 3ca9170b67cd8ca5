/*
 * Holds shared mutable settings as companion-object fields: the server host and port, two shared
 * date-time formats, and the current session id.
 */
package com.fenrovio.onlinehelp

import java.text.SimpleDateFormat

class Config {
    companion object {
        var serverHost = "203.0.113.10"
        var serverPort = 8282
        val dateTimeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val zonedDateTimeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ssZ")
        var sessionId = ""
    }
}
