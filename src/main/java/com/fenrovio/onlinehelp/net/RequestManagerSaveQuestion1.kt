/*
 * Turns request outcomes into RequestCallBack results: -1 with null on failure, 0 with the
 * response's "content" object on success.
 */
package com.fenrovio.onlinehelp.net

import org.json.JSONObject

class RequestManagerSaveQuestion1(private val callback: RequestCallBack) : OKHttpCallBack {

    override fun onFailure() {
        callback.onResult(-1, null)
    }

    override fun onSuccess(jsonObject: JSONObject) {
        callback.onResult(0, jsonObject.getJSONObject("content"))
    }
}
