/*
 * On success, hands the response's "content" array to the callback with code 0. On failure, it
 * passes -1 and null.
 */
package com.fenrovio.onlinehelp.net

import org.json.JSONObject

class UnReadCountForSnCallback(private val callback: RequestCallBack) : OKHttpCallBack{

    override fun onFailure() {
        callback.onResult(-1,null)
    }

    override fun onSuccess(jsonObject: JSONObject) {
        callback.onResult(0, jsonObject.getJSONArray("content"))
    }

}
