/*
 * Maps the outcome of a POST request onto the supplied OKHttpCallBack, based on the JSON
 * resultCode and the endpoint named in requestUrl. The checks run in a fixed order, and the first
 * match wins. Only a full success (code 0 with content) also passes the response to
 * requestManager.updateServerTime, after onSuccess. Code 90001 with maintenance raises a
 * maintenance broadcast instead of any callback, and 10006 or 10010 on unlisted endpoints adds a
 * re-login broadcast. Debug host logging runs only when isShowLog is on.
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

class RequestManagerDoPostCallback(private val context: Context, private var requestTag: String, private val callback: OKHttpCallBack, private val requestUrl: String, private val requestManager: RequestManager) : Callback {

    /**
     * Status 0 marks a transport failure with no HTTP response, and onFailure is called before the
     * optional DNS lookup.
     */
    override fun onFailure(call: Call, e: IOException) {
        EKENLogUtil.writeLog(context, EKENLogUtil.formatLogEntry(requestTag, 0, e.message))
        this.callback.onFailure()
        if (BuildConfig.isShowLog) {
            try {
                // Resolving the host can itself throw, and in that case the message is logged
                // without the address.
                val address = InetAddress.getByName(URL(DoorBellConfig.newRequestBuilder().url(requestUrl).get().build().url.toString()).host)
                LogUtil.log("http response", requestTag + " ->" + address + ":" + address.hostAddress + " message:" + e + ".message")
            } catch (lookupError: IOException) {
                LogUtil.log("http response", requestTag + " message:" + e + ".message")
            }
        }
    }

    override fun onResponse(call: Call, response: Response) {
        val responseBody = response.body
        val bodyStr = try {
            // The body can be read only once, and a read error becomes a failure.
            responseBody!!.string()
        } catch (e: IOException) {
            this.callback.onFailure()
            return
        }
        try {
            val json = JSONObject(bodyStr)
            // A missing resultCode makes the getInt in the next check throw, so it ends in the
            // catch below as a logged failure.
            if (json.has("resultCode") && json.getInt("resultCode") == 0 && json.has("content")) {
                this.callback.onSuccess(json)
                // Only reached on a full success, and only after onSuccess has returned.
                requestManager.updateServerTime(response)
            } else if (json.getInt("resultCode") == 90001) {
                // A 90001 without maintenance=true is reported through onFailure.
                if (if (json.has("maintenance")) json.getBoolean("maintenance") else false) {
                    // Missing msg or maintenance_info fields become empty strings, so receivers
                    // always get all three extras.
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
            } else if (requestUrl.contains(DoorBellConfig.loginUrl)
                    || requestUrl.contains(DoorBellConfig.registerV3Url)
                    || requestUrl.contains(DoorBellConfig.registerV4Url)
                    || requestUrl.contains(DoorBellConfig.modifyPwdUrl)
                    || requestUrl.contains(DoorBellConfig.modifyPwdV2Url)
                    || requestUrl.contains(DoorBellConfig.appFeedbackUrl)
                    || requestUrl.contains(DoorBellConfig.removeRecordUrl)
                    || requestUrl.contains(DoorBellConfig.resetPasswordUrl)
                    || requestUrl.contains(DoorBellConfig.resetPasswordV2Url)
                    || requestUrl.contains(DoorBellConfig.deviceReplenishWithAppUrl)) {
                // For these endpoints any other resultCode counts as success. For example, a login
                // answer with code 10006 reaches onSuccess with no re-login broadcast, and the
                // JSON carrying that code is passed on.
                this.callback.onSuccess(json)
            } else {
                // Everything else is logged with its HTTP status and body, then reported as a
                // failure.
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
            // The log flags whether the token header equals serverHostName. A missing header
            // compares as false.
            val isOwnResponse = DoorbellApplication.serverHostName == response.header("token")
            EKENLogUtil.writeLog(context, EKENLogUtil.formatLogEntry(requestTag, response.code, "isAcmeResponse=$isOwnResponse|$bodyStr"))
            this.callback.onFailure()
        }

    }

}
