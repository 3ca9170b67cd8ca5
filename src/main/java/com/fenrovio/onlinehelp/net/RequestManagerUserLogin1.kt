/*
 * Maps a failed request to -1 with null and a successful one to 0 with the full response.
 */
package com.fenrovio.onlinehelp.net

import org.json.JSONObject

class RequestManagerUserLogin1(private val callback: RequestCallBack) : OKHttpCallBack {

    override fun onFailure() {
        callback.onResult(-1, null)
    }

    override fun onSuccess(jsonObject: JSONObject) {
        callback.onResult(0, jsonObject)
    }
}
