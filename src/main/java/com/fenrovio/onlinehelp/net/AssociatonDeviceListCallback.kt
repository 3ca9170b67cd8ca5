/*
 * Relays a request's outcome to callBack: -1 with null on failure, 0 with the response object on
 * success.
 */
package com.fenrovio.onlinehelp.net

import org.json.JSONObject

class AssociatonDeviceListCallback(private val callBack: RequestCallBack): OKHttpCallBack{
    override fun onFailure() {
        callBack.onResult(-1, null)
    }

    override fun onSuccess(jsonObject: JSONObject) {
        callBack.onResult(0, jsonObject)
    }

}
