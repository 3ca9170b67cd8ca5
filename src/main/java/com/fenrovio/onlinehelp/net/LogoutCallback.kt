/*
 * Maps failure to onResult(-1, null) and success to onResult(0, response), passing the response on
 * unchanged.
 */
package com.fenrovio.onlinehelp.net

import org.json.JSONObject

class LogoutCallback(private val callback: RequestCallBack) : OKHttpCallBack{
    override fun onFailure() {
        callback.onResult(-1,null)
    }

    override fun onSuccess(jsonObject: JSONObject) {
        callback.onResult(0, jsonObject)
    }
}
