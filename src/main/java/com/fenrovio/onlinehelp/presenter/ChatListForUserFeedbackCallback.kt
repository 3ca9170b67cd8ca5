/*
 * Turns a page of chat rows from the server into unread Talks, stores each through the presenter's
 * DbController, then reloads talks from the database and passes them to the presenter's callback.
 * presenter and lastChatId are lateinit, so both must be set before onResult runs. A lastChatId of
 * 0 reloads the whole chat list. Any other value loads only talks newer than it, using type 2 in
 * feedback mode (talkType 2) and 0 otherwise. A non-empty page starts presenter.syncTalks, an
 * empty page ends the chain, and a null result does nothing.
 */
package com.fenrovio.onlinehelp.presenter

import com.fenrovio.doorbell.DoorbellApplication
import com.fenrovio.onlinehelp.Config
import com.fenrovio.onlinehelp.bean.Talk
import com.fenrovio.onlinehelp.net.RequestCallBack
import java.util.Date
import java.util.TimeZone
import kotlin.jvm.internal.Ref
import org.json.JSONArray

class ChatListForUserFeedbackCallback: RequestCallBack {

    lateinit var presenter: DialoguePresenter
    lateinit var lastChatId: Ref.IntRef

    override fun onResult(resultCode: Int, result: Any?) {
        if (result != null) {
            val array = result as JSONArray
            val length = array.length()

            for (i in 0 until length) {
                val `object` = array.getJSONObject(i)
                val talk = Talk()
                talk.user = DoorbellApplication.loginUsername
                talk.from = `object`.getString("from")
                talk.questionId = `object`.getInt("question_id")
                val string = `object`.getString("ctime")
                // The current time is the fallback when ctime can't be parsed, since the parse
                // exception is swallowed.
                var time = Config.dateTimeFormat.format(Date())
                try {
                    Config.mSimpleDateFormatForRec.timeZone = TimeZone.getTimeZone("UTC")
                    val nowTime = Config.mSimpleDateFormatForRec.parse(string)
                    time = Config.dateTimeFormat.format(nowTime)
                } catch (e: java.lang.Exception) {
                }
                talk.ctime = time
                talk.chatID = `object`.getInt("id")
                talk.setIsRead(false)
                if (`object`.has("role")) {
                    talk.role = `object`.getInt("role")
                }
                if (`object`.has("content")) {
                    talk.content = `object`.getJSONObject("content").getString("txt")
                    // Only rows that carry content are marked as msgType 2; other rows keep
                    // whatever msgType a new Talk starts with.
                    talk.msgType = 2
                }
                presenter.dbController.insert(talk)
            }

            val list: List<Talk>? = if (lastChatId.element == 0) {
                if (presenter.talkType == 2) {
                    presenter.getChatList(2)
                } else {
                    presenter.getChatList(0)
                }
            } else {
                if (presenter.talkType == 2) {
                    presenter.getNewestTalks(2, lastChatId.element)
                } else {
                    presenter.getNewestTalks(0, lastChatId.element)
                }
            }
            presenter.callback.onTalksFetched(list)
            if (array.length() > 0) {
                presenter.syncTalks()
            }
        }
    }
}
