/*
 * Runs one question's support chat. History pages and feedback records are fetched through
 * RequestManager, while join, say and read commands go out through AddCMDUtil. Replies and pushed
 * broadcasts are turned into Talk objects and handed to a DialoguePresenterCallback. Construction
 * registers a receiver for "action_receive_data" and "TO_GET_TALK_NEW", so
 * unregisterBroadcastReceiver has to be called when the owner goes away. Sent talks wait in
 * talkQueue in send order until a "say" receipt takes the oldest one off. Server timestamps are
 * read as UTC through the shared Config.zonedDateTimeFormat and rewritten with
 * Config.dateTimeFormat; when parsing fails, the current time is used instead.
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
import androidx.core.content.ContextCompat
import com.fenrovio.doorbell.DoorbellApplication
import com.fenrovio.doorbell.sth.CommentUtils
import com.fenrovio.doorbell.sth.LogUtil
import com.fenrovio.onlinehelp.Config
import com.fenrovio.onlinehelp.bean.Question
import com.fenrovio.onlinehelp.bean.Talk
import com.fenrovio.onlinehelp.net.RequestCallBack
import com.fenrovio.onlinehelp.net.RequestManager
import com.fenrovio.onlinehelp.net.dialogue.AddCMDUtil
import com.fenrovio.onlinehelp.net.dialogue.CommunicationUtil
import org.json.JSONArray
import org.json.JSONObject
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.LinkedBlockingQueue

/**
 * The question supplies the id for every request and command, the context serves both the requests
 * and receiver registration, and the callback receives every result.
 */
class DialogueNewPresenter(question: Question, context: Context, callback: DialoguePresenterCallback) {

    lateinit var question: Question
    val context: Context
    val callback: DialoguePresenterCallback
    lateinit var broadcastReceiver: MyBroadcastReceiver

    /**
     * In sendMessage, 1 means develop, 2 means feedback and any other value means service.
     * sendQuestionCmd sends channel 1 only for 2. The value is also copied into each sent talk's
     * msgType.
     */
    var chatType: Int = 0

    /**
     * The no-argument Handler binds to the constructing thread's Looper, so the presenter must be
     * built on a thread that has one. Here it only delays the rejoin command.
     */
    @SuppressLint("HandlerLeak")
    val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
        }
    }

    /**
     * Receipts are matched to sent talks by position, not by id. The first receipt always claims
     * the oldest talk still waiting.
     */
    val talkQueue = LinkedBlockingQueue<Talk>()

    /**
     * The fields are assigned before registration, because the receiver reads callback, question
     * and context as soon as a broadcast arrives.
     */
    init {
        this.question = question
        this.context = context
        this.callback = callback
        registerBroadcastReceiver()
    }

    //获得历史聊天记录
    fun loadAllTalks() = loadAllTalks(0)

    /**
     * Requests the chats after lastChatId and reports each page through onTalksListed. It then
     * calls itself with the page's highest chat id, so pages keep arriving until the server
     * returns an empty array. A page with ids 3, 7, 5 leads to a request from 7. The empty final
     * page is still reported as an empty list. A null result ends the chain without any callback.
     */
    private fun loadAllTalks(lastChatId: Int) {
        RequestManager.getInstance()
            .queryChatForQuestion(context, this.question.questionId, lastChatId, object : RequestCallBack {
                override fun onResult(i: Int, o: Any?) {
                    if (o != null) {
                        val talks = o as JSONArray
                        val result = arrayListOf<Talk>()
                        val size = talks.length()
                        for (j in 0 until size) {
                            val data = talks.getJSONObject(j)
                            val talk = Talk()
                            // History entries get the logged-in username as user, whoever sent
                            // them.
                            talk.user = DoorbellApplication.loginUsername
                            talk.from = data.getString("from")
                            talk.questionId = data.getInt("question_id")
                            val ctimeTZ = data.getString("ctime")
                            // The current time is the fallback, kept if ctime is missing a valid
                            // zoned format.
                            var ctime: String? = Config.dateTimeFormat.format(Date())
                            try {
                                // The zone is set again before every parse because the formatter
                                // is shared by every path here. Without it, the string would be
                                // read in whatever zone was last set.
                                Config.zonedDateTimeFormat.timeZone = TimeZone.getTimeZone("UTC")
                                val date = Config.zonedDateTimeFormat.parse(ctimeTZ)
                                ctime = Config.dateTimeFormat.format(date)
                            } catch (e: Exception) {
                            }
                            //把ctime解析一下
                            talk.ctime = ctime

                            talk.chatID = data.getInt("id")
                            talk.isRead = false

                            if (data.has("role")) {
                                talk.role = data.getInt("role")
                            }

                            // Only one branch applies, checked in the order service, develop,
                            // feedback, giving msgType 0, 1 and 2. An entry with none of them
                            // keeps Talk's default content and msgType.
                            if (data.has("service")) {
                                val content = data.getJSONObject("service").getJSONObject("content")
                                // Each parsed entry is collected once all its fields are set.
                                if (content != null) {
                                    talk.content = content.getString("txt")
                                    if (data.has("msg_type")) {
                                        talk.reserveA = data.getInt("msg_type")
                                    }

                                    // rich_text and cloud_storage_card both write reserveB. When
                                    // both are present, the card, written second, wins.
                                    if (content.has("rich_text")) {
                                        val rich_text = content.getString("rich_text")
                                        if (rich_text != null && rich_text.length != 0) {
                                            talk.reserveB = rich_text
                                        }
                                    }

                                    if (content.has("cloud_storage_card")) {
                                        val cloud_storage_card = content.getString("cloud_storage_card")
                                        if (cloud_storage_card != null && cloud_storage_card.length != 0) {
                                            talk.reserveB = cloud_storage_card
                                        }
                                    }
                                }
                                talk.msgType = 0
                            } else if (data.has("develop")) {
                                talk.content = data.getJSONObject("develop").getJSONObject("content").getString("txt")
                                talk.msgType = 1
                            } else if (data.has("feedback")) {
                                talk.content = data.getJSONObject("feedback").getJSONObject("content").getString("txt")
                                talk.msgType = 2
                            }

                            result.add(talk)

                        }

                        // The talks parsed from this page are delivered here.
                        callback.onTalksListed(result)

                        // Any non-empty page requests the next one, after the highest chat id
                        // received so far.
                        if (talks.length() > 0) {
                            // result holds one talk per array element, so maxOf never sees an
                            // empty list inside this branch.
                            loadAllTalks(result.maxOf { it.chatID })
                        }

                    }
                }
            })
    }

    //获取反馈的聊天记录
    fun loadNewTalks() {
        // Sends a single request from chat id 0 for the question's feedback records and, unlike
        // loadAllTalks, never asks for a further page. Entries with "content" become msgType 2.
        // Others keep Talk's defaults.
        RequestManager.getInstance()
            .queryChatForUserFeedback(context, this.question.questionId, 0, object : RequestCallBack {
                override fun onResult(i: Int, o: Any?) {
                    if (o != null) {
                        val talks = o as JSONArray
                        val result = arrayListOf<Talk>()
                        val size = talks.length()
                        for (j in 0 until size) {
                            val data = talks.getJSONObject(j)
                            val talk = Talk()
                            talk.user = DoorbellApplication.loginUsername
                            talk.from = data.getString("from")
                            talk.questionId = data.getInt("question_id")
                            val ctimeTZ = data.getString("ctime")
                            var ctime: String? = Config.dateTimeFormat.format(Date())
                            try {
                                Config.zonedDateTimeFormat.timeZone = TimeZone.getTimeZone("UTC")
                                val date = Config.zonedDateTimeFormat.parse(ctimeTZ)
                                ctime = Config.dateTimeFormat.format(date)
                            } catch (e: Exception) {
                            }
                            //把ctime解析一下
                            talk.ctime = ctime

                            talk.chatID = data.getInt("id")
                            talk.isRead = false

                            if (data.has("role")) {
                                talk.role = data.getInt("role")
                            }

                            if (data.has("content")) {
                                talk.content = data.getJSONObject("content").getString("txt")
                                talk.msgType = 2
                            }

                            result.add(talk)

                        }

                        callback.onTalksListed(result)
                    }
                }
            })
    }

    //发送加入群组命令
    fun sendQuestionCmd() {
        // Feedback chats join on channel 1; service and develop chats both use 0.
        val channel = if (chatType == 2) 1 else 0
        val brand_name = DoorbellApplication.brandName
        val app_version_name = CommentUtils.getVersionName(context)
        AddCMDUtil.getInstance().sendJoinGroup(
            CommunicationUtil.obtain(context)
            , question.questionId, channel, brand_name, app_version_name
        )
    }

    //发送文字
    fun sendMessage(msgContent: String) {
        // One Date feeds both the UTC wire timestamp and the local ctime, so the two show the same
        // instant.
        val sendTime = Date()

        val talk = Talk()
        talk.msgType = chatType

        val channel = if (chatType == 1) "develop" else if (chatType == 2) "feedback" else "service"
        // UTC is set before formatting so the server receives a UTC time, whatever zone an earlier
        // call left on the shared formatter.
        Config.zonedDateTimeFormat.timeZone = TimeZone.getTimeZone("UTC")
        AddCMDUtil.getInstance()
            .sendSay(
                CommunicationUtil.obtain(context)
                , DoorbellApplication.appVersionName, channel, question.questionId
                , msgContent, Config.zonedDateTimeFormat.format(sendTime)
            )

        talk.user = DoorbellApplication.loginUsername
        talk.from = DoorbellApplication.loginUsername
        talk.content = msgContent
        talk.questionId = question.questionId
        talk.ctime = Config.dateTimeFormat.format(sendTime)

        // The talk is queued before onTalkSent. A later "say" receipt polls this same object and
        // fills in its chatID, role and read state. The queue is unbounded, so put does not wait.
        talkQueue.put(talk)

        // At this point the talk has no chatID or role from the server. Those arrive only with the
        // receipt.
        callback.onTalkSent(talk)
    }

    //告诉后台已读消息
    fun markAsRead(talks: List<Talk>) {
        // An empty list sends nothing. Otherwise the chat ids go out in list order.
        if (talks.size > 0) {
            val chatIDs = IntArray(talks.size)
            for (i in talks.indices) {
                chatIDs[i] = talks[i].chatID
            }
            AddCMDUtil.getInstance().sendFeedbackReadMsg(CommunicationUtil.obtain(context), question.questionId, chatIDs)
        }

    }

    /**
     * Receives every result of the presenter and of DeleteSelectedChartCallback.
     */
    interface DialoguePresenterCallback {

        /**
         * Called with null when the deletion request returns no result.
         */
        fun onTalksDeleted(talks: List<Talk>?)

        //从手机接收到的
        fun onTalkReceived(talk: Talk)

        //手机发送的
        fun onTalkSent(talk: Talk)

        /**
         * loadAllTalks calls this once per page, including the final empty one.
         */
        fun onTalksListed(talks: List<Talk>?)

        /**
         * The talk passed here carries only questionId and chatID.
         */
        fun onTalkRecalled(talk: Talk?)
    }

    /**
     * Must be called by the owner to release the receiver that construction registered.
     */
    fun unregisterBroadcastReceiver() {
        if (broadcastReceiver != null) {
            context.unregisterReceiver(broadcastReceiver)
        }
    }

    //注册广播接收器
    fun registerBroadcastReceiver() {
        // A fresh receiver replaces the field, and unregisterBroadcastReceiver later releases that
        // instance.
        broadcastReceiver = MyBroadcastReceiver()

        val filter = IntentFilter()
        // 添加接收数据的事情
        filter.addAction("action_receive_data")
        //  添加取最新消息的广播
        filter.addAction("TO_GET_TALK_NEW")
        // The receiver is kept private to the app on every API level (ContextCompat below 33).
        if (Build.VERSION.SDK_INT >= 33) {
            // 加入 RECEIVER_NOT_EXPORTED
            context.registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            ContextCompat.registerReceiver(context, broadcastReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
        }
    }

    companion object {}

    // 内部类不可有static 静态方法
    inner class MyBroadcastReceiver : BroadcastReceiver() {

        // 重新发送加入群组命令
        private fun resendQuestionCmd(presenter: DialogueNewPresenter) {
            val channel = if (presenter.chatType == 2) 1 else 0
            val brand_name = DoorbellApplication.brandName
            val app_version_name = CommentUtils.getVersionName(presenter.context)
            AddCMDUtil.getInstance().sendJoinGroup(
                CommunicationUtil.obtain(presenter.context)
                , presenter.question.questionId, channel, brand_name, app_version_name
            )
        }

        /**
         * The first branch dispatches on the "cmd" field of the JSON in "extra_data". Any
         * exception inside it, such as a missing key or bad JSON, is swallowed, so a malformed
         * payload drops the event without notice. A null intent throws at the !! before any of
         * this.
         */
        override fun onReceive(context: Context?, intent: Intent?) {
            if ("action_receive_data" == intent!!.action) {
                try {
                    val data = intent.getStringExtra("extra_data")
                    val dataJSON = JSONObject(data)

                    // 登录命令回执
                    if ("login" == dataJSON.getString("cmd")) {
                        val resultCode = dataJSON.getInt("resultCode")

                        // 发送信息回执
                    } else if ("say" == dataJSON.getString("cmd")) {
                        // The talk is polled before the result is checked, so every receipt
                        // consumes exactly one queued talk.
                        val resultCode = dataJSON.getInt("resultCode")
                        // A failed receipt, or one without content, still takes its talk off the queue.
                        var talk: Talk? = talkQueue.poll()
                        // Only a success code 0 with a content object updates the talk. The
                        // receipt's ctime replaces the local send time.
                        if (resultCode == 0 && dataJSON.has("content")) {
                            val chatID = dataJSON.getJSONObject("content").getInt("chat_id")
                            val ctimeTZ = dataJSON.getString("ctime")
                            var ctime: String? = Config.dateTimeFormat.format(Date())
                            try {
                                Config.zonedDateTimeFormat.timeZone = TimeZone.getTimeZone("UTC")
                                val date = Config.zonedDateTimeFormat.parse(ctimeTZ)
                                ctime = Config.dateTimeFormat.format(date)
                            } catch (e: Exception) {
                            }

                            // The polled talk is updated in place and no callback fires, so
                            // holders of the object from onTalkSent see the new values.
                            if (talk != null) {
                                talk.chatID = chatID
                                talk.isRead = true
                                talk.ctime = ctime
                                talk.role = DoorbellApplication.loginRole
                                // A feedback chat stores the sent talk with questionId 0, matching
                                // how incoming feedback messages are built.
                                if (chatType == 2) {
                                    //如果是要反馈清空QID
                                    talk.questionId = 0
                                }
                            }

                        }

                        // 消息回执
                    } else if ("message" == dataJSON.getString("cmd")) {
                        // Pushed messages are built like history entries, but the id comes from
                        // "chat_id" instead of "id", and every message is marked read.
                        val talk = Talk()
                        talk.user = DoorbellApplication.loginUsername
                        talk.from = dataJSON.getString("from")
                        // Service and develop messages take question_id from the payload, while
                        // feedback messages get 0.
                        if (dataJSON.has("service")) {
                            val content = dataJSON.getJSONObject("service").getJSONObject("content")
                            talk.msgType = 0
                            talk.questionId = dataJSON.getInt("question_id")

                            if (dataJSON.has("msg_type")) {
                                talk.reserveA = dataJSON.getInt("msg_type")
                            }

                            if (content != null) {
                                if (content.toString().isNotEmpty()) {
                                    talk.content = content.getString("txt")
                                    if (content.has("rich_text")) {
                                        val rich_text = content.getString("rich_text")
                                        if (null != rich_text && rich_text.length != 0) {
                                            talk.reserveB = rich_text
                                        }
                                    }
                                    // As in history parsing, a cloud storage card overwrites any
                                    // rich_text already stored in reserveB.
                                    if (content.has("cloud_storage_card")) {
                                        //云空间卡牌
                                        val cloudStorageCard = content.getString("cloud_storage_card")
                                        if (null != cloudStorageCard && cloudStorageCard.length != 0) {
                                            talk.reserveB = cloudStorageCard
                                        }
                                    }
                                }
                            }
                        } else if (dataJSON.has("develop")) {
                            talk.msgType = 1
                            talk.questionId = dataJSON.getInt("question_id")
                            talk.content = dataJSON.getJSONObject("develop").getJSONObject("content").getString("txt")
                        } else if (dataJSON.has("feedback")) {
                            talk.msgType = 2
                            talk.content = dataJSON.getJSONObject("feedback").getJSONObject("content").getString("txt")
                            talk.questionId = 0
                        }

                        val ctimeTZ = dataJSON.getString("ctime")
                        var ctime: String? = Config.dateTimeFormat.format(Date())
                        try {
                            Config.zonedDateTimeFormat.timeZone = TimeZone.getTimeZone("UTC")
                            val date = Config.zonedDateTimeFormat.parse(ctimeTZ)
                            ctime = Config.dateTimeFormat.format(date)
                        } catch (e: Exception) {
                            // Only this parse failure is logged; the fallback time remains in
                            // ctime.
                            LogUtil.a("", e.message)
                        }

                        talk.ctime = ctime
                        talk.chatID = dataJSON.getInt("chat_id")
                        talk.isRead = true

                        if (dataJSON.has("role")) {
                            talk.role = dataJSON.getInt("role")
                        }

                        // Feedback messages with role 0 are dropped here and never reach
                        // onTalkReceived.
                        if (talk.msgType == 2 && talk.role == 0) {
                            return
                        }
                        //显示出来
                        callback.onTalkReceived(talk)
                    } else if ("repeal" == dataJSON.getString("cmd")) {
                        // The recalled chat id comes from whichever of service, develop or
                        // feedback is found first, in that order.
                        if (dataJSON.has("question_id")) {
                            val talk = Talk()
                            talk.questionId = dataJSON.getInt("question_id")
                            if (dataJSON.has("service")) {
                                talk.chatID = dataJSON.getJSONObject("service").getInt("id")
                            } else if (dataJSON.has("develop")) {
                                talk.chatID = dataJSON.getJSONObject("develop").getInt("id")
                            } else if (dataJSON.has("feedback")) {
                                talk.chatID = dataJSON.getJSONObject("feedback").getInt("id")
                            }

                            // Both ids must be positive. A recall carrying question_id 0, or no
                            // channel object, never reaches the callback.
                            if (talk.questionId > 0 && talk.chatID > 0) {
                                callback.onTalkRecalled(talk)
                            }
                        }
                    }
                } catch (e: Exception) {
                }

            } else if ("TO_GET_TALK_NEW" == intent.action) {// 当后台（进入pause，stop）->前台 （resume）
                LogUtil.d("CommunicationUtil", "从后台推到前台后取最新消息去")
                // The rejoin is posted 1000 ms later, while the history reload starts at once from
                // chat id 0, so the callback receives the whole history again, page by page.
                handler.postDelayed({ resendQuestionCmd(this@DialogueNewPresenter) }, 1000)
                loadAllTalks()
            }
        }
    }
}
