/*
 * Runs the client side of a newline-delimited JSON chat protocol over one TCP socket.
 * connectSocket opens the connection, and the worker loop then calls writeNextMessage to send the
 * head of sendQueue and readInput to poll for available bytes. parseReceivedBytes splits frames
 * that arrived together and keeps an incomplete tail for the next read. handleIncomingJson then
 * broadcasts each object and stores, deletes or flags chat records according to its cmd. The
 * socket, writer, inputStream and running fields are shared with the worker thread.
 */
package com.fenrovio.onlinehelp.net.dialogue

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.text.TextUtils

import com.fenrovio.doorbell.DoorbellApplication
import com.fenrovio.doorbell.sth.LogUtil
import com.fenrovio.doorbell.sth.PreferencesUtils
import com.fenrovio.onlinehelp.Config
import com.fenrovio.onlinehelp.bean.Talk
import com.fenrovio.onlinehelp.dao.DbController

import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStream
import java.net.InetSocketAddress
import java.net.Socket
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.BlockingQueue

import kotlin.text.Charsets

import org.json.JSONException
import org.json.JSONObject

// 处理与服务器通讯，发送和接收数据
class CommunicationUtilBak {

    private lateinit var context: Context
    private lateinit var tag: String// 默认TAG
    /**
     * Set by the worker after connecting; readInput returns early while it is null.
     */
    var inputStream: InputStream? = null

    /**
     * Loop flag for the worker: set true after connecting, and cleared on end of stream or on a
     * read failure.
     */
    var running = false
    private lateinit var sendQueue: BlockingQueue<MsgInfo> // 发送消息的队列
    var socket: Socket? = null
    /**
     * Wraps the socket output stream; each message is written with a trailing newline, which acts
     * as the frame separator.
     */
    var writer: BufferedWriter? = null

    /**
     * refreshSessionId posts its what-1 messages here.
     */
    lateinit var handler: Handler
        private set
    /**
     * When null, type 0 and 1 chat messages are broadcast instead of inserted, and recalls delete
     * nothing.
     */
    private var dbController: DbController? = null
    /**
     * Unparsed tail of earlier reads, prepended to the next chunk; reset to null once a frame
     * parses.
     */
    private var unprocessedData: String? = null

    // 解析服务器返回的结果并发送广播或写入数据库
    private fun handleIncomingJson(jsonObject: JSONObject?) {
        try {
            if (jsonObject == null || !jsonObject.has("cmd")) {
                return
            }
            // Every object with a cmd is logged and broadcast as a string, whatever its command,
            // before the branches below run.
            LogUtil.d(tag, "receive data：$jsonObject")

            val intent = Intent("action_receive_data")// 指定要发送哪一条广播
            intent.putExtra("extra_data", jsonObject.toString())// 存放携带的数据
            context.sendBroadcast(intent)// 发送广播

            val cmd = "cmd"
            // The section a message carries decides its type: service gives 0, develop gives 1 and
            // feedback gives 2; with none of these, msgType is not set here.
            if (jsonObject.has(cmd) && jsonObject.getString(cmd) == "message") {// 收到聊天消息
                val talk = Talk().apply {
                    user = DoorbellApplication.loginUsername // 要存放在数据库里用户名，做用户标识

                    from = jsonObject.getString("from") // 消息的来源

                    // "msg_type"字段对应存入数据库里的reserve_a字段
                    val keyMsgtype = "msg_type"
                    var msgTypeValue = 0
                    if (jsonObject.has(keyMsgtype)) {// 先判断是否有msg_type这个字段，不然getInt会抛出异常
                        msgTypeValue = jsonObject.getInt(keyMsgtype)// 获取json中对应键keyMsgtype的Int值存入msgTypeValue并赋给reserve_a字段
                        reserveA = msgTypeValue
                    }

                    val keyService = "service"
                    if (jsonObject.has(keyService)) {
                        // content.txt is read before any type check, so a service message without
                        // it throws and the outer catch drops the whole object.
                        content = jsonObject.getJSONObject(keyService).getJSONObject("content").getString("txt")
                        // Rich-content keys are read only for a non-zero msg_type; if both are
                        // present, cloud_storage_card wins because it is assigned last.
                        if (msgTypeValue != 0) {
                            // Failures here are swallowed, so the plain text message is still
                            // kept.
                            try {
                                // 富文本消息
                                if (jsonObject.getJSONObject(keyService).getJSONObject("content").has("rich_text")) {
                                    jsonObject.getJSONObject(keyService).getJSONObject("content").getString("rich_text").apply {
                                        if (isNotEmpty()) {
                                            reserveB = this // 将rich_text对应的内容存入数据库reserve_b
                                        }
                                    }
                                }
                                // 云存储卡片消息
                                if (jsonObject.getJSONObject(keyService).getJSONObject("content").has("cloud_storage_card")) {
                                    jsonObject.getJSONObject(keyService).getJSONObject("content").getString("cloud_storage_card").apply {
                                        if (isNotEmpty()) {
                                            reserveB = this // 将cloud_storage_card对应的内容存入数据库reserve_b
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                            }
                        }
                        msgType = 0
                        questionId = jsonObject.getInt("question_id")
                    } else if (jsonObject.has("develop")) {
                        msgType = 1
                        questionId = jsonObject.getInt("question_id")
                        content = jsonObject.getJSONObject("develop").getJSONObject("content").getString("txt")
                    } else if (jsonObject.has("feedback")) {
                        msgType = 2
                        questionId = 0
                        content = jsonObject.getJSONObject("feedback").getJSONObject("content").getString("txt")
                    }

                    // A missing ctime throws and drops the message; a ctime that fails to parse as
                    // UTC falls back to the current local time.
                    val sctime = jsonObject.getString("ctime")
                    var dt = Config.dateTimeFormat.format(Date())
                    try {
                        Config.zonedDateTimeFormat.timeZone = TimeZone.getTimeZone("UTC")
                        val dtz = Config.zonedDateTimeFormat.parse(sctime)
                        dt = Config.dateTimeFormat.format(dtz)
                    } catch (e: Exception) {
                    }
                    ctime = dt

                    chatID = jsonObject.getInt("chat_id")
                    // Incoming messages are stored as already read.
                    isRead = true
                    val keyRole = "role"
                    if (jsonObject.has(keyRole)) {
                        role = jsonObject.getInt(keyRole)
                    }
                }

                // Feedback messages are never stored; they trigger an unread refresh only when
                // role is non-zero and HTTPS mode is off.
                if (talk.msgType == 2) {
                    if (talk.role != 0 && !DoorbellApplication.isHttpsEnabled) {
                        context.sendBroadcast(Intent("action_refresh_unread_count_feedback"))
                    }
                } else {
                    // 消息类型为 0 或 1：可写入数据库时插入，否则广播刷新未读数
                    if (dbController != null && DoorbellApplication.isAutoLoginEnabled) {
                        dbController?.insert(talk)
                    } else {
                        context.sendBroadcast(Intent("action_refresh_unread_count").apply { putExtra("extra_data", jsonObject.toString()) })
                    }
                }
            } else if (jsonObject.has("cmd") && jsonObject.getString("cmd") == "repeal") {//收回消息
                // A recall needs question_id and an id inside the matching section; both must be
                // positive before anything is deleted.
                if (jsonObject.has("question_id")) {
                    val talk = Talk().apply {
                        questionId = jsonObject.getInt("question_id")
                        if (jsonObject.has("service")) {
                            chatID = jsonObject.getJSONObject("service").getInt("id")
                        } else if (jsonObject.has("develop")) {
                            chatID = jsonObject.getJSONObject("develop").getInt("id")
                        } else if (jsonObject.has("feedback")) {
                            chatID = jsonObject.getJSONObject("feedback").getInt("id")
                        }
                    }
                    if (talk.questionId > 0 && talk.chatID > 0) {
                        dbController?.deleteTalk(talk)
                    }
                }
            } else if (jsonObject.has("cmd") && jsonObject.getString("cmd") == "login") {//接收登录返回
                // A resultCode of 0 sets the debug-mode flag; other codes change nothing, and a
                // missing resultCode throws into the outer catch.
                if (jsonObject.getInt("resultCode") == 0) {
                    DoorbellApplication.isDebugMode = true
                }
            }

        } catch (e: Exception) {
            // The broadcast at the top has already been sent by the time any later key error lands
            // here.
            LogUtil.d(tag, "receive data：" + e.message)
        }
    }

    // 解析服务器返回的结果
    private fun parseReceivedBytes(data: ByteArray) {
        // Each chunk is decoded as UTF-8 and appended to any leftover text.
        val curMsg = String(data, Charsets.UTF_8)
        val unProcessStrTemp = if (!TextUtils.isEmpty(unprocessedData)) {
            //如果之前有没处理的字符串，那么和当前的消息字符串拼接
            unprocessedData + curMsg
        } else {
            curMsg
        }
        // Example: '{"x":1}\n{"y":2}\n' splits into '{"x":1' and '"y":2}\n', which are rebuilt as
        // '{"x":1}' and '{"y":2}\n'; the trailing newline parses as whitespace.
        if (unProcessStrTemp.contains("}\n{")) {//出现粘包，用"}\n{"分割，重新补充完整json
            val strArray = unProcessStrTemp.split("}\n{")
            if (strArray.isNotEmpty()) {
                for (i in strArray.indices) {
                    // The split yields at least two pieces here, so the first and last branches
                    // never apply to the same piece.
                    val unProcessStr1: String = when (i) {
                        0 -> {
                            //首位的json不完整右边补个}
                            strArray[0] + "}"
                        }
                        strArray.size - 1 -> {
                            //最后一个json不完整左边补个{
                            "{" + strArray[i]
                        }
                        else -> {
                            "{" + strArray[i] + "}"
                        }
                    }
                    try {
                        handleIncomingJson(JSONObject(unProcessStr1))
                        // After the loop, unprocessedData holds only the last piece's result: null
                        // if it parsed, or that rebuilt piece if it did not.
                        unprocessedData = null
                    } catch (e: JSONException) {
                        unprocessedData = unProcessStr1
                        LogUtil.d(tag, "parserReceiverDataToJson: unProcessStr1=$unprocessedData")
                    }
                }
            }
        } else {
            // With no separator, the whole text is tried as one object; on a JSONException it is
            // kept whole as an incomplete frame.
            try {
                handleIncomingJson(JSONObject(unProcessStrTemp))
                unprocessedData = null
            } catch (e: JSONException) {
                unprocessedData = unProcessStrTemp
                LogUtil.d(tag, "parserReceiverDataToJson: unProcessStr2=$unprocessedData${e.printStackTrace()}")
            }
        }
    }

    // 从Server读取数据
    internal fun readInput() {
        if (inputStream == null) {
            return
        }
        try {
            // Checking available() keeps the poll from blocking: with nothing buffered, the method
            // returns so the worker can go back to sending.
            if (inputStream!!.available() <= 0) {
                return
            }
            // Reads at most 10240 bytes per call; a longer frame spans several calls and is joined
            // through unprocessedData.
            val bytes = ByteArray(10 * 1024)
            try {
                val len = inputStream!!.read(bytes)
                // -1 means the server closed the stream, which stops the worker loop.
                if (len != -1) {
                    parseReceivedBytes(bytes.copyOf(len))
                } else {
                    running = false
                }
            } catch (e: IOException) {
                // A read error, including a timeout after the 10000 ms soTimeout, also stops the
                // loop.
                running = false
            }

        } catch (e: Exception) {
        }

    }

    // 读取session_id，并在15秒后再次触发刷新
    internal fun refreshSessionId() {
        PreferencesUtils.getString(context, "session_id", "")
        // 60 * 1000 / 4 = 15000 ms; MHandler answers what 1 by calling this method again, so once
        // started it repeats every 15 s.
        handler.sendEmptyMessageDelayed(1, (60 * 1000 / 4).toLong())
    }

    // 从sendQueue中获取数据消息发送
    internal fun writeNextMessage() {
        // Returns at once when nothing is queued or no writer exists yet, leaving the queue
        // untouched.
        if (sendQueue.isEmpty()) {
            return
        }
        try {
            if (writer == null) {
                return
            }
            // Peeking first and removing only after the flush keeps a failed item at the head, so
            // the next loop pass retries it.
            val item = sendQueue.peek() ?: return
            // The newline ends the frame; a null body is sent as the text null.
            val data = "${item.body}\n"
            writer!!.write(data)
            writer!!.flush()
            sendQueue.remove(item)
            LogUtil.d(tag, "send:$data")
        } catch (e: Exception) {
            LogUtil.d(tag, "send error：" + e.message)
        }
    }

    // 打开Socket，失败时最多重试10次
    internal fun connectSocket(host: String, port: Int): Socket? {
        var socket: Socket? = null
        // Makes up to 10 attempts with a 1000 ms pause after each failure, so an unreachable host
        // gives up after about 10 s plus the time of each connect.
        var index = 10
        while (index > 0) {
            try {
                socket = Socket()
                socket.connect(InetSocketAddress(host, port))
                socket.keepAlive = true
                socket.soTimeout = 10000
                // Setting index to 0 ends the loop after the first successful connect.
                index = 0
            } catch (e: Exception) {
                index--
                try {
                    Thread.sleep(1000)
                } catch (e1: InterruptedException) {
                }
            }

        }
        // After ten failures, the last socket is unconnected, so null is returned.
        return if (socket != null && socket.isConnected) socket else null
    }

    companion object
}
