/*
 * Passes -1 with null on failure or 0 with the full response; assign callback first, or access
 * throws.
 */
package com.fenrovio.onlinehelp.net

import org.json.JSONObject

class RequestManagerUpdateDeviceProperty1 : OKHttpCallBack {
    lateinit var callback: RequestCallBack

    override fun onFailure() {
        callback.onResult(-1, null)
    }

    override fun onSuccess(jsonObject: JSONObject) {
        callback.onResult(0, jsonObject)
    }
}
