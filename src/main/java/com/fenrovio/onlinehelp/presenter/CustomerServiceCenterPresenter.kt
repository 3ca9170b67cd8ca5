/*
 * Loads and parses the customer-service conversation for one device and keeps it current from live
 * broadcasts. The fetch methods take a JSON response from RequestManager, turn each entry into a
 * Message by its content kind, and hand the list to
 * CustomerServicePresenterCallback.onTalksLoaded. MyBroadcastReceiver turns pushed "message" and
 * "screen_say" payloads into single Messages for onMessageReceived. Outgoing actions (ready, say,
 * survey, read receipts) go through AddCMDUtil over the CommunicationUtil channel. serviceType is
 * shared: the fetch methods and setServiceType write it, and the receiver reads it to decide
 * whether an incoming message is marked read at once.
 */
package com.fenrovio.onlinehelp.presenter

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Handler
import androidx.core.content.ContextCompat
import com.fenrovio.doorbell.DoorbellApplication
import com.fenrovio.doorbell.bean.Device
import com.fenrovio.doorbell.sth.LogUtil
import com.fenrovio.onlinehelp.Config
import com.fenrovio.onlinehelp.bean.CloudStorage
import com.fenrovio.onlinehelp.bean.Message
import com.fenrovio.onlinehelp.net.RequestCallBack
import com.fenrovio.onlinehelp.net.RequestManager
import com.fenrovio.onlinehelp.net.dialogue.AddCMDUtil
import com.fenrovio.onlinehelp.net.dialogue.CommunicationUtil
import com.fenrovio.onlinehelp.widget.TalkCloudStorageCard
import com.fenrovio.onlinehelp.widget.TalkRichText
import com.fenrovio.onlinehelp.widget.TalkSurvey
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale
import java.util.TimeZone
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * device.sn scopes every request and command, and it filters incoming broadcasts. subscribed only
 * backs isSubscribed, which decides whether expiry times are kept for devices with a nonzero
 * subscriptionStatus.
 */
class CustomerServiceCenterPresenter(
    val device: Device,
    private val mContext: Context,
    val callback: CustomerServicePresenterCallback,
    private val subscribed: Boolean
) {
    /**
     * Assigned in registerReceiver. init calls it, so the field is set before any other member of
     * this class can run.
     */
    lateinit var myBroadcastReceiver: MyBroadcastReceiver

    /**
     * The screen or service type currently shown, 0 until set. The receiver compares it with each
     * incoming message's screen, so a wrong value either skips or sends read receipts.
     */
    private var serviceType = 0

    /**
     * onReceive runs on the main thread, because the receiver is registered without a scheduler
     * Handler. The thread for onTalksLoaded depends on RequestManager.
     */
    interface CustomerServicePresenterCallback {
        /**
         * Callback method when a message arrives through the broadcast receiver.
         * @param message The received message.
         * @param isNew true when the message confirms a message sent by this user, false otherwise.
         */
        fun onMessageReceived(message: Message, isNew: Boolean)

        /**
         * Callback method when talks are loaded.
         * @param type The type of talks.
         * @param messages The list of messages.
         * @param showSatisfactionSurvey Indicates if satisfaction survey should be shown.
         */
        fun onTalksLoaded(
            type: Int,
            messages: List<Message>?,
            showSatisfactionSurvey: Int
        )
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds the
     * presenter. That thread must have a Looper, normally the main thread.
     */
    @SuppressLint("HandlerLeak")
    private val mHandler: Handler = object : Handler() {
        // No messages are handled here; the handler exists only to run the delayed reload posted
        // by the receiver.
        override fun handleMessage(msg: android.os.Message) {
            super.handleMessage(msg)
        }
    }
    /**
     * Gives the receiver and outside callers the same Handler instance, so delayed work runs on
     * the presenter's Looper.
     */
    val handler: Handler
        get() = mHandler

    /**
     * The callback is handed to CommunicationUtil before the receiver starts, so the channel
     * already knows the presenter when the first broadcast arrives. Constructing this class
     * registers a receiver, and the owner must later call unregisterReceiver.
     */
    init {
        CommunicationUtil.obtain(mContext).setPresenter(callback)
        registerReceiver()
    }

    /**
     * Sets the type of service.
     * @param type The type of service.
     */
    fun setServiceType(type: Int) {
        // Only stores the value. It does not reload talks; it changes only which incoming messages
        // get an immediate read receipt.
        serviceType = type
    }

    /**
     * Gets the type of service.
     */
    fun getServiceType(): Int {
        return serviceType
    }

    /**
     * Retrieves talks by service type.
     *
     * @param type Service type.
     */
    fun getTalksByServiceType(type: Int, uid: Long, role: Int, talkId: Int) {
        // Stored before the request, so messages for this screen that arrive while loading are
        // already marked read by the receiver.
        serviceType = type
        // Filled inside the callback and delivered as it stands, even if parsing stops partway.
        val talks = mutableListOf<Message>()
        // Stays 0 unless the response carries service_satisfaction_survey_enable.
        var showSatisfactionSurvey = 0
        // uid is sent to the server here, unlike in getTalks.
        RequestManager.getInstance().getTalksByServiceType(
            mContext,
            device.sn,
            type,
            role,
            talkId,
            uid,
            object : RequestCallBack {
                override fun onResult(resultCode: Int, data: Any?) {
                    // Any nonzero resultCode skips parsing and falls through to the callback at
                    // the end with an empty list and survey flag 0.
                    if (resultCode == 0) {
                        try {
                            // If data is not a JSONObject, the cast throws, the catch below
                            // swallows it, and the callback still runs with an empty list.
                            val result: JSONObject = data as JSONObject
                            // A response without "list" is reported at once the same way as an
                            // empty one, so the caller gets exactly one onTalksLoaded on this path
                            // too.
                            if (!result.has("list")) {
                                callback.onTalksLoaded(type, talks, showSatisfactionSurvey)
                                return
                            }
                            val list: JSONArray = result.getJSONArray("list")
                            if (result.has("service_satisfaction_survey_enable")) {
                                showSatisfactionSurvey =
                                    result.getInt("service_satisfaction_survey_enable")
                            }
                            LogUtil.d(">>>getTalks", list.toString())
                            // With an empty array the loop is skipped, and the callback receives
                            // an empty list.
                            if (list.length() > 0) {
                                Message()
                                // A missing required key (msg_id, question_id, ctime, role,
                                // is_read, screen, msg_type, from_name, content) throws and ends
                                // the whole loop. Entries added before that point are still
                                // delivered at the end.
                                for (i in 0..list.length()) {
                                    val talk = Message()
                                    val jsQ: JSONObject = list.getJSONObject(i)
                                    talk.msgID = jsQ.getLong("msg_id")
                                    talk.questionID = jsQ.getLong("question_id")
                                    // ctime is read as a UTC timestamp with the shared zoned
                                    // format and reformatted with Config.dateTimeFormat. If
                                    // parsing fails, the raw server string is kept unchanged.
                                    var time: String = jsQ.getString("ctime")
                                    try {
                                        // The shared formatter's time zone is set to UTC before
                                        // each parse, so a zone set elsewhere on the same Config
                                        // object cannot shift the result.
                                        Config.zonedDateTimeFormat.timeZone =
                                            TimeZone.getTimeZone("UTC")
                                        val date =
                                            Config.zonedDateTimeFormat.parse(time)
                                        time = Config.dateTimeFormat.format(date)
                                    } catch (e: Exception) {
                                    }
                                    talk.time = time
                                    talk.role = jsQ.getInt("role")
                                    talk.isRead = jsQ.getInt("is_read") == 1
                                    talk.screen = jsQ.getInt("screen")
                                    talk.msgType = jsQ.getInt("msg_type")
                                    talk.fromName = jsQ.getString("from_name")
                                    // The server sends seconds, and Message stores milliseconds:
                                    // 3600 becomes 3,600,000. The value is kept when
                                    // subscriptionStatus is 0, or when it is nonzero and the
                                    // presenter was built with subscribed = true. Otherwise
                                    // expiryTime keeps its default.
                                    if (jsQ.has("expiry_time") && jsQ.getLong("expiry_time") > 0) {
                                        if (device.subscriptionStatus == 0) {
                                            talk.expiryTime = jsQ.getLong("expiry_time") * 1000
                                        } else if (isSubscribed) {
                                            talk.expiryTime = jsQ.getLong("expiry_time") * 1000
                                        }
                                    }

                                    if (jsQ.has("uid")) talk.uid = jsQ.getLong("uid")

                                    // isBuy is false only for subscriptionStatus 0. Every other
                                    // value, negative ones included, counts as bought.
                                    if (device.subscriptionStatus == 0) {
                                        talk.isBuy = false
                                    } else {
                                        talk.isBuy = true
                                    }
                                    // Exactly one branch below applies, chosen in this order: txt,
                                    // cloud_storage_txt, rich_txt,
                                    // service_satisfaction_survey_txt. The first key present wins,
                                    // even if several are present.
                                    val content: JSONObject = jsQ.getJSONObject("content")

                                    // Messages of any other content type are skipped
                                    if (content.has("txt")) {
                                        val cTxt: String = content.getString("txt")
                                        talk.contentTXT = cTxt
                                        // The prefix test ignores case, so "codesn:..." and
                                        // "CodeSN:..." both attach a card. The card keeps the full
                                        // text, prefix included, and starts as unused.
                                        if (cTxt
                                                .uppercase(Locale.US)
                                                .startsWith("CODESN:", true)
                                        ) {
                                            val cloudStorageCard = TalkCloudStorageCard()
                                            cloudStorageCard.setContent(cTxt)
                                            cloudStorageCard.setUsed(false)
                                            talk.cloudStorageCard = cloudStorageCard
                                        }
                                        // show_button is read only for text messages.
                                        if (jsQ.has("show_button")) {
                                            talk.showButton = jsQ.getInt("show_button")
                                        }
                                        talks.add(talk)
                                    } else if (content.has("cloud_storage_txt") && !DoorbellApplication.hideCloudStorage) {
                                        val jsonObject: JSONObject =
                                            content.getJSONObject("cloud_storage_txt")
                                        val cloudStorage = CloudStorage()
                                        // cycle_days, service_days, trial_days and is_trial are
                                        // required; a missing one aborts the loop. os_pay_id,
                                        // price and first_price_usd are optional and keep
                                        // CloudStorage defaults when absent.
                                        cloudStorage.cycleDays = jsonObject.getInt("cycle_days")
                                        cloudStorage.serviceDay = jsonObject.getInt("service_days")
                                        cloudStorage.trialDays = jsonObject.getInt("trial_days")
                                        cloudStorage.isTrial = jsonObject.getInt("is_trial")
                                        if (jsonObject.has("os_pay_id"))
                                            cloudStorage.productID =
                                                jsonObject.getString("os_pay_id")
                                        if (jsonObject.has("price"))
                                            cloudStorage.price = jsonObject.getString("price")
                                        if (jsonObject.has("first_price_usd"))
                                            cloudStorage.firstPrice =
                                                jsonObject.getString("first_price_usd")
                                        talk.cloudStorage = cloudStorage
                                        talks.add(talk)
                                    } else if (content.has("rich_txt")) {
                                        // All four rich-text fields are required strings. A
                                        // missing one throws and ends parsing of the remaining
                                        // entries.
                                        val richJson = content.getJSONObject("rich_txt")
                                        val richText = TalkRichText()
                                        richText.setTitle(richJson.getString("title"))
                                        richText.setBrief(richJson.getString("brief"))
                                        richText.setImg(richJson.getString("img"))
                                        richText.setJumpUrl(richJson.getString("jump_url"))
                                        talk.talkRichText = richText
                                        talks.add(talk)
                                    } else if (content.has("service_satisfaction_survey_txt")) {
                                        val surveyTxt =
                                            content.getJSONObject("service_satisfaction_survey_txt");
                                        val survey = TalkSurvey()
                                        // service_uid, star and solved are required. uid and
                                        // msg_id come from the outer entry object, not from the
                                        // survey object.
                                        survey.setServiceUid(surveyTxt.getLong("service_uid"))
                                        survey.setStar(surveyTxt.getInt("star"))
                                        survey.setSolved(surveyTxt.getInt("solved"))
                                        if (jsQ.has("uid")) {
                                            survey.setUid(jsQ.getLong("uid"))
                                        }
                                        if (jsQ.has("msg_id")) {
                                            survey.setMsgId(jsQ.getLong("msg_id"))
                                        }
                                        // Both conversions are wrapped, so a bad first_survey_time
                                        // leaves timeMillis at its default and the survey message
                                        // is still added.
                                        try {
                                            if (jsQ.has("first_survey_time")) {
                                                var fTime =
                                                    jsQ.getString("first_survey_time")
                                                try {
                                                    Config.zonedDateTimeFormat.timeZone =
                                                        TimeZone.getTimeZone("UTC")
                                                    val firstSurveyTime =
                                                        Config.zonedDateTimeFormat.parse(fTime)
                                                    fTime =
                                                        Config.dateTimeFormat.format(firstSurveyTime)

                                                } catch (e: Exception) {
                                                }

                                                // Parses the reformatted time with this fixed
                                                // pattern in the default locale and device time
                                                // zone. It succeeds only if the earlier reformatting
                                                // produced that shape; otherwise the outer catch
                                                // leaves timeMillis unset.
                                                talk.timeMillis = SimpleDateFormat(
                                                    "yyyy-MM-dd HH:mm:ss",
                                                ).parse(fTime).time
                                            }
                                        } catch (e: Exception) {
                                        }
                                        talk.talkSurvey = survey
                                        talks.add(talk)
                                    }
                                }
                            }
                        } catch (e: Exception) {

                        }

                    }
                    // Reached on every path except the early return above, so each response
                    // triggers exactly one onTalksLoaded.
                    callback.onTalksLoaded(type, talks, showSatisfactionSurvey)
                }
            })
    }

    /**
     * Retrieves advertising talks.
     */
    fun getTalks(adType: Int, uid: Long, role: Int) {
        // adType becomes serviceType, just as in getTalksByServiceType, so the receiver auto-reads
        // messages whose screen equals it. uid is not sent in this request.
        serviceType = adType
        val talks = mutableListOf<Message>()
        RequestManager.getInstance().getAdvertTalks(mContext, device.sn, role, object : RequestCallBack {
            override fun onResult(resultCode: Int, data: Any?) {
                // A failed request skips parsing and reports an empty list.
                if (resultCode == 0) {
                    try {
                        // The advertising response is the JSON array itself, not an object holding
                        // "list". Any other type throws and is swallowed, and an empty list is
                        // reported.
                        val list: JSONArray = data as JSONArray
                        LogUtil.d(">>>getTalksAdver", list.toString())
                        if (list.length() > 0) {
                            Message()
                            // The per-entry parsing matches getTalksByServiceType, and a missing
                            // required key ends the loop the same way.
                            for (i in 0..list.length()) {
                                val talk = Message()
                                val jsQ: JSONObject = list.getJSONObject(i)
                                talk.msgID = jsQ.getLong("msg_id")
                                talk.questionID = jsQ.getLong("question_id")
                                var time: String = jsQ.getString("ctime")
                                try {
                                    Config.zonedDateTimeFormat.timeZone =
                                        TimeZone.getTimeZone("UTC")
                                    val date = Config.zonedDateTimeFormat.parse(time)
                                    time = Config.dateTimeFormat.format(date)

                                } catch (e: Exception) {
                                }
                                talk.time = time
                                talk.role = jsQ.getInt("role")
                                talk.isRead = jsQ.getInt("is_read") == 1
                                talk.screen = jsQ.getInt("screen")
                                talk.msgType = jsQ.getInt("msg_type")
                                talk.fromName = jsQ.getString("from_name")
                                // The expiry rules are the same as in getTalksByServiceType:
                                // seconds times 1000, kept for status 0 or for subscribed
                                // presenters.
                                if (jsQ.has("expiry_time") && jsQ.getLong("expiry_time") > 0) {
                                    if (device.subscriptionStatus == 0) {
                                        talk.expiryTime = jsQ.getLong("expiry_time") * 1000
                                    } else if (isSubscribed) {
                                        talk.expiryTime = jsQ.getLong("expiry_time") * 1000
                                    }
                                }
                                if (jsQ.has("uid")) talk.uid = jsQ.getLong("uid")

                                if (device.subscriptionStatus == 0) {
                                    talk.isBuy = false
                                } else {
                                    talk.isBuy = true
                                }
                                val content: JSONObject = jsQ.getJSONObject("content")

                                // Unlike getTalksByServiceType, hideCloudStorage is not checked,
                                // first_price_usd is not read, and show_button is ignored.
                                if (content.has("txt")) {
                                    val cTxt: String = content.getString("txt")
                                    talk.contentTXT = cTxt

                                    if (cTxt
                                            .uppercase(Locale.US)
                                            .startsWith("CODESN:", true)
                                    ) {
                                        val cloudStorageCard = TalkCloudStorageCard()
                                        cloudStorageCard.setContent(cTxt)
                                        cloudStorageCard.setUsed(false)
                                        talk.cloudStorageCard = cloudStorageCard
                                    }

                                } else if (content.has("cloud_storage_txt")) {
                                    val jsonObject: JSONObject =
                                        content.getJSONObject("cloud_storage_txt")
                                    val cloudStorage = CloudStorage()
                                    cloudStorage.cycleDays = jsonObject.getInt("cycle_days")
                                    cloudStorage.serviceDay = jsonObject.getInt("service_days")
                                    cloudStorage.trialDays = jsonObject.getInt("trial_days")
                                    cloudStorage.isTrial = jsonObject.getInt("is_trial")
                                    if (jsonObject.has("os_pay_id")) cloudStorage.productID =
                                        jsonObject.getString("os_pay_id")
                                    if (jsonObject.has("price")) cloudStorage.price =
                                        jsonObject.getString("price")
                                    talk.cloudStorage = cloudStorage
                                } else if (content.has("rich_txt")) {
                                    val richJson = content.getJSONObject("rich_txt")
                                    val richText = TalkRichText()
                                    richText.setTitle(richJson.getString("title"))
                                    richText.setBrief(richJson.getString("brief"))
                                    richText.setImg(richJson.getString("img"))
                                    richText.setJumpUrl(richJson.getString("jump_url"))
                                    talk.talkRichText = richText
                                } else if (content.has("service_satisfaction_survey_txt")) {
                                    val surveyTxt =
                                        content.getJSONObject("service_satisfaction_survey_txt")
                                    val survey = TalkSurvey()
                                    survey.setServiceUid(surveyTxt.getLong("service_uid"))
                                    survey.setStar(surveyTxt.getInt("star"))
                                    survey.setSolved(surveyTxt.getInt("solved"))
                                    if (jsQ.has("uid")) {
                                        survey.setUid(jsQ.getLong("uid"))
                                    }
                                    if (jsQ.has("msg_id")) {
                                        survey.setMsgId(jsQ.getLong("msg_id"))
                                    }
                                    try {
                                        // The timeMillis rules match getTalksByServiceType: a
                                        // failed parse leaves it at its default.
                                        if (jsQ.has("first_survey_time")) {
                                            var fTime = jsQ.getString("first_survey_time")
                                            try {
                                                Config.zonedDateTimeFormat.timeZone =
                                                    TimeZone.getTimeZone("UTC")
                                                val firstSurveyTime =
                                                    Config.zonedDateTimeFormat.parse(fTime)
                                                fTime = Config.dateTimeFormat.format(firstSurveyTime)
                                            } catch (e: Exception) {
                                            }
                                            talk.timeMillis = SimpleDateFormat(
                                                "yyyy-MM-dd HH:mm:ss",
                                            ).parse(fTime).time

                                        }
                                    } catch (e: Exception) {
                                    }
                                    talk.talkSurvey = survey
                                }
                                // Every parsed entry is added here, even one whose content matched
                                // no branch. It then carries only the common fields.
                                talks.add(talk)
                            }
                        }
                    } catch (e: Exception) {

                    }
                }
                // The survey flag is always 0 for advertising talks.
                callback.onTalksLoaded(adType, talks, 0)
            }
        })
    }

    /**
     * Checks if the user is subscribed.
     */
    val isSubscribed: Boolean
        get() = subscribed

    /**
     * Sends one read receipt for unread role-1 messages in the inclusive range
     * firstVisPos..lastVisPos. It returns those messages without changing their isRead. messages
     * must be non-empty, and both positions must be valid indices, or indexing throws. Example:
     * positions 2..4, where only index 3 is unread with role 1, sends [msgID of 3] and returns a
     * one-element list.
     */
    fun markUnreadAsRead(
        firstVisPos: Int,
        lastVisPos: Int,
        messages: List<Message>,
    ): ArrayList<Message> {
        // The screen of the first message is used for the whole receipt, so all messages are
        // assumed to belong to one screen.
        val screen = messages[0].screen
        val unReadList = ArrayList<Long>()
        val modifiedMessages = ArrayList<Message>()
        // Iterate through visible items
        for (i in firstVisPos..lastVisPos) {
            // Messages with any other role are never reported, even when unread.
            if (!messages[i].isRead && messages[i].role == 1) { //unread message with role 1 only
                unReadList.add(messages[i].msgID)
                modifiedMessages.add(messages[i])
                LogUtil.d(
                    "onScrollStateChanged",
                    "${messages[i].contentTXT}__${messages[i].msgID}"
                )
            }
        }
        // All ids go out in a single command. If nothing qualified, no command is sent and an
        // empty list is returned.
        if (unReadList.isNotEmpty()) {
            val msgIdArray = unReadList.toLongArray()
            AddCMDUtil.getInstance()
                .sendScreenReadMsg(CommunicationUtil.obtain(mContext), device.sn, screen, msgIdArray)
            LogUtil.d("onScrollStateChanged", msgIdArray.toString())
        } else
            LogUtil.d("onScrollStateChanged", "暂无")

        return modifiedMessages
    }

    /**
     * Registers the broadcast receiver.
     */
    fun registerReceiver() {
        // A fresh receiver is created on each call. A second call replaces the field, so
        // unregisterReceiver then removes only the newest one.
        myBroadcastReceiver = MyBroadcastReceiver()
        val action = IntentFilter()
        // action_receive_data carries server payloads, and TO_GET_TALK_NEW asks for a delayed
        // reload; onReceive handles only these two actions.
        action.addAction("action_receive_data")
        action.addAction("TO_GET_TALK_NEW")
        // The receiver is registered as not exported on every API level (ContextCompat below 33),
        // so only broadcasts from this app's process reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(myBroadcastReceiver, action, Context.RECEIVER_NOT_EXPORTED)
        } else {
            ContextCompat.registerReceiver(mContext, myBroadcastReceiver, action, ContextCompat.RECEIVER_NOT_EXPORTED)
        }
    }

    /**
     * Unregisters the broadcast receiver.
     */
    fun unregisterReceiver() {
        // Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so this must be called once per registration.
        if (myBroadcastReceiver != null) {
            mContext.unregisterReceiver(myBroadcastReceiver)
        }
    }

    /**
     * Requests talks from the server.
     */
    fun requestTalks() {
        // Announces to the server over the CommunicationUtil channel that this device's screen is
        // ready. It is also called 1600 ms after a TO_GET_TALK_NEW broadcast.
        AddCMDUtil.getInstance().sendScreenReady(CommunicationUtil.obtain(mContext), device.sn)
    }

    /**
     * Sends a command.
     * @param type The type of command.
     * @param data The data to be sent.
     */
    fun sendCommand(type: Int, data: Any) {
        // Sends a screen message of the given type. The server's confirmation comes back as a
        // "screen_say" broadcast and reaches onMessageReceived with isNew = true.
        AddCMDUtil.getInstance().sendScreenSay(CommunicationUtil.obtain(mContext), device.sn, type, data)
    }

    /**
     * Sends a request.
     * @param type The type of request.
     * @param data The data to be sent.
     */
    @Throws(InterruptedException::class, JSONException::class)
    fun sendRequest(type: Int, data: Any) {
        // The @Throws annotation declares these checked exceptions for Java callers; Kotlin
        // callers are not forced to catch them.
        AddCMDUtil.getInstance().sendScreenSatisfactionSurvey(CommunicationUtil.obtain(mContext), device.sn, type, data)
    }

    /**
     * Marks a single message as read.
     */
    fun markMessageRead(message: Message) {
        // Wraps the single id in a one-element array so the same batch read command as
        // markUnreadAsRead can be used.
        val screen = message.screen
        val msgID = longArrayOf(message.msgID)
        AddCMDUtil.getInstance()
            .sendScreenReadMsg(CommunicationUtil.obtain(mContext), device.sn, screen, msgID)
    }

    /**
     * Broadcast receiver to receive messages from server.
     */
    inner class MyBroadcastReceiver : BroadcastReceiver() {
        /**
         * Every exception during parsing is swallowed. A malformed payload therefore produces no
         * callback at all, not a partial message.
         */
        override fun onReceive(context: Context?, intent: Intent?) {
            if ("action_receive_data" == intent!!.action) {
                try {
                    // extra_data must be a JSON string with a "cmd" key; without one, getString
                    // throws and the broadcast is ignored.
                    val data = intent.getStringExtra("extra_data")
                    val jsonObject = JSONObject(data)
                    val cmd = jsonObject.getString("cmd")
                    // A successful login returns early. A failed login falls through the remaining
                    // branches and does nothing either.
                    if ("login" == cmd) {
                        if (jsonObject.getInt("resultCode") == 0) {
                            return
                        }
                    } else if (cmd == "message") {
                        val deviceSN = jsonObject.getString("device_sn")
                        // Messages for other devices are ignored, so several presenters for
                        // different devices can listen to the same broadcast.
                        if (device.sn == deviceSN) {
                            LogUtil.i("CustomerServiceCenterPresenter", jsonObject.toString())
                            val talk = Message()
                            talk.msgID = jsonObject.getLong("msg_id")
                            talk.questionID = jsonObject.getLong("question_id")
                            talk.deviceSN = jsonObject.getString("device_sn")
                            talk.fromName = jsonObject.getString("from")
                            talk.screen = jsonObject.getInt("screen")
                            talk.role = jsonObject.getInt("role")

                            // Same rule as the fetch methods: seconds become milliseconds, kept
                            // for status 0 or for a subscribed presenter.
                            if (jsonObject.has("expiry_time") && jsonObject.getLong("expiry_time") > 0) {
                                if (device.subscriptionStatus == 0) {
                                    talk.expiryTime =
                                        jsonObject.getLong("expiry_time") * 1000 //Convert seconds to milliseconds
                                } else if (isSubscribed) {
                                    talk.expiryTime =
                                        jsonObject.getLong("expiry_time") * 1000 //Convert seconds to milliseconds
                                }
                            }

                            if (device.subscriptionStatus == 0) {
                                talk.isBuy = false
                            } else {
                                talk.isBuy = true
                            }

                            // ctime is converted as in the fetch methods, and the converted value
                            // is used below for the survey timeMillis.
                            var time: String = jsonObject.getString("ctime")
                            try {
                                Config.zonedDateTimeFormat.timeZone =
                                    TimeZone.getTimeZone("UTC")
                                val date = Config.zonedDateTimeFormat.parse(time)
                                time = Config.dateTimeFormat.format(date)

                            } catch (e: Exception) {
                            }
                            talk.time = time

                            val content: JSONObject =
                                jsonObject.getJSONObject("content")
                            // Same branch order as the fetch methods. hideCloudStorage is not
                            // checked here, and a message matching no branch is still delivered
                            // with only its common fields.
                            if (content.has("txt")) {
                                val txt: String = content.getString("txt")
                                talk.contentTXT = txt

                                if (txt
                                        .uppercase(Locale.US)
                                        .startsWith("CODESN:", true)
                                ) {
                                    val cloudStorageCard = TalkCloudStorageCard()
                                    cloudStorageCard.setContent(txt)
                                    cloudStorageCard.setUsed(false)
                                    talk.cloudStorageCard = cloudStorageCard
                                }
                            } else if (content.has("cloud_storage_txt")) {
                                val jsonService: JSONObject =
                                    content.getJSONObject("cloud_storage_txt")
                                val cloudStorage = CloudStorage()
                                cloudStorage.cycleDays =
                                    jsonService.getInt("cycle_days")
                                cloudStorage.serviceDay =
                                    jsonService.getInt(
                                        "service_days"
                                    )
                                cloudStorage.trialDays =
                                    jsonService.getInt("trial_days")
                                cloudStorage.isTrial =
                                    jsonService.getInt("is_trial")
                                if (jsonService.has("os_pay_id")) cloudStorage.productID =
                                    jsonService.getString("os_pay_id")
                                if (jsonService.has("price")) cloudStorage.price =
                                    jsonService.getString("price")
                                talk.cloudStorage = cloudStorage
                            } else if (content.has("rich_txt")) {
                                val richJson = content.getJSONObject("rich_txt")
                                val richText = TalkRichText()
                                richText.setTitle(richJson.getString("title"))
                                richText.setBrief(richJson.getString("brief"))
                                richText.setImg(richJson.getString("img"))
                                richText.setJumpUrl(richJson.getString("jump_url"))
                                talk.talkRichText = richText
                            } else if (content.has("service_satisfaction_survey_txt")) {
                                val surveyTxt =
                                    content.getJSONObject("service_satisfaction_survey_txt");
                                val survey = TalkSurvey()
                                survey.setServiceUid(surveyTxt.getLong("service_uid"))
                                survey.setStar(surveyTxt.getInt("star"))
                                survey.setSolved(surveyTxt.getInt("solved"))
                                // Here the survey's msg_id is read from the content object, not
                                // from the top level. If content lacks it, the whole message is
                                // dropped by the catch below.
                                survey.setMsgId(content.getLong("msg_id"))
                                try {
                                    // Uses the converted ctime, since push messages carry no
                                    // first_survey_time. A failed parse leaves timeMillis at its
                                    // default.
                                    talk.timeMillis = SimpleDateFormat(
                                        "yyyy-MM-dd HH:mm:ss",
                                    ).parse(time).time

                                } catch (e: Exception) {
                                }
                                talk.talkSurvey = survey
                            }
                            // isNew is false because this is a message pushed from the other side,
                            // not a confirmation of one sent here.
                            callback.onMessageReceived(talk, false)
                            // When the user is already viewing this screen, a read receipt is sent
                            // right away; messages for other screens stay unread.
                            if (serviceType == talk.screen) markMessageRead(talk)
                        }
                    } else if ("screen_say" == cmd) {
                        // Confirmation of a message sent by this user
                        if (jsonObject.has("resultCode")) {
                            // A confirmation without resultCode, or with a nonzero one, is ignored
                            // and no message reaches the callback.
                            if (jsonObject.getInt("resultCode") == 0) {
                                val talk = Message()
                                talk.deviceSN = device.sn
                                // The confirmation carries no sender, so the logged-in user's name
                                // is used.
                                talk.fromName = DoorbellApplication.loginUsername
                                talk.role = jsonObject.getInt("role")

                                var time: String = jsonObject.getString("ctime")
                                try {
                                    Config.zonedDateTimeFormat.timeZone =
                                        TimeZone.getTimeZone("UTC")
                                    val date = Config.zonedDateTimeFormat.parse(time)
                                    time = Config.dateTimeFormat.format(date)
                                } catch (e: Exception) {
                                }
                                talk.time = time
                                val content: JSONObject =
                                    jsonObject.getJSONObject("content")
                                // For confirmations, msg_id and screen sit inside content, unlike
                                // pushed messages, where they are top-level fields.
                                talk.msgID = content.getLong("msg_id")
                                talk.screen = content.getInt("screen")
                                // A confirmation is either a survey or plain text. Without a
                                // survey, content must hold "txt", or the exception drops the
                                // confirmation.
                                if (content.has("service_satisfaction_survey_txt")) {
                                    val surveyTxt =
                                        content.getJSONObject("service_satisfaction_survey_txt");
                                    val survey = TalkSurvey()
                                    survey.setServiceUid(surveyTxt.getLong("service_uid"))
                                    survey.setStar(surveyTxt.getInt("star"))
                                    survey.setSolved(surveyTxt.getInt("solved"))
                                    survey.setMsgId(content.getLong("msg_id"))
                                    try {
                                        talk.timeMillis = SimpleDateFormat(
                                            "yyyy-MM-dd HH:mm:ss",
                                        ).parse(time).time

                                    } catch (e: Exception) {
                                    }
                                    talk.talkSurvey = survey
                                } else {
                                    talk.contentTXT = content.getString("txt")
                                }
                                // isNew is true here, meaning this message was sent by this user
                                // and has now been accepted by the server.
                                callback.onMessageReceived(talk, true)
                            }
                        }
                    }
                } catch (e: Exception) {
                }
            } else if ("TO_GET_TALK_NEW" == intent.action) {
                // The reload runs 1600 ms later on the presenter's Handler. Repeated broadcasts
                // each post their own requestTalks; they are not merged.
                handler.postDelayed(
                    {
                        requestTalks()
                    },
                    1600
                )
            }
        }
    }

}
