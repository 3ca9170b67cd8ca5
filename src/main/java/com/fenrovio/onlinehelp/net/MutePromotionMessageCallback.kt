/*
 * Reports failure as onResult(-1, null) and success as onResult(0, response), with the whole
 * response object.
 */
package com.fenrovio.onlinehelp.net

import org.json.JSONObject

class MutePromotionMessageCallback(private val callback: RequestCallBack) : OKHttpCallBack{
    override fun onFailure() {
        callback.onResult(-1,null)
    }

    override fun onSuccess(jsonObject: JSONObject) {
        callback.onResult(0, jsonObject)
    }
}
