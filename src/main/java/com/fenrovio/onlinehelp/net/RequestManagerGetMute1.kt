/*
 * Hands the request outcome to the constructor callback: -1 and null for a failure, or 0 and the
 * raw JSON for a success.
 */
package com.fenrovio.onlinehelp.net

import org.json.JSONObject

class RequestManagerGetMute1(private val callback: RequestCallBack) : OKHttpCallBack{

    override fun onFailure() {
        callback.onResult(-1,null)
    }

    override fun onSuccess(jsonObject: JSONObject) {
        callback.onResult(0,jsonObject)
    }
}
