/*
 * Handles an OkHttp call directly instead of through OKHttpCallBack: it reads the body and parses
 * it as JSON. It passes callBack the content array with code 0 only when resultCode is 0 and
 * content is present. Every other outcome gives -1 with null.
 */
package com.fenrovio.onlinehelp.net

import com.fenrovio.doorbell.sth.LogUtil
import com.fenrovio.doorbell.widget.ProgressDialog
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

class CloudSubProductListCallback(private val callBack: RequestCallBack): Callback {

    override fun onFailure(call: Call, e: IOException) {
        ProgressDialog.dismissDialog()
        callBack.onResult(-1, null)
    }

    override fun onResponse(call: Call, response: Response) {
        // The dialog is dismissed on a response and on a transport failure.
        ProgressDialog.dismissDialog()
        val responseBody = response.body
        val result = try {
            // string() consumes the body, and a read error ends the call with -1.
            responseBody!!.string()
        } catch (e: IOException) {
            callBack.onResult(-1, null)
            return
        }
        // A body that is not valid JSON is reported to callBack as a failure.
        try {
            val jsonObject = JSONObject(result)
            LogUtil.log("getCloudProductList", jsonObject.toString())
            // content must be a JSON array; an object or other value makes getJSONArray throw into
            // the catch below.
            if (jsonObject.has("resultCode")&&jsonObject.getInt("resultCode") == 0&&jsonObject.has("content")) {
                val contentArray = jsonObject.getJSONArray("content")
                callBack.onResult(0, contentArray)
            } else
                callBack.onResult(-1, null)
        } catch (e: JSONException) {
            callBack.onResult(-1, null)
        }
    }

}
