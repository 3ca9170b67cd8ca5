/*
 * Forwards request outcomes to RequestCallBack as -1 with null on failure, or 0 with the whole
 * response.
 */
package com.fenrovio.onlinehelp.net

import org.json.JSONObject

class RequestManagerSupChatPublish1(private val callback: RequestCallBack) : OKHttpCallBack {

    override fun onFailure() {
        callback.onResult(-1, null)
    }

    override fun onSuccess(jsonObject: JSONObject) {
        callback.onResult(0, jsonObject)
    }
}
