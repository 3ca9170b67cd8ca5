/*
 * Forwards the result to the given callback: -1 with null when the request fails, 0 with the full
 * response when it succeeds.
 */
package com.fenrovio.onlinehelp.net

import org.json.JSONObject

class RegisterUserCallback(private val callback: RequestCallBack):OKHttpCallBack{
    override fun onFailure() {
        callback.onResult(-1,null)
    }

    override fun onSuccess(jsonObject: JSONObject) {
        callback.onResult(0, jsonObject)
    }
}
