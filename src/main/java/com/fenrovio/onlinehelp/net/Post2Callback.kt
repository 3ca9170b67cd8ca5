/*
 * Turns an OkHttp result into onSuccess or onFailure on an OKHttpCallBack. A body with resultCode
 * 0 and content goes to onSuccess, then manager.updateServerTime. resultCode 90001 with a true
 * maintenance flag broadcasts a service-upgrade intent and calls neither method. Responses from a
 * fixed list of URLs get onSuccess for other resultCodes too. Everything else fails, with a
 * relogin broadcast on 10006 or 10010.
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
import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

/**
 * logRef.element is read each time a log line is written, so the label is whatever it holds at
 * that moment.
 */
class Post2Callback(private val context: Context?,
                    private val logRef:Ref.ObjectRef<String>,
                    private val callBack: OKHttpCallBack,
                    private val url:String,
                    private val manager: RequestManager): Callback {
    override fun onFailure(call: Call, e: IOException) {
        // Status 0 is logged because a transport failure has no HTTP response code.
        EKENLogUtil.write(context, EKENLogUtil.format(logRef.element, 0, e.message))
        callBack.onFailure()
        if (BuildConfig.isShowLog) {
            try {
                // The host comes from a request built by DoorBellConfig.newRequestBuilder and is
                // resolved by DNS. A lookup failure is an IOException, so the catch falls back to
                // logging the label and message only.
                val u = URL(DoorBellConfig.newRequestBuilder().url(url).get().build().url().toString())
                val inetAddress = InetAddress.getByName(u.host)
                val hostAddress = inetAddress.hostAddress
                LogUtil.log("http response", logRef.element + " ->" + inetAddress + ":" + hostAddress + " message:"+e+".message")
            } catch (lookupError: IOException) {
                LogUtil.log("http response", logRef.element + " message:" + e.message)
            }
        }
    }

    override fun onResponse(call: Call, response: Response) {
        val responseBody = response.body()
        val result = try {
            responseBody!!.string()
        } catch (e: IOException) {
            callBack.onFailure()
            return
        }
        try {
            val jsonResult = JSONObject(result)
            // Success needs a resultCode key, the value 0 and a content key. For example,
            // {"resultCode":0} without content falls through to the last branch.
            if (jsonResult.has("resultCode")&&jsonResult.getInt("resultCode") == 0&&jsonResult.has("content")) {
                callBack.onSuccess(jsonResult)
                //更新时间差
                manager.updateServerTime(response)
            } else if (jsonResult.getInt("resultCode") == 90001) {
                // A missing maintenance key counts as false. Then onFailure is called.
                val isMaintenance = jsonResult.has("maintenance")&&jsonResult.getBoolean("maintenance")
                //是否需要升级
                if(isMaintenance) {
                    // Absent msg, start_time or end_time become empty strings, so the broadcast
                    // always carries all three extras.
                    val msg = if (jsonResult.has("msg")) jsonResult.getString("msg") else ""
                    var startTime = ""
                    var endTime = ""
                    if(jsonResult.has("maintenance_info")){
                        val info = jsonResult.getJSONObject("maintenance_info")
                        startTime = if (info.has("start_time")) info.getString("start_time") else ""
                        endTime = if (info.has("end_time")) info.getString("end_time") else ""
                    }
                    val intent = Intent()
                    // On this path callBack hears nothing; the broadcast is the only report.
                    intent.action = DoorbellApplication.serviceUpgradesAction
                    intent.putExtra("msg", msg)
                    intent.putExtra("startTime", startTime)
                    intent.putExtra("endTime", endTime)
                    context!!.sendBroadcast(intent)
                } else {
                    callBack.onFailure()
                }
            }else {
                // This branch is reached when resultCode is present and is neither 0 nor 90001, or
                // is 0 without content. A body with no resultCode throws at getInt above instead.
                // If url contains any of these substrings, the body goes to onSuccess anyway,
                // without updateServerTime.
                val offset = url.contains(DoorBellConfig.loginUrl) || url.contains(DoorBellConfig.registerV3Url) ||
                        url.contains(DoorBellConfig.registerV4Url) ||
                        url.contains(DoorBellConfig.modifyPwdUrl) ||
                        url.contains(DoorBellConfig.modifyPwdV2Url) ||
                        url.contains(DoorBellConfig.appFeedbackUrl) ||
                        url.contains(DoorBellConfig.removeRecordUrl)||
                        url.contains(DoorBellConfig.resetPasswordUrl) ||
                        url.contains(DoorBellConfig.resetPasswordV2Url)
                if(offset)
                    callBack.onSuccess(jsonResult)
                else{
                    // Only this path and the catch write the response body to EKENLogUtil; the
                    // 90001 failure above does not.
                    EKENLogUtil.write(context, EKENLogUtil.format(logRef.element, response.code(), result))
                    callBack.onFailure()
                    if (jsonResult.has("resultCode") && (jsonResult.getInt("resultCode") == 10006 || jsonResult.getInt("resultCode") == 10010 ))
                        context!!.sendBroadcast(Intent().setAction("TO_RELOGIN_ACTION"))
                }
            }
            if (BuildConfig.isShowLog) {
                val u = URL(DoorBellConfig.newRequestBuilder().url(url).get().build().url().toString())
                val inetAddress = InetAddress.getByName(u.host)
                val hostAddress = inetAddress.hostAddress
                LogUtil.log("http response", logRef.element + " ->" + inetAddress + ":" + hostAddress + "->"+result)
            }
        } catch (e: JSONException) {
            // The catch also covers a missing resultCode and any JSONException thrown inside
            // callBack.onSuccess, so onFailure can follow onSuccess. The log notes whether the
            // token header equals DoorbellApplication.serverHostName.
            val isEkenServer = DoorbellApplication.serverHostName.equals(response.header("token"))
            EKENLogUtil.write(context, EKENLogUtil.format(logRef.element, response.code(), "isEKENResponse=$isEkenServer|$result"))
            callBack.onFailure()
        }
    }

}
