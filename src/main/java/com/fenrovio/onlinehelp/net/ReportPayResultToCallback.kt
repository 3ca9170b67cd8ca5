/*
 * Relays the outcome to the callback given at construction: -1 and null on failure, 0 and the
 * response on success.
 */
package com.fenrovio.onlinehelp.net

import org.json.JSONObject

class ReportPayResultToCallback(private val callback: RequestCallBack) : OKHttpCallBack{

    override fun onFailure() {
        callback.onResult(-1,null)
    }

    override fun onSuccess(jsonObject: JSONObject) {
        callback.onResult(0, jsonObject)
    }

}
