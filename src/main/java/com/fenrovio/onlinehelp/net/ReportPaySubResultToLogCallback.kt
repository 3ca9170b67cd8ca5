/*
 * Forwards failure as code -1 with null data, and success as code 0 with the received response.
 */
package com.fenrovio.onlinehelp.net

import org.json.JSONObject

class ReportPaySubResultToLogCallback(private val callback: RequestCallBack) : OKHttpCallBack{

    override fun onFailure() {
        callback.onResult(-1,null)
    }

    override fun onSuccess(jsonObject: JSONObject) {
        callback.onResult(0, jsonObject)
    }

}
