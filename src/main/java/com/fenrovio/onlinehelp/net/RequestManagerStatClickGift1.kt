/*
 * Turns request outcomes into RequestCallBack results: -1 with null on failure, 0 with the
 * response's nested "content" object on success.
 */
package com.fenrovio.onlinehelp.net

import org.json.JSONObject

class RequestManagerStatClickGift1(private val callback: RequestCallBack) : OKHttpCallBack {

    override fun onFailure() {
        callback.onResult(-1, null)
    }

    override fun onSuccess(jsonObject: JSONObject) {

        callback.onResult(0, jsonObject.getJSONObject("content"))
    }
}
