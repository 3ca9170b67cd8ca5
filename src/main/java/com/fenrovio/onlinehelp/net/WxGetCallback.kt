/*
 * Maps an OkHttp call onto callBack, which must be assigned before the call completes. It calls
 * onSuccess with the parsed body only when resultCode is 0 and content is present. A transport
 * error, an unreadable body, invalid JSON or any other result calls onFailure.
 */
package com.fenrovio.onlinehelp.net

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

class WxGetCallback: Callback {
    lateinit var callBack: OKHttpCallBack
    override fun onFailure(call: Call, e: IOException) {
        callBack.onFailure()
    }

    override fun onResponse(call: Call, response: Response) {
        val responseBody = response.body
        val result = try {
            responseBody!!.string()
        } catch (e: IOException) {
            callBack.onFailure()
            return
        }
        try {
            val jsonResult = JSONObject(result)
            if (jsonResult.has("resultCode")&&jsonResult.getInt("resultCode") == 0&&jsonResult.has("content")) {
                callBack.onSuccess(jsonResult)
            } else {
                callBack.onFailure()
            }
        } catch (e: JSONException) {
            callBack.onFailure()
        }
    }

}
