/*
 * On success, uses the server's "resultCode" as the callback code. Failure calls nothing, and the
 * callback field is set after construction.
 */
package com.fenrovio.onlinehelp.net

import org.json.JSONObject

class RequestDeviceReplenishWithAppCallback : OKHttpCallBack{

    lateinit var callback: RequestCallBack

    override fun onFailure() {

    }

    override fun onSuccess(jsonObject: JSONObject) {
        // optInt gives 0 when "resultCode" is missing or not numeric, so such a response is
        // reported with code 0.
        callback.onResult(jsonObject.optInt("resultCode"),jsonObject)
    }

}
