/*
 * Runs one help conversation about a question. It sends say, join and read commands through
 * AddCMDUtil, asks RequestManager to fetch and delete chats, keeps talks in a DbController and
 * reports results to a DialoguePresenterCallback. An outgoing talk waits in pendingTalks until
 * MyBroadcastReceiver gets the matching say reply; that reply gives the oldest waiting talk its
 * server chat id and stores it. syncTalks fetches pages of chats after the newest known chat id,
 * stores them, reloads from the database and repeats until a page comes back empty. talkType
 * selects service, develop or feedback mode, and feedback mode looks talks up under question id 0.
 * The receiver registered in init stays registered until unregisterReceiver is called.
 */
package com.fenrovio.onlinehelp.presenter

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.fenrovio.doorbell.DoorbellApplication
import com.fenrovio.doorbell.sth.CommentUtils
import com.fenrovio.doorbell.sth.LogUtil
import com.fenrovio.onlinehelp.Config
import com.fenrovio.onlinehelp.bean.Question
import com.fenrovio.onlinehelp.bean.Talk
import com.fenrovio.onlinehelp.dao.DbController
import com.fenrovio.onlinehelp.net.RequestCallBack
import com.fenrovio.onlinehelp.net.RequestManager
import com.fenrovio.onlinehelp.net.dialogue.AddCMDUtil
import com.fenrovio.onlinehelp.net.dialogue.CommunicationUtil
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.LinkedBlockingQueue
import kotlin.jvm.internal.Ref
import org.json.JSONArray
import org.json.JSONObject

class DialoguePresenter(
    question: Question,
    val context: Context,
    val callback: DialoguePresenterCallback
) {

    companion object

    lateinit var question: Question

    /**
     * Mode of the conversation: 1 sends as develop, 2 as feedback, and any other value as service.
     * sendMessage copies it into msgType, and several lookups switch to question id 0 when it is
     * 2.
     */
    var talkType = 0//消息类型

    lateinit var broadcastReceiver: MyBroadcastReceiver

    lateinit var dbController: DbController

    /**
     * Sent talks waiting for their server say reply, oldest first. Each say reply polls exactly
     * one of them, so replies pair with sends by their order.
     */
    val pendingTalks = LinkedBlockingQueue<Talk>()

    /** Highest chat id of the last synced page, read once by the next syncTalks call. */
    private var nextSyncChatId = 0

    /**
     * Handles no messages of its own. It only runs the delayed group rejoin posted by the
     * receiver, on the looper of the thread that built the presenter.
     */
    @SuppressLint("HandlerLeak")
    val handler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
        }
    }

    init {
        this.question = question
        registerReceiver()
        dbController = DbController(context)
    }

    /**
     * Sends the text to the server and shows it locally at once. The talk is stored in the
     * database only when a successful say reply with content arrives and supplies the chat id.
     */
    fun sendMessage(msgContent: String) {

        val talk = Talk()
        talk.msgType = talkType
        var addMsgType:String? = null
        when (talkType) {
            1 -> {
                addMsgType = "develop"
            }
            2 -> {
                addMsgType = "feedback"
            }
            else -> {
                addMsgType = "service"
            }
        }

        // One Date feeds both the UTC time sent to the server and the local ctime, so the two
        // describe the same moment. The UTC zone is set right before use because every caller in
        // these files sets the zone on this same shared formatter before using it.
        val date = Date()
        Config.mSimpleDateFormatForRec.timeZone = TimeZone.getTimeZone("UTC")
        val now = Config.mSimpleDateFormatForRec.format(date)
        AddCMDUtil.getInstance().sendSay(CommunicationUtil.getInstance(context),
            DoorbellApplication.mCurrentAPKVersionName, addMsgType, question.questionId, msgContent, now)

        talk.user = DoorbellApplication.loginUsername
        talk.from = DoorbellApplication.loginUsername
        talk.content = msgContent
        talk.questionId = question.questionId
        // ctime is kept in the local display format for now; the say reply later replaces it with
        // the server's time.
        talk.ctime = Config.dateTimeFormat.format(date)
        pendingTalks.put(talk)

        callback.onMessageSent(talk)

    }

    fun onMessage(msgContent: String) {

    }

    /**
     * Listens for server replies and pushes (action_receive_data) and for the return-to-foreground
     * signal (TO_GET_TALK_NEW). It is called once from init.
     */
    fun registerReceiver() {
        broadcastReceiver = MyBroadcastReceiver()
        val filter = IntentFilter()
        filter.addAction("action_receive_data")
        filter.addAction("TO_GET_TALK_NEW")
        // The receiver is registered as not exported on every API level (ContextCompat below 33),
        // so only broadcasts from inside the app reach it.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            ContextCompat.registerReceiver(context, broadcastReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
        }
    }

    /**
     * Pairs with the registration done in init. The owner must call it when the conversation ends,
     * because the inner receiver holds this presenter and its context.
     */
    fun unregisterReceiver() {
        if (broadcastReceiver != null) {
            context.unregisterReceiver(broadcastReceiver)
        }
    }

    /**
     * 发送打开某条消息会话
     *
     */
    fun sendAddCmd() {
        // The join type is 1 in feedback mode and 0 in every other mode, the same mapping the
        // receiver uses when it rejoins.
        var type = 0
        if (talkType == 2) {
            type = 1
        }
            AddCMDUtil.getInstance().sendJoinGroup(
                CommunicationUtil.getInstance(context),
                question.questionId,
                type, DoorbellApplication.brandName,
                CommentUtils.getAppVersion(context))

    }


    /**
     * 标记某条消息为已读
     */
    fun markTalkRead(talk: Talk) {
        dbController.updateChatHasRead(talk)
    }

    /**
     * 根据询问表id及消息chatid标识数据库中的消息为已读，并发送已读回执
     *
     * @param mAllUnReadChat
     */
    fun markTalksRead(mAllUnReadChat: List<Int?>) {
        // Only rows of this question whose chat ids are in the given list come back. Each is
        // flagged read in the database, then one receipt covering all of them is sent. Nothing is
        // sent when no row matches.
        val list: List<Talk>? =
            dbController.getChatListForUnread(mAllUnReadChat, question.questionId)
        if (list != null && list.size > 0) {
            var i = 0
            val size = list.size
            while (i < size) {
                val talk: Talk = list.get(i)
                talk.setIsRead(true)
                dbController.updateChatHasRead(talk)
                i++
            }

            sendReadReceipt(list)
        }
    }

    fun deleteTalk2(talk: Talk) {
        // A non-null result counts as success: the local row is removed and the talk is reported.
        // A null result reports null so the view can tell that the delete failed.
        val requestCallBack = RequestCallBack { resultCode, result ->
            if (result != null) {

                dbController.deleteTalk(talk)

                callback.onTalkRecalled(talk)

            } else {
                callback.onTalkRecalled(null)
            }
        }

        RequestManager.getInstance().deleteChatForQuestion(context, question.questionId.toString(), talk.chatID.toString(), requestCallBack)

    }



    fun deleteSelected(list: List<Talk>?) {
        // Selected chat ids are joined with commas into one request; for example, selected talks
        // 12 and 15 give "12,15". The list passed in must not be null.
        val needDeletelist = ArrayList<Talk>()
        val stringBuilder = StringBuilder()
        var needAppend = false
        for (talk in list!!) {
            if (talk.isSelected) {
                if (needAppend) {
                    stringBuilder.append(",")
                }
                needAppend = true
                stringBuilder.append(talk.chatID.toString())
                needDeletelist.add(talk)
            }
        }
        // On success only the selected talks are removed from the database, but the callback
        // receives the whole list passed in. On a null result it receives null.
        val requestCallBack = RequestCallBack { resultCode, result ->
            if (result != null) {

                for (talk in needDeletelist) {
                    dbController.deleteTalk(talk)
                }

                callback.onTalksDeleted(list)

            } else {
                callback.onTalksDeleted(null)
            }
        }

        RequestManager.getInstance().deleteChatForQuestion(context, question.questionId.toString(), stringBuilder.toString(), requestCallBack)
    }

    /**
     * 发送已读回执
     */
    fun sendReadReceipt(mAllUnReadChat: List<Talk>) {
        // Chat ids are copied in list order into one array, so a single read command covers every
        // talk.
        val mIntArray = IntArray(mAllUnReadChat.size)
        for (i in mAllUnReadChat.indices) {
            mIntArray[i] = mAllUnReadChat.get(i).getChatID()
        }
        AddCMDUtil.getInstance().sendReadMsg(
            CommunicationUtil.getInstance(
                context),
            question.questionId,
            mIntArray
        )
    }

    /**
     * In feedback mode the lookup uses question id 0, the id the receiver gives feedback talks,
     * instead of this question's id. getTalks and getNewestTalks follow the same rule.
     */
    fun getChatList(type: Int): List<Talk>? {

        if (talkType == 2) {
            return dbController.searchByQuestionIDAndType(0, type)
        }
        return dbController.searchByQuestionIDAndType(question.questionId, type)
    }

    fun getTalks(type:Int, currentChatId: Int):List<Talk>? {
        if (talkType == 2) {
            return dbController.getTalkInfos(0, currentChatId, type)
        }
        return dbController.getTalkInfos(question.questionId, currentChatId, type)
    }

    fun getNewestTalks(type: Int, maxChatId: Int): List<Talk>? {
        if (talkType == 2) {
            return dbController.getTheNewestTalkInfo(0, maxChatId, type)
        }
            return dbController.getTheNewestTalkInfo(question.questionId, maxChatId, type)
    }

    fun syncTalks() {
        // The fetch starts after the newest chat stored for this question, or after nextSyncChatId
        // if that is higher. A start of 0 also makes the reload below read the full chat list.
        val talk = dbController.getTheLatestTalkInfo(question.questionId)
        var lastChatId = Ref.IntRef()
        lastChatId.element = 0

        if (talk != null) {
            lastChatId.element = talk.chatID
        }
        // Example: the newest stored chat is 40, and the previous page held ids 41 to 45, all
        // skipped feedback rows. nextSyncChatId is then 45, so this query starts at 45 instead of
        // asking for 41 to 45 again. It is reset to 0 so that only this call uses it.
        if (nextSyncChatId > lastChatId.element) {
            lastChatId.element = nextSyncChatId
        }
        nextSyncChatId = 0

        val requestCallBack = RequestCallBack { resultCode, result ->
            if (result != null) {
                val array = result as JSONArray
                val length = array.length()
                // Tracks the highest id on this page, including rows that end up not stored.
                var pageMaxChatId = lastChatId.element
                for (i in 0 until length) {

                    val `object` = array.getJSONObject(i)
                    val talk = Talk()
                    talk.user = DoorbellApplication.loginUsername
                    talk.from = (`object`.getString("from"))
                    talk.questionId = (`object`.getInt("question_id"))
                    val string = `object`.getString("ctime")
                    // The current time is the fallback when ctime can't be parsed; every ctime
                    // parse in the receiver uses the same fallback.
                    var time = Config.dateTimeFormat.format(Date())
                    try {
                        Config.mSimpleDateFormatForRec.timeZone = TimeZone.getTimeZone("UTC")
                        val nowTime = Config.mSimpleDateFormatForRec.parse(string)
                        time = Config.dateTimeFormat.format(nowTime)
                    } catch (e: Exception) {
                    }

                    talk.ctime = (time)
                    talk.chatID = (`object`.getInt("id"))
                    if (talk.chatID > pageMaxChatId) pageMaxChatId = talk.chatID
                    talk.setIsRead(false)
                    if (`object`.has("role")) {
                        talk.role = (`object`.getInt("role"))
                    }
                    // Exactly one of service, develop or feedback sets content and msgType (0, 1
                    // or 2). A row with none of them keeps no content and the msgType a new Talk
                    // starts with.
                    if (`object`.has("service")) {
                        val serviceJson = `object`.getJSONObject("service")
                        val content = serviceJson.getJSONObject("content")
                        if (content != null) {
                            talk.content = ((content.getString("txt")))

                            if (`object`.has("msg_type")) {
                                talk.reserveA =
                                    (`object`.getInt("msg_type"))
                            }
                            // reserveA holds msg_type and reserveB holds extra content. When both
                            // rich_text and cloud_storage_card are present, the card is written
                            // last and replaces the rich text.
                            if (content.has("rich_text")) {
                                val rich_text = content.getString("rich_text")
                                if (!TextUtils.isEmpty(rich_text)) {
                                    talk.reserveB = (rich_text)
                                }
                            }
                            if (content.has("cloud_storage_card")) {
                                val cloud_storage_card =
                                    content.getString("cloud_storage_card")
                                if (cloud_storage_card != null &&
                                    !TextUtils.isEmpty(cloud_storage_card)) {
                                    talk.reserveB = (cloud_storage_card)
                                }
                            }
                        }
                        talk.msgType = (0)
                    } else if (`object`.has("develop")) {
                        talk.content = ((`object`.getJSONObject(
                            "develop").getJSONObject(
                            "content").getString(
                            "txt")))
                        talk.msgType = (1)
                    } else if (`object`.has("feedback")) {
                        talk.content = ((`object`.getJSONObject(
                            "feedback").getJSONObject(
                            "content").getString(
                            "txt")))
                        talk.msgType = (2)
                    }
                    // Feedback rows with role 0 are not stored, matching the rows the receiver
                    // keeps from onMessageReceived, but they still count toward pageMaxChatId.
                    if ((talk.msgType != 2
                                || talk.role != 0)
                    ) {
                        dbController.insert(talk)
                    }
                }

                // This reload always asks for type 0 talks, whatever talkType is. With a start id
                // of 0 it returns the whole list; otherwise it returns only talks newer than the
                // start id.
                val list: List<Talk>? = if (lastChatId.element == 0) {
                    getChatList(0)
                } else {
                    getNewestTalks(0, lastChatId.element)
                }

                callback.onTalksFetched(list)
                // The next page starts from the highest chat id seen on this page, so a page made
                // up only of skipped feedback rows still moves the range forward.
                if (array.length() > 0) {
                    nextSyncChatId = pageMaxChatId
                    syncTalks()
                }
            }
        }

        // The callback above handles this page and calls syncTalks again while pages keep coming
        // back non-empty, so the chain ends on the first empty page or null result.
        RequestManager.getInstance().queryChatForQuestion(context, question.questionId, lastChatId.element, requestCallBack)

    }


    /**
     * These methods deliver results to the view. onTalksDeleted and onTalkRecalled receive null
     * when the server request fails, and onTalksFetched gets the list reloaded from the database.
     */
    interface DialoguePresenterCallback {
        fun onMessageSent(talk:Talk)
        fun onMessageReceived(talk:Talk)
        fun onTalksDeleted(talks: List<Talk>?)
        fun onTalksFetched(talks: List<Talk>?)
        fun onTalkRecalled(talk: Talk?)
    }

    inner class MyBroadcastReceiver : BroadcastReceiver() {
        /**
         * Each action_receive_data broadcast carries JSON in extra_data, and its cmd picks the
         * branch. Say replies complete pending sends, message pushes go to the view, repeal
         * reports a recalled chat, and login replies change nothing here.
         */
        override fun onReceive(c: Context?, intent: Intent?) {

            if ("action_receive_data" == intent!!.action) {
                // 收到的消息
                try {
                    val extraData = intent.getStringExtra("extra_data")
                    val jsonObject = JSONObject(extraData)
                    if (jsonObject.getString("cmd") == "login") {
                        jsonObject.getInt("resultCode")
                    } else if (jsonObject.getString("cmd") == "say") {
                        // The talk is taken before resultCode is checked, so a failed reply still
                        // consumes one pending talk. poll returns null when no talk is waiting.
                        val talk = pendingTalks.poll()
                        if (jsonObject.getInt("resultCode") == 0) {
                            if (jsonObject.has("content")) {

                                val contentJson = jsonObject.getJSONObject("content")
                                val chatId = contentJson.getInt("chat_id")
                                var newCtime = ""
                                val ctime = jsonObject.getString("ctime")
                                var time = Config.dateTimeFormat.format(Date())
                                try {
                                    Config.mSimpleDateFormatForRec.timeZone = TimeZone.getTimeZone("UTC")
                                    val convertCtime = Config.mSimpleDateFormatForRec.parse(ctime)
                                    time = Config.dateTimeFormat.format(convertCtime)
                                } catch (e: Exception) {

                                }

                                newCtime = time

                                // Reply to our own send: the oldest pending talk takes the server
                                // chat id and time and is stored already marked read. A failed
                                // reply or one without content still takes its talk off the queue.
                                if (talk != null) {
                                    talk.setChatID(chatId)
                                    talk.setIsRead(true)
                                    talk.setCtime(newCtime)
                                    talk.setRole(DoorbellApplication.loginRole)
                                    // In feedback mode the stored talk gets question id 0, so the
                                    // feedback-mode lookups, which search under 0, find it.
                                    if (talkType == 2) {
                                        talk.setQuestionId(0)
                                    }
                                    dbController.insert(talk)
                                }
                            }
                        }

                    } else if (jsonObject.getString("cmd") == "message") {

                        // A pushed message is marked read and handed to the view, but it is not
                        // stored here. Its service, develop or feedback part sets msgType to 0, 1
                        // or 2.
                        val talk = Talk()
                        talk.user = DoorbellApplication.loginUsername
                        talk.from = jsonObject.getString("from")
                        if (jsonObject.has("service")) {
                            val msg = jsonObject.getJSONObject("service")
                            val obj = msg.getJSONObject("content")
                            talk.msgType = 0
                            talk.questionId = jsonObject.getInt("question_id")

                            if (jsonObject.has("msg_type")) {
                                talk.reserveA =
                                    jsonObject.getInt("msg_type")
                            }
                            if (obj != null) {
                                if (obj.toString().length != 0) {
                                    talk.content = obj.getString("txt")
                                    if (obj.has("rich_text")) {
                                        val rich_text = obj.getString("rich_text")
                                        if (!TextUtils.isEmpty(rich_text)) {
                                            talk.reserveB = rich_text.toString()
                                        }
                                    }
                                    if (obj.has("cloud_storage_card")) {
                                        val cloud_storage_card = obj.getString("cloud_storage_card")
                                        if (cloud_storage_card != null && !TextUtils.isEmpty(
                                                cloud_storage_card)) {
                                            talk.reserveB = cloud_storage_card
                                        }
                                    }
                                }
                            }

                        } else if (jsonObject.has("develop")) {
                            talk.msgType = 1
                            talk.questionId = jsonObject.getInt("question_id")
                            talk.content =
                                jsonObject.getJSONObject("develop").getJSONObject("content")
                                    .getString("txt")
                        } else if (jsonObject.has("feedback")) {
                            talk.msgType = 2
                            talk.content =
                                jsonObject.getJSONObject("feedback").getJSONObject("content")
                                    .getString("txt")
                            talk.questionId = 0
                        }
                        val ctime = jsonObject.getString("ctime")
                        var time = Config.dateTimeFormat.format(Date())
                        try {
                            Config.mSimpleDateFormatForRec.timeZone = TimeZone.getTimeZone("UTC")
                            val convertCtime = Config.mSimpleDateFormatForRec.parse(ctime)
                            time = Config.dateTimeFormat.format(convertCtime)
                        } catch (e: Exception) {
                            LogUtil.error("", e.message)
                        }
                        talk.ctime = time
                        // A push carries chat_id at its top level, whereas sync rows carry the
                        // same value as id.
                        talk.chatID = jsonObject.getInt("chat_id")
                        talk.setIsRead(true)
                        if (jsonObject.has("role")) {
                            talk.role = jsonObject.getInt("role")
                        }
                        //在线求助不显示客服的用户反馈
                        if (talk != null && !(talk.msgType == 2 && talk.role == 0)) {
                            callback.onMessageReceived(talk)
                        }

                    } else if (jsonObject.getString("cmd") == "repeal") {
                        // A recall notice needs question_id and an id inside service, develop or
                        // feedback. The view is told only when both values come out above 0.
                        if (jsonObject.has("question_id")) {
                            val talk = Talk()
                            talk.questionId = jsonObject.getInt("question_id")
                            if (jsonObject.has("service")) {
                                talk.chatID = jsonObject.getJSONObject("service").getInt("id")
                            } else if (jsonObject.has("develop")) {
                                talk.chatID = jsonObject.getJSONObject("develop").getInt("id")
                            } else if (jsonObject.has("feedback")) {
                                talk.chatID = jsonObject.getJSONObject("feedback").getInt("id")
                            }
                            if (talk.questionId > 0 && talk.chatID > 0) {
                                callback.onTalkRecalled(talk)
                            }
                        }
                    }
                } catch (e: Exception) {

                }

            } else if ("TO_GET_TALK_NEW" == intent.action) {

                // When the app returns to the foreground, the group is rejoined one second later
                // through the handler. syncTalks runs at once and does not wait for the join.
                LogUtil.d("CommunicationUtil", "从后台推到前台后取最新消息去")

                // 从后台推到前台后取最新消息
                handler.postDelayed(Runnable {
                    var type= 0
                    if (talkType == 2) {
                        type = 1
                    }
                    AddCMDUtil.getInstance().sendJoinGroup(
                        CommunicationUtil.getInstance(context),
                        question.questionId,
                        type, DoorbellApplication.brandName,
                        CommentUtils.getAppVersion(context))
                }, 1000)

                syncTalks()
            }
        }
    }
}
