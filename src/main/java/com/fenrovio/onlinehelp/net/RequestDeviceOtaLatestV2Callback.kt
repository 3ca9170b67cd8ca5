/*
 * Passes a successful response whole to the callback with code 0. On failure, nothing is called.
 */
package com.fenrovio.onlinehelp.net

import org.json.JSONObject

class RequestDeviceOtaLatestV2Callback(private val callback: RequestCallBack) : OKHttpCallBack{


    override fun onFailure() {

    }

    override fun onSuccess(jsonObject: JSONObject) {
        callback.onResult(0, jsonObject)
    }
}
