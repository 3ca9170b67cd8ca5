/*
 * On success, hands only the "content" object to the callback with code 0. Failure yields -1 and
 * null.
 */
package com.fenrovio.onlinehelp.net

import org.json.JSONObject

class MobileAdsDataCallback(private val callback: RequestCallBack) : OKHttpCallBack{
    override fun onFailure() {
        callback.onResult(-1,null)
    }

    override fun onSuccess(jsonObject: JSONObject) {
        // getJSONObject throws JSONException when "content" is missing or is not an object, and
        // the callback is then not called.
        val content = jsonObject.getJSONObject("content")
        callback.onResult(0, content)
    }
}
