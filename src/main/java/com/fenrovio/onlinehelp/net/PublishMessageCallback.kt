/*
 * Passes a failed request on as onResult(-1, null) and a successful one as onResult(0, response).
 */
package com.fenrovio.onlinehelp.net

import org.json.JSONObject

class PublishMessageCallback(private val callback: RequestCallBack) : OKHttpCallBack{
    override fun onFailure() {
        callback.onResult(-1,null)
    }

    override fun onSuccess(jsonObject: JSONObject) {
        callback.onResult(0, jsonObject)
    }
}
