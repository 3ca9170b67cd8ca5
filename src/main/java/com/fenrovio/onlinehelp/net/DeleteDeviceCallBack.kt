/*
 * Reports failure to the RequestCallBack as -1 with null. On success it first reports 0 with null,
 * then sends a broadcast with DoorbellApplication.deleteDeviceAction through the given Context, so
 * receivers run after the caller has seen the result.
 */
package com.fenrovio.onlinehelp.net

import android.content.Context
import android.content.Intent
import com.fenrovio.doorbell.DoorbellApplication
import org.json.JSONObject

class DeleteDeviceCallBack(private val callBack: RequestCallBack, private val context: Context) :
    OKHttpCallBack {
    override fun onFailure() {
        callBack.onResult(-1, null)
    }

    override fun onSuccess(jsonObject: JSONObject) {
        callBack.onResult(0, null)
        val intent = Intent()
        intent.action = DoorbellApplication.deleteDeviceAction
        context.sendBroadcast(intent)
    }
}
