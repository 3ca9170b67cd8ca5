/*
 * Builds the JSON commands for the chat and help connection and hands each one to the
 * CommunicationUtil that the caller passes in. Every method creates a new MsgInfo and sets its
 * header to the command name. Its body is a serialized JSONObject whose "cmd" field usually
 * repeats that name. The class keeps no state between calls, so one shared instance from
 * getInstance can serve any number of connections. Some commands read the logged-in username and
 * role from DoorbellApplication at call time, so those must be set before such a command is built.
 */
package com.fenrovio.onlinehelp.net.dialogue

import android.content.Context
import com.fenrovio.doorbell.DoorbellApplication
import com.fenrovio.doorbell.sth.CommentUtils
import com.fenrovio.doorbell.sth.LogUtil
import com.fenrovio.doorbell.sth.PreferencesUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class AddCMDUtil {
    companion object{
        /**
         * Set once, when the companion is initialized, from the single AddCMDUtil held by the
         * holder below.
         */
        private val instance: AddCMDUtil = AddCMDUtilHolder.instance.getUtil()

        fun getInstance(): AddCMDUtil = instance
    }

    /**
     * The holder's companion creates exactly one holder, and that holder owns the one AddCMDUtil
     * that getInstance returns.
     */
    private class AddCMDUtilHolder private constructor(){
        private val util = AddCMDUtil()

        companion object {
            val instance: AddCMDUtilHolder = AddCMDUtilHolder()
        }

        fun getUtil() = util
    }

    // 心跳
    fun sendHeartbeat(comm: CommunicationUtil, sessionId: String) {
        val msgInfo = MsgInfo()
        msgInfo.header = "heartbeat"
        // This heartbeat sends the session id under "token", unlike the registration connection's
        // heartbeat, which sends a username.
        msgInfo.body = JSONObject().put("cmd", "heartbeat")
            .put("token", sessionId).toString()
        comm.sendMessage(msgInfo)
    }

    // 加组
    fun sendJoinGroup(comm: CommunicationUtil, id: Int, deviceType: Int, appName: String, appVersion: String) {
        val msgInfo = MsgInfo()
        msgInfo.header = "join_group"
        msgInfo.body = JSONObject()
            .put("cmd", "join_group")
            .put("question_id", id)
            .put("type", deviceType)
            .put("appName", appName)
            .put("appVersion", appVersion)
            .toString()
        comm.sendMessage(msgInfo)
    }

    @Throws(InterruptedException::class, JSONException::class)
    fun sendLogin(comm: CommunicationUtil, context: Context) {
        // The stored session id is sent as the login "token", together with the language code and
        // brand name.
        val sessionID = PreferencesUtils.getString(context, "session_id", "")
        val msgInfo = MsgInfo()
        msgInfo.header = "login"
        msgInfo.body = JSONObject()
            .put("cmd", "login")
            .put("lang", CommentUtils.getLanguageCode())
            .put("AppName", DoorbellApplication.brandName)
            .put("token", sessionID)
            .toString()
        comm.sendMessage(msgInfo)
    }

    // 就绪确认
    fun sendScreenReady(comm: CommunicationUtil, devicesSN: String) {
        val msgInfo = MsgInfo()
        msgInfo.header = "screen_ready"
        msgInfo.body = JSONObject()
            .put("cmd", "screen_ready")
            .put("device_sn", devicesSN)
            .toString()
        comm.sendMessage(msgInfo)
    }

    // 文本消息
    @Throws(InterruptedException::class, JSONException::class)
    fun sendSay(
        comm: CommunicationUtil,
        appVersion: String,
        role: String,
        id: Int,
        content: String,
        ctime: String
    ) {
        val msgInfo = MsgInfo()
        msgInfo.header = "say"
        msgInfo.body = JSONObject()
            .put("client", "android")
            .put("app_version", appVersion)
            .put("cmd", "say")
            .put("from", DoorbellApplication.loginUsername)
            .put("question_id", id)
            .put("ctime", ctime)
            .put("role", DoorbellApplication.loginRole)
            .put(role, JSONObject().put("content", JSONObject().put("txt", content)))
            .toString()
        comm.sendMessage(msgInfo)
    }

    // 聊天已读
    fun sendReadMsg(
        comm: CommunicationUtil,
        questionId: Int,
        chatIDs: IntArray
    ) {
        val msgInfo = MsgInfo()
        msgInfo.header = "read_msg"
        val jsonArray = JSONArray()
        // Each id is stored as a string, so ids 3 and 7 become ["3","7"]. Appending "" after
        // toString changes nothing.
        for (chatID in chatIDs) {
            jsonArray.put(chatID.toString() + "")
        }
        msgInfo.body = JSONObject()
            .put("cmd", "read_msg")
            .put("question_id", questionId)
            .put("chat_id", jsonArray)
            .toString()
        comm.sendMessage(msgInfo)
    }

    // 聊天已读
    fun sendFeedbackReadMsg(
        comm: CommunicationUtil,
        questionId: Int,
        chatIDs: IntArray
    ) {
        val msgInfo = MsgInfo()
        msgInfo.header = "read_msg"
        val jsonArray = JSONArray()
        for (chatID in chatIDs) {
            jsonArray.put(chatID.toString() + "")
        }
        msgInfo.body = JSONObject()
            .put("cmd", "read_msg")
            .put("question_id", questionId)
            .put("type", "feedback")
            .put("chat_id", jsonArray)
            .toString()
        comm.sendMessage(msgInfo)
    }

    // 订阅推送到聊天屏
    fun sendScreenSay(
        comm: CommunicationUtil,
        deviceSN: String,
        screen: Int,
        content: Any
    ) {
        val msgInfo = MsgInfo()
        msgInfo.header = "screen_say"
        msgInfo.body = JSONObject()
            .put("device_sn", deviceSN)
            .put("cmd", "screen_say")
            .put("from", DoorbellApplication.loginUsername)
            .put("screen", screen)
            .put("content", JSONObject().put("txt", content))
            .toString()
        comm.sendMessage(msgInfo)
    }

    // 聊天屏专用、用户查看后APP发送此命令给服务器： 确认已读
    fun sendScreenReadMsg(
        comm: CommunicationUtil,
        deviceSN: String,
        screen: Int,
        msgIDs: LongArray
    ) {
        val msgInfo = MsgInfo()
        msgInfo.header = "screen_read_msg"
        val jsonObject = JSONObject()
            .put("cmd", "screen_read_msg")
            .put("device_sn", deviceSN)
            .put("screen", screen)
        val jsonArray = JSONArray()
        // Message ids stay numeric longs here, unlike the string chat ids in sendReadMsg.
        for (msgID in msgIDs) {
            jsonArray.put(msgID)
        }
        msgInfo.body = jsonObject.put("msg_id", jsonArray).toString()
        LogUtil.debug("screen_read_msg", msgInfo.body)
        comm.sendMessage(msgInfo)
    }

    @Throws(InterruptedException::class, JSONException::class)
    fun sendScreenSatisfactionSurvey(
        comm: CommunicationUtil,
        deviceSN: String,
        screen: Int,
        content: Any
    ) {
        val msgInfo = MsgInfo()
        // Header and cmd are the same "screen_say" as in sendScreenSay. Only the inner key
        // differs: "service_satisfaction_survey_txt" replaces "txt".
        msgInfo.header = "screen_say"
        msgInfo.body = JSONObject()
            .put("device_sn", deviceSN)
            .put("cmd", "screen_say")
            .put("from", DoorbellApplication.loginUsername)
            .put("screen", screen)
            .put(
                "content",
                JSONObject().put("service_satisfaction_survey_txt", content)
            )
            .toString()
        comm.sendMessage(msgInfo)
    }
}
