/*
 * Builds and sends the app's HTTP requests. Each public method names an endpoint and its
 * parameters, and doGet, doPost or doPostJson turns them into an OkHttp request using
 * DoorBellConfig's client and request builder, enqueues it and returns at once. The session id is
 * read from preferences on every call, so a new login takes effect on the next request without any
 * state held here. GET parameters go into the query through buildUrl, POST parameters go into a
 * form body headed by session_id, and JSON posts carry session_id and app_id in the query. POST
 * callbacks are given the manager itself; GET callbacks are not.
 */
package com.fenrovio.onlinehelp.net

import android.content.Context
import com.fenrovio.doorbell.DoorbellApplication
import com.fenrovio.doorbell.bean.Device
import com.fenrovio.doorbell.sth.DoorBellConfig
import com.fenrovio.doorbell.sth.PreferencesUtils
import com.fenrovio.onlinehelp.bean.CloudStorage
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject

/**
 * HTTP client of the vendor server. Every request goes to an endpoint of DoorBellConfig, and its
 * result comes back through the callback classes of this package, on an OkHttp thread.
 * GET endpoints that end in "/" take the session id (or the app id before login) as their last
 * path segment; POST forms always carry session_id.
 */
class RequestManager private constructor() {

    companion object {
        /**
         * Created once, when the companion is initialized. The constructor is private, so every
         * caller shares this instance and its serverTimeDiff.
         */
        private val manager = RequestManager()

        /**
         * Java callers reach the companion both as RequestManager.Companion and as
         * RequestManager.companion.
         */
        @JvmField
        val companion: Companion = this

        fun getInstance(): RequestManager = manager
    }

    /**
     * In this class getConfigsByRedeem is its only user, and that path always passes an empty msg
     * to onError.
     */
    interface ByRedeemCallback<T> {
        fun onSuccess(result: T)
        fun onError(code: Int, msg: String)
    }

    /**
     * Server time minus local time in ms, from the Date header of the last successful POST.
     */
    var serverTimeDiff: Long = 0

    /**
     * getDate returns null when the header is missing or can't be parsed, and the previous
     * difference is then kept. For example, a server Date 5 s ahead of the local clock gives about
     * 5000. The header has whole-second precision, so the difference is accurate only to about a
     * second.
     */
    fun updateServerTime(response: Response) {
        val serverDate = response.headers.getDate("Date") ?: return
        serverTimeDiff = serverDate.time - System.currentTimeMillis()
    }

    /**
     * Returns "" when no session is stored. Endpoints that append it then end in their bare path,
     * and form posts send an empty session_id.
     */
    private fun sessionId(context: Context): String = PreferencesUtils.getString(context, "session_id", "")

    /**
     * toHttpUrl throws IllegalArgumentException when url isn't a valid http or https URL. Each
     * pair becomes an encoded query parameter, in the order given, and a null value gives an empty
     * parameter instead of being dropped. For example, device_sn "A1" and page 2 append
     * ?device_sn=A1&page=2.
     */
    private fun buildUrl(url: String, params: Array<out Pair<String, Any?>>): String {
        val builder = url.toHttpUrl().newBuilder()
        for ((key, value) in params) builder.addQueryParameter(key, value?.toString() ?: "")
        return builder.build().toString()
    }

    /**
     * The client comes from DoorBellConfig for this context. enqueue returns immediately and the
     * callback runs later on OkHttp's own thread, so no code after a call can rely on the answer.
     */
    private fun enqueue(context: Context, request: Request, callback: Callback) {
        DoorBellConfig.getHttpClient(context).newCall(request).enqueue(callback)
    }

    /**
     * The callback receives the final URL, query included, together with the tag.
     */
    private fun doGet(context: Context, tag: String, url: String, callBack: OKHttpCallBack, vararg params: Pair<String, Any?>) {
        val requestUrl = buildUrl(url, params)
        enqueue(context, DoorBellConfig.newRequestBuilder().url(requestUrl).get().build(),
            RequestManagerDoGetBListV5Callback(context, tag, callBack, requestUrl))
    }

    /**
     * The fields are sent as a url-encoded POST body, and the URL itself gets no query.
     */
    private fun doPost(context: Context, tag: String, url: String, callBack: OKHttpCallBack, vararg params: Pair<String, Any?>) {
        // A session_id among params replaces the stored one.
        val form = linkedMapOf<String, Any?>("session_id" to sessionId(context))
        // session_id stays first even when params replaces its value, because a LinkedHashMap
        // keeps an existing key's position. The other fields follow in argument order, so
        // device_sn and key give session_id, device_sn, key.
        form.putAll(params)
        val body = FormBody.Builder()
        // A null value is sent as an empty field, not dropped.
        for ((key, value) in form) body.add(key, value?.toString() ?: "")
        // Unlike doGet, the callback here also receives this manager.
        enqueue(context, DoorBellConfig.newRequestBuilder().url(url).post(body.build()).build(),
            RequestManagerDoPostCallback(context, tag, callBack, url, this))
    }

    /**
     * json is sent exactly as given, without parsing, so it must already be valid JSON. session_id
     * and app_id travel in the query, so the body never needs them.
     */
    private fun doPostJson(context: Context, tag: String, url: String, json: String, callBack: OKHttpCallBack) {
        val requestUrl = buildUrl(url, arrayOf("session_id" to sessionId(context), "app_id" to DoorbellApplication.getUuid()))
        val body = json.toRequestBody("application/json; charset=utf-8".toMediaType())
        enqueue(context, DoorBellConfig.newRequestBuilder().url(requestUrl).post(body).build(),
            RequestManagerDoPostCallback(context, tag, callBack, requestUrl, this))
    }

    // ---- account ----

    fun registerUser(context: Context, email: String, password: String, callBack: RequestCallBack) {
        // The app id travels with the credentials. The form still starts with the stored
        // session_id, which is empty for a new user.
        doPost(context, "registerUser", DoorBellConfig.registerV4Url, RegisterUserCallback(callBack),
            "email" to email, "password" to password, "app_id" to DoorbellApplication.getUuid())
    }

    fun userLogin(context: Context, username: String, password: String, callBack: RequestCallBack) {
        // The username is sent in the email field. Any session_id left from an earlier login is
        // sent along, because doPost always adds it.
        doPost(context, "userLogin", DoorBellConfig.loginUrl, RequestManagerUserLogin1(callBack),
            "email" to username, "password" to password, "app_id" to DoorbellApplication.getUuid())
    }

    fun logout(context: Context, callBack: RequestCallBack) {
        // The session to end is the last path segment. Nothing here removes the stored id.
        doGet(context, "logout", DoorBellConfig.logoutUrl + sessionId(context), RequestManagerUserLogout1(callBack))
    }

    /**
     * Resends the activation mail. resultCode 10033 (already activated) also reaches the callback
     * with code 0.
     */
    fun sendActivateEmail(context: Context, email: String, callBack: RequestCallBack) {
        // The address itself forms the last path segment, so this call needs no session.
        doGet(context, "sendActivateEmail", DoorBellConfig.emailResendActivateUrl + email, RequestManagerSendActivateEmail1(callBack))
    }

    /**
     * Address (content.ip, content.port) of the socket that reports an account's activation.
     */
    fun getActivateIP(context: Context, callBack: RequestCallBack) {
        // This endpoint takes the app id as a query parameter and has no id in its path.
        doGet(context, "getActivateIP", DoorBellConfig.emailDeliverUrl, GetActivateIpCallback(callBack),
            "app_id" to DoorbellApplication.getUuid())
    }

    /**
     * Mails a verification code for a lost password; every resultCode reaches the callback.
     */
    fun getMailCodeForLastPWD(context: Context, email: String, callBack: RequestCallBack) {
        doGet(context, "getMailCodeForLastPWD", DoorBellConfig.sendMailPwdUrl + email, RequestManagerGetMailCodeForLastPWD1(callBack))
    }

    fun startResetPWD(context: Context, email: String, code: String, password: String, callBack: RequestCallBack) {
        // Needs no login. The mailed code and the new password go as form fields, and session_id
        // is still sent, empty when logged out.
        doPost(context, "startResetPWD", DoorBellConfig.resetPasswordV2Url, RequestManagerStartResetPWD1(callBack),
            "email" to email, "code" to code, "password" to password)
    }

    fun startModifyPWD(context: Context, oldPassword: String, newPassword: String, callBack: RequestCallBack) {
        // Only the two passwords are sent; the session_id that doPost adds identifies the account.
        doPost(context, "startModifyPWD", DoorBellConfig.modifyPwdV2Url, RequestManagerStartModifyPWD1(callBack),
            "old_password" to oldPassword, "new_password" to newPassword)
    }

    /**
     * Deletes the logged-in account; every resultCode reaches the callback.
     */
    fun accountCancel(context: Context, callBack: RequestCallBack) {
        // The account to delete is chosen by the stored session in the path.
        doGet(context, "accountCancel", DoorBellConfig.accountCancelUrl + sessionId(context), LogoutCallback(callBack))
    }

    fun refreshSession(context: Context, callBack: RequestCallBack) {
        // The user callback is set before doGet enqueues, because the answer may arrive on another
        // thread at any time after that.
        val checkSessionCallBack = CheckSessionCallBack()
        checkSessionCallBack.callBack = callBack
        doGet(context, "refreshSession", DoorBellConfig.checkSessionUrl + sessionId(context), checkSessionCallBack)
    }

    /**
     * Fire and forget: the outcome is not reported.
     */
    fun reportAPPTokenAndName(context: Context, callBack: RequestCallBack) {
        // The push token is read from preferences at call time, and an empty token is sent when
        // none is stored. The brand name and app id go with it.
        doPost(context, "reportAPPTokenAndName", DoorBellConfig.setAppTokenUrl, ReportAppTokenAndNameCallback(),
            "token" to PreferencesUtils.getString(context, "PUSH_TOKEN", ""), "app_name" to DoorbellApplication.brandName,
            "app_id" to DoorbellApplication.getUuid())
    }

    fun queryAppUpgrade(context: Context, callBack: RequestCallBack) {
        // The os value is the same fixed 2 on every call; only the app id or session differ
        // between devices.
        doGet(context, "queryAppUpgrade", DoorBellConfig.appUpgradeUrl, QueryAppUpgradeCallback(callBack), "os" to 2)
    }

    // ---- support chat before login, keyed by the app id ----

    fun supUnReadCount(context: Context, callBack: RequestCallBack) {
        // These support calls work before login, with the app id taking the place of the session
        // in the path.
        doGet(context, "supUnReadCount", DoorBellConfig.supUnreadCountUrl + DoorbellApplication.getUuid(), RequestManagerSupUnReadCount1(callBack))
    }

    fun supChatList(context: Context, lastMsgId: String, callBack: RequestCallBack) {
        // lastMsgId is sent as last_id, and an empty string still gives last_id= in the query.
        doGet(context, "supChatList", DoorBellConfig.supChatListUrl + DoorbellApplication.getUuid(), RequestManagerSupChatList1(callBack),
            "last_id" to lastMsgId)
    }

    fun supChatPublish(context: Context, msg: String, callBack: RequestCallBack) {
        // The app id and text are posted, and the form still starts with session_id, empty when
        // logged out.
        doPost(context, "supChatPublish", DoorBellConfig.supChatPublishUrl, RequestManagerSupChatPublish1(callBack),
            "app_id" to DoorbellApplication.getUuid(), "txt" to msg)
    }

    /**
     * msgIds is the JSON body {"msg_id":[...]}.
     */
    fun supReadMessage(context: Context, msgIds: String, callBack: RequestCallBack) {
        doPostJson(context, "supReadMessage", DoorBellConfig.supReadMessageUrl, msgIds, RequestManagerSupReadMessage1(callBack))
    }

    fun getOSSTokenInLogin(context: Context, bucket: String, endpoint: String, ossFromId: String, callBack: RequestCallBack) {
        // The guest form of getOSSToken: it is keyed by the app id and also sends the bucket.
        doGet(context, "getOSSTokenInLogin", DoorBellConfig.stsTokenWithGuestUrl + DoorbellApplication.getUuid(),
            RequestManagerGetOSSTokenInLogin1(callBack), "bucket" to bucket, "endpoint" to endpoint, "oss_from_id" to ossFromId)
    }

    // ---- support chat and feedback ----

    /**
     * message is the JSON of a screen_say command.
     */
    fun publishMessage(context: Context, message: String?, callBack: RequestCallBack) {
        // A null message becomes "{}", so a body is always sent.
        doPostJson(context, "publishMessage", DoorBellConfig.publishMessageV2Url, message ?: "{}", PublishMessageCallback(callBack))
    }

    /**
     * message is the JSON of a screen_read_msg command.
     */
    fun readMessage(context: Context, message: String?, callBack: RequestCallBack) {
        doPostJson(context, "readMessage", DoorBellConfig.readMessageV2Url, message ?: "{}", ReadMessageCallback(callBack))
    }

    fun getTalksByServiceType(context: Context, sn: String, type: Int, role: Int, talkId: Int, uid: Long, callBack: RequestCallBack) {
        // type is sent as the screen parameter. All five values are sent even when zero, and uid
        // is a Long rendered in decimal.
        doGet(context, "getTalksByServiceType", DoorBellConfig.chatListWithScreenV4Url + sessionId(context),
            QueryTalksByServiceTypeCallback(callBack), "device_sn" to sn, "screen" to type, "role" to role, "talk_id" to talkId, "uid" to uid)
    }

    fun getAdvertTalks(context: Context, sn: String, role: Int, callBack: RequestCallBack) {
        doGet(context, "getAdvertTalks", DoorBellConfig.chatHomeAdUrl + sessionId(context),
            QueryTalksByAdvertisementTypeCallback(callBack), "device_sn" to sn, "role" to role)
    }

    /**
     * sns is a comma separated list of serials.
     */
    fun getUnReadCountForSN(context: Context, sns: String, callBack: RequestCallBack) {
        // Here the session travels as a query parameter, and the URL gets no path segment.
        doGet(context, "getUnReadCountForSN", DoorBellConfig.chatForQuestionCountV4Url, UnReadCountForSnCallback(callBack),
            "session_id" to sessionId(context), "device_sn" to sns)
    }

    fun getUnreadFeedbackMsgCount(context: Context, questionId: Int, callBack: RequestCallBack) {
        doGet(context, "getUnreadFeedbackMsgCount", DoorBellConfig.chatForFeedbackCountUrl + sessionId(context),
            UnreadFeedbackMsgCountCallback(callBack), "question_id" to questionId)
    }

    fun queryChatForQuestion(context: Context, questionId: Int, lastChatId: Int, callBack: RequestCallBack) {
        // questionId and lastChatId go as question_id and last_id, so a later page is asked for by
        // passing the last chat id already held.
        doGet(context, "queryChatForQuestion", DoorBellConfig.chatListUrl + sessionId(context),
            QueryChatForQuestionCallback(callBack), "question_id" to questionId, "last_id" to lastChatId)
    }

    fun queryChatForUserFeedback(context: Context, questionId: Int, lastChatId: Int, callBack: RequestCallBack) {
        doGet(context, "queryChatForUserFeedback", DoorBellConfig.chatFeedbackDetailUrl + sessionId(context),
            QueryChatForUserFeedbackCallback(callBack), "question_id" to questionId, "last_id" to lastChatId)
    }

    /**
     * chatIds is a comma separated list of chat ids.
     */
    fun deleteChatForQuestion(context: Context, questionId: String, chatIds: String, callBack: RequestCallBack) {
        // question_id is a String here, where the query methods take an Int; both reach the server
        // as text.
        doPost(context, "deleteChatForQuestion", DoorBellConfig.removeRecordUrl, DeleteChatForQuestionCallBack(callBack),
            "question_id" to questionId, "chat_id" to chatIds)
    }

    fun createQuestion(context: Context, params: HashMap<String, String>, callBack: RequestCallBack) {
        // The map's entries are spread into form fields after session_id. A HashMap has no fixed
        // order, and a session_id entry would replace the stored one.
        doPost(context, "createQuestion", DoorBellConfig.questionCreateUrl, CreateQuestionCallBack(callBack),
            *params.toList().toTypedArray())
    }

    /**
     * Every resultCode reaches the callback; 10030 means feedback is refused.
     */
    fun feedbackContent(context: Context, content: String, callBack: RequestCallBack) {
        doPost(context, "feedbackContent", DoorBellConfig.appFeedbackUrl, FeedbackContentCallback(callBack), "content" to content)
    }

    /**
     * Looks up the cloud storage card of a redeem code; success hands on the content object.
     */
    fun getConfigsByRedeem(context: Context, code: String, callBack: ByRedeemCallback<JSONObject?>) {
        // The inline RequestCallBack adapts the generic answer to ByRedeemCallback. resultCode 0
        // hands on data's content object, which is null when content is missing or not an object.
        // Any other code calls onError with that code and an empty message.
        doGet(context, "getConfigsByRedeem", DoorBellConfig.cashCardConfigUrl + sessionId(context),
            ConfigsByRedeemCallback(object : RequestCallBack {
                override fun onResult(resultCode: Int, data: Any?) {
                    if (resultCode == 0) callBack.onSuccess((data as JSONObject).optJSONObject("content"))
                    else callBack.onError(resultCode, "")
                }
            }), "code" to code)
    }

    /**
     * Redeems a code for a cloud plan of the device; success hands on the whole answer.
     */
    fun exchangeRedeemCode(context: Context, sn: String, code: String, callBack: RequestCallBack) {
        // The device and the code both go as query parameters of a GET, and callBack receives the
        // whole answer.
        doGet(context, "exchangeRedeemCode", DoorBellConfig.redeemCodeUrl + sessionId(context), ExchangeRedeemCodeCallback(callBack),
            "device_sn" to sn, "code" to code)
    }

    // ---- devices ----

    fun getDevicesAndCheckSession(context: Context, callBack: RequestCallBack) {
        // Uses the V8 list endpoint. getDeviceList uses V7, with its callback assigned after
        // construction.
        doGet(context, "getDevicesAndCheckSession", DoorBellConfig.listV8Url + sessionId(context),
            RequestManagerGetDevicesAndCheckSession1(callBack))
    }

    fun getDeviceList(context: Context, callBack: RequestCallBack) {
        val getDevicesCallback = RequestManagerGetDevices1()
        // Assigned before doGet enqueues, so the answer can't arrive before the callback is set.
        getDevicesCallback.callback = callBack
        doGet(context, "getDeviceList", DoorBellConfig.listV7Url + sessionId(context), getDevicesCallback)
    }

    /**
     * params is the JSON array [{"order":0,"deviceId":..},...].
     */
    fun setSortDevices(context: Context, params: String, callBack: RequestCallBack) {
        // The whole JSON text is one form field named data; doPost doesn't parse or check it.
        doPost(context, "setSortDevices", DoorBellConfig.deviceSetOrderUrl, RequestManagerSetSortDevices1(callBack), "data" to params)
    }

    fun deleteDeviceV2(context: Context, device: Device, content: String, result: String, callBack: RequestCallBack) {
        // The callback gets the Device object itself, while the request carries only its serial
        // and the two texts, sent as content and reason.
        doPost(context, "deleteDeviceV2", DoorBellConfig.deviceRemoveV2Url, DeleteDeviceV2CallBack(callBack, device),
            "device_sn" to device.sn, "content" to content, "reason" to result)
    }

    /**
     * retainFile is 1 to keep the recorded videos, 0 to delete them.
     */
    fun deleteDeviceV3(context: Context, device: Device, content: String, retainFile: Int, result: String, callBack: RequestCallBack) {
        // retainFile is sent as retain_file, rendered by toString as 1 or 0.
        doPost(context, "deleteDeviceV3", DoorBellConfig.deviceRemoveV3Url, DeleteDeviceV3CallBack(callBack, device),
            "device_sn" to device.sn, "content" to content, "reason" to result, "retain_file" to retainFile)
    }

    fun closeFamily(context: Context, callBack: RequestCallBack) {
        doGet(context, "closeFamily", DoorBellConfig.closeFamilyUrl + sessionId(context), CloseFamilyCallBack(callBack))
    }

    /**
     * Binds the chimes in clientSns (comma separated) to the doorbell sn.
     */
    fun associationDevice(context: Context, sn: String, udid: String, clientSns: String, callBack: RequestCallBack) {
        // clientSns goes unchanged as one client_sn value, so its commas reach the server encoded
        // within that single parameter.
        doGet(context, "associationDevice", DoorBellConfig.dingdongBindClientUrl + sessionId(context),
            AssociationDeviceCallBack(callBack), "device_sn" to sn, "udid" to udid, "client_sn" to clientSns)
    }

    fun getAssociatonDeviceList(context: Context, sn: String, callBack: RequestCallBack) {
        doGet(context, "getAssociatonDeviceList", DoorBellConfig.dingdongGetClientUrl + sessionId(context),
            AssociatonDeviceListCallback(callBack), "device_sn" to sn)
    }

    /**
     * sns is a comma separated list of serials.
     */
    fun getDeviceOTAInfo(context: Context, sns: String, callBack: RequestCallBack) {
        doGet(context, "getDeviceOTAInfo", DoorBellConfig.deviceOtaLatestUrl + sessionId(context),
            DeviceOtaInfoCallback(callBack), "device_sn" to sns)
    }

    /**
     * After an upgrade that switched language, withLanguage sends the selected language code too.
     */
    fun reportFirmwareVersion(context: Context, udid: String, withLanguage: Boolean) {
        // The device_sn field is filled from udid. When withLanguage is false, language is sent
        // empty rather than left out.
        doPost(context, "reportFirmwareVersion", DoorBellConfig.deviceUpdateVersionUrl, ReportFirmwareVersionCallback(),
            "device_sn" to udid, "language" to if (withLanguage) DoorbellApplication.selectedLanguageCode else "")
    }

    fun updateDeviceVolume(context: Context, udid: String, volume: String) {
        // Same endpoint and form as updateDeviceProperty, with the key fixed to ring_volume. No
        // result reaches the caller.
        doPost(context, "updateDeviceVolume", DoorBellConfig.appUpdatePropertyUrl, RequestManagerUpdateDeviceVolume1(),
            "device_sn" to udid, "key" to "ring_volume", "value" to volume)
    }

    fun uploadRssi(context: Context, udid: String, rssi: String) {
        // As updateDeviceVolume, with the key fixed to rssi.
        doPost(context, "uploadRssi", DoorBellConfig.appUpdatePropertyUrl, RequestManagerUpdateProperty1(),
            "device_sn" to udid, "key" to "rssi", "value" to rssi)
    }

    fun reportOtaState(context: Context, device: Device, state: Int, callBack: RequestCallBack) {
        // A new UpgradeSateCallback is made for each call, and its callback is set before the
        // request is enqueued.
        val upgradeSateCallback = UpgradeSateCallback()
        upgradeSateCallback.callback = callBack
        doGet(context, "reportOtaState", DoorBellConfig.otaFlagUpgradingUrl + sessionId(context), upgradeSateCallback,
            "device_sn" to device.sn, "state" to state)
    }

    /**
     * The catalogue of device types the add-device menu offers, with their guidance images.
     */
    fun getDeviceMenu(context: Context, callBack: RequestCallBack) {
        // Both the session and the language go in the query. The language is read at call time, so
        // the menu follows the language currently selected.
        doGet(context, "getDeviceMenu", DoorBellConfig.netImageV4Url, DevicePropertyCallback(callBack),
            "session_id" to sessionId(context), "language" to DoorbellApplication.selectedLanguageCode)
    }

    /**
     * A key under which a new camera registers itself to this account; it travels to the camera
     * with the Wi-Fi (QR code, Bluetooth). lat and lng place the camera (its time zone).
     */
    fun getQrKeyDeviceRegister(context: Context, lat: String, lng: String, callBack: RequestCallBack) {
        // lat and lng are sent as the strings given, with no parsing or range check.
        doGet(context, "getQrKeyDeviceRegister", DoorBellConfig.deviceRegisterUrl, RequestManagerGetQrKeyDeviceRegister1(callBack),
            "session_id" to sessionId(context), "lat" to lat, "lng" to lng)
    }

    /**
     * Whether a camera registered with this key: every resultCode reaches the callback, 0 with
     * content {device_sn} once it did.
     */
    fun getDeviceRegisterResult(context: Context, qrKey: String, callBack: RequestCallBack) {
        val registerResultCallback = DeviceRegisterResultCallback()
        // Set before the request is enqueued. Callers poll by calling again with the same qrKey,
        // and each call makes a new callback object.
        registerResultCallback.callBack = callBack
        doGet(context, "getDeviceRegisterResult", DoorBellConfig.deviceWifiRegisterResultV2Url, registerResultCallback,
            "session_id" to sessionId(context), "qrkey" to qrKey)
    }

    fun getDeviceProperties(context: Context, sn: String, callBack: RequestCallBack) {
        doGet(context, "getDeviceProperties", DoorBellConfig.devicePropertyUrl + sessionId(context),
            RequestManagerGetPropertiesFromHttp1(callBack), "device_sn" to sn)
    }

    fun setNotification(context: Context, sn: String, notification: Int, callBack: RequestCallBack) {
        doGet(context, "setNotification", DoorBellConfig.setNotificationUrl + sessionId(context),
            RequestManagerSetNotification1(callBack), "device_sn" to sn, "notification" to notification)
    }

    fun updateDeviceProperty(context: Context, sn: String, key: String, value: String, callBack: RequestCallBack) {
        // Key and value are both strings. updateDevicePropertyByJson posts to the same URL with a
        // JSON body instead.
        doPost(context, "updateDeviceProperty", DoorBellConfig.appUpdatePropertyUrl, RequestManagerUpdateDeviceProperty2(callBack),
            "device_sn" to sn, "key" to key, "value" to value)
    }

    fun updateDevicePropertyByJson(context: Context, sn: String, properties: JSONObject, callBack: RequestCallBack) {
        // For example, sn "A1" with properties {"ring_volume":"3"} posts
        // {"device_sn":"A1","properties":{"ring_volume":"3"}}.
        doPostJson(context, "updateDevicePropertyByJson", DoorBellConfig.appUpdatePropertyUrl,
            JSONObject().put("device_sn", sn).put("properties", properties).toString(), RequestManagerUpdateDevicePropertyByJson1(callBack))
    }

    fun getDetectionArea(context: Context, sn: String, callBack: RequestCallBack) {
        // A GET with the session in the query. setDetectionArea posts area as a form field to a
        // different URL.
        doGet(context, "getDetectionArea", DoorBellConfig.getDetectionAreaUrl, DevicePropertyCallback(callBack),
            "session_id" to sessionId(context), "device_sn" to sn)
    }

    fun setDetectionArea(context: Context, sn: String, area: String, callBack: RequestCallBack) {
        doPost(context, "setDetectionArea", DoorBellConfig.detectionAreaUrl, DevicePropertyCallback(callBack), "device_sn" to sn, "area" to area)
    }

    fun checkUpgrade(context: Context, sn: String, type: Int, callBack: RequestCallBack) {
        val upgradeSateCallback = UpgradeSateCallback()
        upgradeSateCallback.callback = callBack
        // checkUpgrade is a POST while getOtaState and reportOtaState are GETs, yet all three use
        // the same callback type.
        doPost(context, "checkUpgrade", DoorBellConfig.checkUpgradeUrl, upgradeSateCallback, "device_sn" to sn, "type" to type)
    }

    fun getOtaState(context: Context, sn: String, callBack: RequestCallBack) {
        val upgradeSateCallback = UpgradeSateCallback()
        upgradeSateCallback.callback = callBack
        doGet(context, "getOtaState", DoorBellConfig.otaGetStateUrl + sessionId(context), upgradeSateCallback, "device_sn" to sn)
    }

    fun getCurrentCloudStorage(context: Context, sn: String, callBack: OKHttpCallBack) {
        // Takes an OKHttpCallBack directly instead of a RequestCallBack, so the caller picks the
        // adapter; DeviceApi passes two different ones.
        doGet(context, "getCurrentCloudStorage", DoorBellConfig.currentCloudStorageUrl + sessionId(context), callBack, "device_sn" to sn)
    }

    fun renameDevice(context: Context, sn: String, name: String, callBack: RequestCallBack) {
        // Renaming and time zone changes share deviceEditUrl. Each call sends only its own field,
        // name or timezone.
        doPost(context, "renameDevice", DoorBellConfig.deviceEditUrl, RenameDeviceCallback(callBack), "device_sn" to sn, "name" to name)
    }

    fun updateDeviceTimeZone(context: Context, sn: String, timezone: String, callBack: RequestCallBack) {
        doPost(context, "updateDeviceTimeZone", DoorBellConfig.deviceEditUrl, RequestManagerUpdateDeviceTimeZone1(callBack),
            "device_sn" to sn, "timezone" to timezone)
    }

    fun upgradeSDCardToCloudStorage(context: Context, sn: String, callBack: RequestCallBack) {
        val upgradeCallback = RequestManagerUpgradeSDCardToCloudStorage1()
        // Set before doGet, like the other callbacks assigned through a property.
        upgradeCallback.callback = callBack
        doGet(context, "upgradeSDCardToCloudStorage", DoorBellConfig.deviceApplyUpgradeCloudUrl + sessionId(context), upgradeCallback,
            "device_sn" to sn)
    }

    fun removeDevice(context: Context, sn: String, callBack: RequestCallBack) {
        // This is the only callback in this class that receives the context.
        doGet(context, "removeDevice", DoorBellConfig.deviceRemoveUrl + sessionId(context), DeleteDeviceCallBack(callBack, context),
            "device_sn" to sn)
    }

    // ---- shares ----

    /**
     * Accepts the device another account shares under this key (the "qrkey" of its QR code).
     * Every resultCode reaches the callback: 10031 the share limit, 10082 no such key.
     */
    fun addDeviceFromScanQRCode(context: Context, qrKey: String, callBack: RequestCallBack) {
        doGet(context, "addDeviceFromScanQRCode", DoorBellConfig.deviceDetailUrl + sessionId(context),
            AddDeviceFromScanQRCodeCallBack(callBack), "qrkey" to qrKey)
    }

    /**
     * Unlike the other methods, sn comes before context here.
     */
    fun getShareByEmailList(sn: String, context: Context, callBack: RequestCallBack) {
        doGet(context, "getShareByEmailList", DoorBellConfig.emailShareListUrl + sessionId(context),
            ShareByEmailListCallback(callBack), "device_sn" to sn)
    }

    /**
     * Every resultCode reaches the callback: 10004 no such account, 10024 the share limit.
     */
    fun shareByEmail(context: Context, sn: String, email: String, callBack: RequestCallBack) {
        doGet(context, "shareByEmail", DoorBellConfig.emailDeviceShareUrl + sessionId(context),
            RequestManagerShareByEmail1(callBack), "device_sn" to sn, "email" to email)
    }

    /**
     * Every resultCode reaches the callback: 10024 means the share limit is reached.
     */
    fun getQrCodeToShareDevice(context: Context, sn: String, callBack: RequestCallBack) {
        // Here the session goes as a query parameter, with nothing appended to the URL.
        doGet(context, "getQrCodeToShareDevice", DoorBellConfig.deviceShareReplenishUrl, RequestManagerGetQrCodeToShareDevice1(callBack),
            "session_id" to sessionId(context), "device_sn" to sn)
    }

    fun deleteShareByEmail(context: Context, email: String, sn: String, callBack: RequestCallBack) {
        // Both the email and the serial are needed to remove one email share of the device.
        doGet(context, "deleteShareByEmail", DoorBellConfig.emailShareDelUrl + sessionId(context),
            DeleteShareByEmailCallBack(callBack), "device_sn" to sn, "email" to email)
    }

    fun transferByEmail(context: Context, sn: String, email: String, callBack: RequestCallBack) {
        doGet(context, "transferByEmail", DoorBellConfig.deviceTransferUrl + sessionId(context),
            RequestManagerTransferByEmail1(callBack), "device_sn" to sn, "email" to email)
    }

    // ---- do not disturb ----

    /**
     * duration in minutes; 0 ends muting.
     */
    fun setDNDMode(context: Context, duration: Int, callBack: RequestCallBack) {
        // duration is sent unchanged as a query parameter.
        doGet(context, "setDNDMode", DoorBellConfig.muteUrl + sessionId(context), RequestManagerSetDNDMode1(callBack), "duration" to duration)
    }

    fun getMuteStatus(context: Context, callBack: RequestCallBack) {
        doGet(context, "getMuteStatus", DoorBellConfig.getMuteUrl + sessionId(context), RequestManagerGetMute1(callBack))
    }

    /**
     * inc in minutes, added to the running mute period.
     */
    fun incrementMuteTime(context: Context, inc: Int, callBack: RequestCallBack) {
        doGet(context, "incrementMuteTime", DoorBellConfig.incrementMuteUrl + sessionId(context), IncrementMuteCallback(callBack), "inc" to inc)
    }

    fun queryProductByCode(context: Context, code: String, callBack: RequestCallBack) {
        doGet(context, "queryProductByCode", DoorBellConfig.testOverseaPackUrl + sessionId(context),
            RequestManagerGetOverseaPackWithQrcode1(callBack), "code" to code)
    }

    // ---- cloud files ----

    fun getOSSToken(context: Context, endpoint: String, ossFromId: String, callBack: RequestCallBack) {
        // The session goes in the path. getOSSTokenInLogin is the app-id form, which also sends a
        // bucket.
        doGet(context, "getOSSToken", DoorBellConfig.stsTokenUrl + sessionId(context), RequestManagerGetOSSToken1(callBack),
            "endpoint" to endpoint, "oss_from_id" to ossFromId)
    }

    fun getOSSFileFromServerByDelivered(context: Context, date: String, sn: String, pageNum: Int, callBack: RequestCallBack) {
        // pageNum is sent as page. The delivered and visitor lists differ only by endpoint.
        doGet(context, "getOSSFileFromServerByDelivered", DoorBellConfig.ossGetFilesDeliveredUrl + sessionId(context),
            RequestManagerGetOSSFileFromServerByDelivered1(callBack), "device_sn" to sn, "date" to date, "page" to pageNum)
    }

    fun getOSSFileFromServerByVisitors(context: Context, date: String, sn: String, pageNum: Int, callBack: RequestCallBack) {
        doGet(context, "getOSSFileFromServerByVisitors", DoorBellConfig.ossGetFilesVisitorsUrl + sessionId(context),
            RequestManagerGetOSSFileFromServerByVisitors1(callBack), "device_sn" to sn, "date" to date, "page" to pageNum)
    }

    /** One day's recorded events (date yyyyMMdd) of the devices in sns (comma separated), newest first. */
    fun getOSSFileFromServerV10(context: Context, date: String, sns: String, pageNum: Int, callBack: RequestCallBack) {
        doGet(context, "getOSSFileFromServerV10", DoorBellConfig.ossGetFilesV10Url + sessionId(context),
            RequestManagerGetOSSFileFromServerV101(callBack), "device_sn" to sns, "date" to date, "page" to pageNum)
    }

    /** The days (yyyyMMdd) of a month (yyyyMM) on which a device recorded events. */
    fun getOSSFileCountDaysV4(context: Context, month: String, sn: String, callBack: RequestCallBack) {
        doGet(context, "getOSSFileCountDaysV4", DoorBellConfig.ossMonthHasDatesV4Url + sessionId(context),
            RequestManagerGetOSSFileCountDaysV41(callBack), "device_sn" to sn, "month" to month)
    }

    /** Deletes recorded events by their object keys (comma separated). */
    fun deleteOssFileFromServer(context: Context, fileNames: String, callBack: RequestCallBack) {
        doPost(context, "deleteOssFileFromServer", DoorBellConfig.ossDelFileUrl, DeleteOssFileFromServerCallBack(callBack), "file_names" to fileNames)
    }

    /** "[date,count,expire]" for each of the last 7 days up to today, oldest first. */
    fun getLast7DaysEventsForOSSDevice(context: Context, sn: String, callBack: RequestCallBack) {
        // The 7-day and 14-day methods share this endpoint and differ only in the days value.
        doGet(context, "getLast7DaysEventsForOSSDevice", DoorBellConfig.ossMonthHasDatesV3Url + sessionId(context),
            RequestManagerGetLast7DaysEventsForOSSDevice1(callBack), "device_sn" to sn, "days" to 7)
    }

    /** As getLast7DaysEventsForOSSDevice, for the last 14 days. */
    fun getLast14DaysEventsForOSSDevice(context: Context, sn: String, callBack: RequestCallBack) {
        doGet(context, "getLast14DaysEventsForOSSDevice", DoorBellConfig.ossMonthHasDatesV3Url + sessionId(context),
            RequestManagerGetLast14DaysEventsForOSSDevice1(callBack), "device_sn" to sn, "days" to 14)
    }

    // ---- cloud storage purchases ----

    /**
     * Success hands on the content object (curr_service, purchase).
     */
    fun getCloudProductList(context: Context, sn: String, callBack: RequestCallBack) {
        doGet(context, "getCloudProductList", DoorBellConfig.cloudProductListV4Url + sessionId(context),
            CloudProductListCallback(callBack), "device_sn" to sn)
    }

    /**
     * Success hands on the content array of subscription plans.
     */
    fun getCloudSubProductList(context: Context, sn: String, callBack: RequestCallBack) {
        // Built by hand instead of with doGet, so the callback gets neither a tag nor the URL,
        // unlike every request made through doGet.
        val requestUrl = buildUrl(DoorBellConfig.cloudProductSubListUrl + sessionId(context), arrayOf("device_sn" to sn))
        enqueue(context, DoorBellConfig.newRequestBuilder().url(requestUrl).get().build(), CloudSubProductListCallback(callBack))
    }

    fun getOnlineServiceList(context: Context, sn: String, callBack: RequestCallBack) {
        doGet(context, "getOnlineServiceList", DoorBellConfig.cloudProductListV3Url + sessionId(context),
            RequestManagerGetEKENCloudServicetList1(callBack), "device_sn" to sn)
    }

    fun getSubscriptionServiceList(context: Context, sn: String, callBack: RequestCallBack) {
        doGet(context, "getSubscriptionServiceList", DoorBellConfig.cloudProductSubscribeListV2Url + sessionId(context),
            RequestManagerGetEKENCloudServiceListFromHistory1(callBack), "device_sn" to sn)
    }

    fun getCloudServiceList(context: Context, sn: String, productId: String?, cycleDays: Int?, event: Int?, callBack: RequestCallBack) {
        // A null productId, cycleDays or event is sent as an empty value, not left out.
        doGet(context, "getCloudServiceList", DoorBellConfig.expandItemClickEventUrl + sessionId(context),
            CloudSubSaleCallback(callBack), "device_sn" to sn, "cloud_product_id" to productId, "cycle_days" to cycleDays,
            "event" to event)
    }

    /**
     * Success hands on the content array of plans of the same cycle as cloudStorage.
     */
    fun getCloudStorageServiceList(context: Context, sn: String, cloudStorage: CloudStorage, callBack: RequestCallBack) {
        // Only the plan's cycleDays is taken from cloudStorage.
        doGet(context, "getCloudStorageServiceList", DoorBellConfig.cloudProductSubscribeWithCondV2Url + sessionId(context),
            RequestManagerGetEKENCloudServicetListWithCond1(callBack), "device_sn" to sn, "cycle_days" to cloudStorage.cycleDays)
    }

    fun checkSubsOrder(context: Context, sn: String, sku: String, callBack: RequestCallBack) {
        doGet(context, "checkSubsOrder", DoorBellConfig.checkOrderUrl + sessionId(context), CheckPaySubResultCallBack(callBack),
            "device_sn" to sn, "sku" to sku)
    }

    fun reportPayResultTo(context: Context, sn: String, orderId: String, purchaseToken: String, packageName: String, sku: String, callBack: RequestCallBack) {
        // The five purchase fields follow session_id in the form.
        doPost(context, "reportPayResultTo", DoorBellConfig.googleVerifyReceiptUrl, ReportPayResultToCallback(callBack),
            "device_sn" to sn, "order_id" to orderId, "purchase_token" to purchaseToken, "package_name" to packageName, "sku" to sku)
    }

    fun reportPurchaseOrder(context: Context, sn: String, orderId: String, purchaseToken: String, packageName: String, sku: String, callBack: RequestCallBack) {
        val payCallback = PayCloudStorageResultCallback()
        payCallback.callback = callBack
        // Same fields as reportPayResultTo, sent to a different endpoint, with the callback set
        // before enqueueing.
        doPost(context, "reportPurchaseOrder", DoorBellConfig.cloudStorageResultUrl, payCallback,
            "device_sn" to sn, "order_id" to orderId, "purchase_token" to purchaseToken, "package_name" to packageName, "sku" to sku)
    }

    fun reportSubsOrder(context: Context, sn: String, orderId: String, purchaseToken: String, packageName: String, sku: String,
                        payType: Int, googlePrice: String, charPrice: String, callBack: RequestCallBack) {
        // Sends the purchase fields of reportPayResultTo plus pay_type and both prices, all as
        // text.
        doPost(context, "reportSubsOrder", DoorBellConfig.googleReportedOrderUrl, ReportPaySubResultToCallback(callBack),
            "device_sn" to sn, "order_id" to orderId, "purchase_token" to purchaseToken, "package_name" to packageName, "sku" to sku,
            "pay_type" to payType, "google_price" to googlePrice, "char_price" to charPrice)
    }

    fun reportSubsOrderToLog(context: Context, sn: String, purchaseToken: String, sku: String, googlePrice: String, charPrice: String,
                             callBack: RequestCallBack) {
        // Sends no order id, unlike the other purchase reports.
        doPost(context, "reportSubsOrderToLog", DoorBellConfig.googleSubscribeReplenishLogUrl, ReportPaySubResultToLogCallback(callBack),
            "device_sn" to sn, "purchase_token" to purchaseToken, "sku" to sku, "google_price" to googlePrice, "char_price" to charPrice)
    }
}
