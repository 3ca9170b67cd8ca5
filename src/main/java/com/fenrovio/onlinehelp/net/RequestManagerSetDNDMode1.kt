/*
 * Reports failure as -1 and success as 0, always with null data, so the response body is dropped.
 */
package com.fenrovio.onlinehelp.net

import org.json.JSONObject

class RequestManagerSetDNDMode1(private val callback: RequestCallBack) : OKHttpCallBack {

    override fun onFailure() {
        callback.onResult(-1, null)
    }

    override fun onSuccess(jsonObject: JSONObject) {
        callback.onResult(0, null)
    }
}
