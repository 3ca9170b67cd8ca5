/*
 * Turns the outcome of a GET request into a call on the supplied OKHttpCallBack, based on the JSON
 * resultCode and on which endpoint requestUrl contains. Transport errors and unreadable or
 * non-JSON bodies go to onFailure. Other responses pass through a fixed chain of checks, and the
 * first match wins. Code 90001 with maintenance raises a maintenance broadcast, and 10006 or 10010
 * on unlisted endpoints adds a re-login broadcast. With isShowLog on, the target host is resolved
 * and logged after the callback has run.
 */
package com.fenrovio.onlinehelp.net

import android.content.Context
import android.content.Intent
import com.fenrovio.doorbell.BuildConfig
import com.fenrovio.doorbell.DoorbellApplication
import com.fenrovio.doorbell.sth.DoorBellConfig
import com.fenrovio.doorbell.sth.EKENLogUtil
import com.fenrovio.doorbell.sth.LogUtil
import java.io.IOException
import java.net.InetAddress
import java.net.URL
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

/**
 * OkHttp callback for GET requests: routes each response to exactly one of callback.onSuccess or
 * callback.onFailure, or to neither when resultCode is 90001 with maintenance.
 */
class RequestManagerDoGetBListV5Callback(
        private val context: Context,
        private val requestTag: String,
        private val callback: OKHttpCallBack,
        private val requestUrl: String
) : Callback {

    /**
     * Logs status 0 because no HTTP response exists, and reports failure before the optional DNS
     * lookup so the lookup cannot delay the caller.
     */
    override fun onFailure(call: Call, e: IOException) {
        EKENLogUtil.writeLog(context, EKENLogUtil.formatLogEntry(requestTag, 0, e.message))
        this.callback.onFailure()
        if (BuildConfig.isShowLog) {
            try {
                // Rebuilds the URL through the shared request builder to get its host and resolves
                // it. If the lookup fails, the catch logs the message without an address.
                val address = InetAddress.getByName(URL(DoorBellConfig.newRequestBuilder().url(requestUrl).get().build().url.toString()).host)
                LogUtil.log("http response", requestTag + " ->" + address + ":" + address.hostAddress + " message:" + e + ".message")
            } catch (lookupError: IOException) {
                LogUtil.log("http response", requestTag + " message:" + e.message)
            }
        }
    }

    override fun onResponse(call: Call, response: Response) {
        val responseBody = response.body
        val bodyStr = try {
            // string() reads the whole body once, and a read error ends here as a failure.
            responseBody!!.string()
        } catch (e: IOException) {
            this.callback.onFailure()
            return
        }
        try {
            val json = JSONObject(bodyStr)
            // A success needs code 0 and a content key. For example, code 0 without content falls
            // through and, on an unlisted URL, ends in onFailure.
            if (json.has("resultCode") && json.getInt("resultCode") == 0 && json.has("content")) {
                this.callback.onSuccess(json)
            } else if (requestUrl.contains(DoorBellConfig.emailResendActivateUrl) && json.getInt("resultCode") == 10033) {
                this.callback.onSuccess(json)
            } else if (json.getInt("resultCode") == 90001) {
                // A 90001 without maintenance=true is reported as a failure.
                if (if (json.has("maintenance")) json.getBoolean("maintenance") else false) {
                    val msg = if (json.has("msg")) json.getString("msg") else ""
                    var startTime = ""
                    var endTime = ""
                    if (json.has("maintenance_info")) {
                        val jsonobject = json.getJSONObject("maintenance_info")
                        startTime = if (jsonobject.has("start_time")) jsonobject.getString("start_time") else ""
                        endTime = if (jsonobject.has("end_time")) jsonobject.getString("end_time") else ""
                    }
                    val upgradesIntent = Intent()
                    upgradesIntent.action = DoorbellApplication.serviceUpgradesAction
                    upgradesIntent.putExtra("msg", msg)
                    upgradesIntent.putExtra("startTime", startTime)
                    upgradesIntent.putExtra("endTime", endTime)
                    this.context.sendBroadcast(upgradesIntent)
                } else {
                    this.callback.onFailure()
                }
            } else if (requestUrl.contains(DoorBellConfig.deviceDetailUrl)
                    || requestUrl.contains(DoorBellConfig.deviceWifiRegisterResultV2Url)
                    || requestUrl.contains(DoorBellConfig.deviceShareReplenishUrl)
                    || requestUrl.contains(DoorBellConfig.emailDeviceShareUrl)
                    || requestUrl.contains(DoorBellConfig.sendMailPwdUrl)
                    || requestUrl.contains(DoorBellConfig.accountCancelUrl)) {
                // These endpoints treat any other resultCode as success. For example, 10006 on
                // deviceDetailUrl reaches onSuccess with no re-login broadcast. A 90001 on them is
                // still handled above, because that check comes first.
                this.callback.onSuccess(json)
            } else {
                json.has("resultCode")
                // Every remaining response is logged with its HTTP status and body before failure
                // is reported.
                EKENLogUtil.writeLog(context, EKENLogUtil.formatLogEntry(requestTag, response.code, bodyStr))
                this.callback.onFailure()
                // these result codes make the app ask the user to log in again
                if (json.has("resultCode") && (json.getInt("resultCode") == 10006 || json.getInt("resultCode") == 10010)) {
                    val loginIntent = Intent()
                    loginIntent.action = "TO_RELOGIN_ACTION"
                    this.context.sendBroadcast(loginIntent)
                }
            }
            if (BuildConfig.isShowLog) {
                val address = InetAddress.getByName(URL(DoorBellConfig.newRequestBuilder().url(requestUrl).get().build().url.toString()).host)
                LogUtil.log("http response", requestTag + " ->" + address + ":" + address.hostAddress + "->" + bodyStr)
            }
        } catch (e: JSONException) {
            // Logs whether the token header equals serverHostName. A missing header compares as
            // false.
            val isOwnResponse = DoorbellApplication.serverHostName == response.header("token")
            EKENLogUtil.writeLog(context, EKENLogUtil.formatLogEntry(requestTag, response.code, "isAcmeResponse=" + isOwnResponse + "|" + bodyStr))
            this.callback.onFailure()
        }

    }

}
