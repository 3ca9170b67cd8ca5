/*
 * Turns the result of an OkHttp GET into onSuccess or onFailure calls on an OKHttpCallBack. The
 * response body is split into JSON objects and the decisive one is picked. Its resultCode,
 * together with the request URL, then selects success, a maintenance broadcast, a relogin
 * broadcast or failure. Rejected and unparseable responses are saved to the EKENLogUtil log under
 * requestName. When isShowLog is set, the resolved server address is also logged.
 */
package com.fenrovio.onlinehelp.net

import android.content.Context
import android.content.Intent
import com.fenrovio.doorbell.BuildConfig
import com.fenrovio.doorbell.DoorbellApplication
import com.fenrovio.doorbell.sth.DoorBellConfig
import com.fenrovio.doorbell.sth.EKENLogUtil
import com.fenrovio.doorbell.sth.LogUtil
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.net.InetAddress
import java.net.URL
import java.util.regex.Pattern

/**
 * Substrings of url select the special-case branches in onResponse, and url is also parsed again
 * for debug logging.
 */
class DoGetCallback internal constructor(
    private val context: Context,
    private val requestName: String,
    private val callBack: OKHttpCallBack,
    private val url: String
) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        // Transport errors are logged with status 0 because no HTTP response exists.
        EKENLogUtil.saveLog(context, EKENLogUtil.formatLog(requestName, 0, e.message))
        callBack.onFailure()
        if (BuildConfig.isShowLog) {
            try {
                // Resolves the request host to an IP address only for the debug log. A failed
                // lookup or a malformed URL is an IOException, which falls back to the plain
                // message below.
                val url = URL(DoorBellConfig.newRequestBuilder().url(url).get().build().url.toString())
                val host = url.host
                val ia = InetAddress.getByName(host)
                val s = ia.hostAddress
                LogUtil.log(
                    "http response",
                    "$requestName ->$ia:$s message:${e.message}"
                )
            } catch (lookupError: IOException) {
                LogUtil.log("http response", "$requestName message:${e.message}")
            }
        }
    }

    @Throws(IOException::class)
    override fun onResponse(call: Call, response: Response) {
        // A body that cannot be read is reported as onFailure without a log entry, and no JSON
        // handling follows.
        val responseStr = try {
            response.body!!.string()
        } catch (e: IOException) {
            callBack.onFailure()
            return
        }
        // The body may hold several concatenated JSON objects; the last one wins
        val pattern = Pattern.compile("\\{.*?}(?=\\{|$)", Pattern.DOTALL)
        val matcher = pattern.matcher(responseStr)

        // Only fragments that parse are kept; fragments that fail are logged and skipped.
        val jsonObjects = mutableListOf<JSONObject>()

        while (matcher.find()) {
            val match = matcher.group()
            try {
                jsonObjects.add(JSONObject(match))
            } catch (e: JSONException) {
                LogUtil.log("http response", "Failed to parse JSON: " + e.message)
            }
        }
        try {
            // Example: the body {"a":1}{"resultCode":0,"content":{}} gives two parsed objects, and
            // the second one is used. With one or zero parsed fragments the whole body is parsed
            // instead, so a non-JSON body throws into the catch block.
            val json = if (jsonObjects.size >= 2) JSONObject(jsonObjects.get(jsonObjects.size - 1).toString())
            else JSONObject(responseStr)

            // Success needs resultCode 0 and a content field. The 90001 check calls getInt, so a
            // body without resultCode throws JSONException there and ends in onFailure.
            if (json.has("resultCode") && json.getInt("resultCode") == 0 && json.has("content")) {
                callBack.onSuccess(json)
            } else if (url!!.contains(DoorBellConfig.SERVER_ACTIVATE_V2) &&
                json.getInt(
                    "resultCode"
                ) == 10033
            ) {
                // For the activation URL, resultCode 10033 also goes to onSuccess, and the caller
                // has to read the code itself.
                callBack.onSuccess(json)
            } else if (json.getInt("resultCode") == 90001) {
                // Code 90001 sends a maintenance broadcast, or without one is reported as failure.
                if (json.has("maintenance") && json.getBoolean("maintenance")) {
                    var msg = ""
                    var start_time = ""
                    var end_time = ""
                    if (json.has("msg")) {
                        msg = json.getString("msg")
                    }
                    if (json.has("maintenance_info")) {
                        val maintenance_info = json.getJSONObject("maintenance_info")
                        if (maintenance_info.has("start_time")) {
                            start_time = maintenance_info.getString("start_time")
                        }
                        if (maintenance_info.has("end_time")) {
                            end_time = maintenance_info.getString("end_time")
                        }
                    }
                    val intent = Intent()
                    intent.action = DoorbellApplication.serviceUpgradesAction
                    intent.putExtra("msg", msg)
                    intent.putExtra("startTime", start_time)
                    intent.putExtra("endTime", end_time)
                    // In the maintenance case, neither onSuccess nor onFailure is called on
                    // callBack.
                    context.sendBroadcast(intent)
                } else {
                    callBack.onFailure()
                }
            } else if (url.contains(DoorBellConfig.SERVER_DEVICE_TO_SHARE) || url.contains(
                    DoorBellConfig.SERVER_DEVICE_WIFI_REGISTER_RESULT_V2
                ) || url.contains(DoorBellConfig.SERVER_DEVICE_SHARE_REPLENISH) ||
                url.contains(DoorBellConfig.SERVER_DEVICE_TO_SHARE_BY_EMAIL) ||
                url.contains(DoorBellConfig.SERVER_SEND_EMAIL_FOR_LOST_PWD) ||
                url.contains(DoorBellConfig.SERVER_DEVICE_TO_ACCOUNT_LOGOUT)
            ) {
                // For the URLs matched above, any resultCode reaches onSuccess, so their callbacks
                // must check the code themselves.
                callBack.onSuccess(json)
            } else {
                if (json.has("resultCode")) {
                    EKENLogUtil.saveLog(
                        context,
                        EKENLogUtil.formatLog(requestName, response.code, responseStr)
                    )
                    callBack.onFailure()
                    // Codes 10006 and 10010 also send a TO_RELOGIN_ACTION broadcast, after
                    // onFailure has already run.
                    if (json.getInt("resultCode") == 10006 || json.getInt("resultCode") == 10010) {
                        val intent = Intent()
                        intent.action = "TO_RELOGIN_ACTION"
                        context.sendBroadcast(intent)
                    }
                } else {
                    EKENLogUtil.saveLog(context, EKENLogUtil.formatLog(requestName, response.code, responseStr))
                    callBack.onFailure()
                }
            }
            if (BuildConfig.isShowLog) {
                // This debug-only lookup is inside a try that catches only JSONException. An
                // IOException from it therefore leaves onResponse, after the callback has already
                // been invoked.
                val url = URL(DoorBellConfig.newRequestBuilder().url(url).get().build().url.toString())
                val host = url.host
                val ia = InetAddress.getByName(host)
                val s = ia.hostAddress
                LogUtil.log("http response", requestName + " ->" + ia + ":" + s + "->" + responseStr)
            }
        } catch (excep: JSONException) {
            // Body was not JSON or lacked an expected field
            val equal = DoorbellApplication.serverHostName.equals(response.header("token"))
            EKENLogUtil.saveLog(
                context,
                EKENLogUtil.formatLog(
                    requestName,
                    response.code,
                    "is" + "AcmeR" + "esponse=" + equal + "|" + responseStr
                )
            )
            callBack.onFailure()
        }
    }
}
