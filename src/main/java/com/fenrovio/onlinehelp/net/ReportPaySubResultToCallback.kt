/*
 * Maps a failed request to onResult(-1, null) and a successful one to onResult(0, response).
 */
package com.fenrovio.onlinehelp.net

import org.json.JSONObject

class ReportPaySubResultToCallback(private val callback: RequestCallBack) : OKHttpCallBack{

    override fun onFailure() {
        callback.onResult(-1,null)
    }

    override fun onSuccess(jsonObject: JSONObject) {
        callback.onResult(0, jsonObject)
    }

}
