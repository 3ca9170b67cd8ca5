package com.fenrovio.onlinehelp.net

import com.fenrovio.doorbell.sth.LogUtil
import com.fenrovio.doorbell.widget.ProgressDialog
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject

/**
 * Implements OkHttp's Callback directly, so it bypasses the shared resultCode handling and
 * logging.
 */
class CloudSubProductListCallback(private val callBack: RequestCallBack): Callback {

    override fun onFailure(call: Call, e: IOException) {
        callBack.onResult(-1, null)
    }

    override fun onResponse(call: Call, response: Response) {
        // The dialog is dismissed only on a response. On a transport failure it stays open.
        ProgressDialog.dismissDialog()
        val responseBody = response.body
        val result =  responseBody!!.string()
        // This is not in a try block, so a body that is not JSON throws out of onResponse without
        // calling callBack.
        val jsonObject = JSONObject(result)
        LogUtil.log("getCloudProductList", jsonObject.toString())
        if (jsonObject.has("resultCode")&&jsonObject.getInt("resultCode") == 0&&jsonObject.has("content")) {
            // On success only the content array is passed on, not the whole response.
            val contentArray = jsonObject.getJSONArray("content")
            callBack.onResult(0, contentArray)
        } else
            callBack.onResult(-1, null)
    }

}
