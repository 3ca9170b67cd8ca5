/*
 * Relays a request's outcome to callBack, which must be assigned first: -1 with null on failure, 0
 * with the response on success.
 */
package com.fenrovio.onlinehelp.net

import org.json.JSONObject

class DeviceRegisterResultCallback: OKHttpCallBack {
    lateinit var callBack: RequestCallBack
    override fun onFailure() {
        callBack.onResult(-1, null)
    }

    override fun onSuccess(jsonObject: JSONObject) {
        callBack.onResult(0, jsonObject)
    }

}
