/*
 * Turns failure into onResult(-1, null) and success into onResult(0, response), forwarding the
 * whole response.
 */
package com.fenrovio.onlinehelp.net

import org.json.JSONObject

class ReadMessageCallback(private val callback: RequestCallBack) : OKHttpCallBack{

    override fun onFailure() {
        callback.onResult(-1,null)
    }

    override fun onSuccess(jsonObject: JSONObject) {
        callback.onResult(0, jsonObject)
    }
}
