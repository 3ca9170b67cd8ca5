/*
 * A mutable data holder with no behaviour; the talk code fills and reads its fields directly. The
 * text fields other than contentTXT start non-null, so on a fresh instance only contentTXT and the
 * four payload references are null.
 */
package com.fenrovio.onlinehelp.bean

import com.fenrovio.onlinehelp.widget.TalkCloudStorageCard
import com.fenrovio.onlinehelp.widget.TalkRichText
import com.fenrovio.onlinehelp.widget.TalkSurvey

/**
 * One row of a device's customer-service chat screen, as the talk lists and the pushed
 * "message"/"screen_say" commands give it. At most one of the payloads (cloudStorageCard,
 * cloudStorage, talkRichText, talkSurvey) is set; a plain text row has only contentTXT.
 */
class Message {
    var msgID: Long = 0
    var questionID: Long = 0
    var uid: Long = 0
    var deviceSN: String? = ""
    var fromName: String? = ""
    var role: Int = 0
    var screen: Int = 0
    var msgType: Int = 0
    var time: String? = ""
    var timeMillis: Long = 0
    var expiryTime: Long = 0
    var contentTXT: String? = null
    var showButton: Int = 0
    var isRead: Boolean = false
    var isBuy: Boolean = false
    var isAsync: Boolean = false
    var isSelected: Boolean = false
    var cloudStorageCard: TalkCloudStorageCard? = null
    var cloudStorage: CloudStorage? = null
    var talkRichText: TalkRichText? = null
    var talkSurvey: TalkSurvey? = null
}
