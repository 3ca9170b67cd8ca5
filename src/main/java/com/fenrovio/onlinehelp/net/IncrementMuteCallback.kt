/*
 * Forwards the outcome of a network request to a RequestCallBack. Failure gives code -1 and null,
 * and success gives 0 and the full response.
 */
package com.fenrovio.onlinehelp.net

import org.json.JSONObject

class IncrementMuteCallback(private val callback: RequestCallBack) : OKHttpCallBack{
    override fun onFailure() {
        callback.onResult(-1,null)
    }

    override fun onSuccess(jsonObject: JSONObject) {
        callback.onResult(0, jsonObject)
    }
}
