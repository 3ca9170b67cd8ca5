/*
 * A minimal OkHttp callback: any body that parses as a JSONObject goes to onSuccess, whatever its
 * resultCode. Transport errors, read errors and non-object bodies go to onFailure.
 */
package com.fenrovio.onlinehelp.net

import com.fenrovio.doorbell.sth.LogUtil
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

class RequestManagerDoGetOracleCallback : Callback {

    /**
     * Both fields must be set before the call is enqueued, since reading them unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var requestTag: String

    lateinit var callback: OKHttpCallBack

    override fun onFailure(call: Call, e: IOException) {
        this.callback.onFailure()
    }

    override fun onResponse(call: Call, response: Response) {
        val responseBody = response.body
        val bodyStr = try {
            responseBody!!.string()
        } catch (e: IOException) {
            this.callback.onFailure()
            return
        }
        try {
            LogUtil.log("http response", "$requestTag->$bodyStr")
            val json = JSONObject(bodyStr)
            this.callback.onSuccess(json)
        } catch (e: JSONException) {
            this.callback.onFailure()
        }

    }

}
