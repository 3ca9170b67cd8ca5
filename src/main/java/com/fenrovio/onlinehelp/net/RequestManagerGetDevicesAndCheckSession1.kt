/*
 * Reports a request result to the callback given at construction, passing -1 and null on failure,
 * or 0 and the whole response JSON on success.
 */
package com.fenrovio.onlinehelp.net

import org.json.JSONObject

class RequestManagerGetDevicesAndCheckSession1(val callback : RequestCallBack) : OKHttpCallBack {

    override fun onFailure() {
        callback.onResult(-1,null)
    }

    override fun onSuccess(jsonObject: JSONObject) {
        callback.onResult(0,jsonObject as Any)
    }
}
