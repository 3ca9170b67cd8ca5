/*
 * Relays a request's outcome to callBack: -1 with null on failure, 0 with only the response's
 * content object on success.
 */
package com.fenrovio.onlinehelp.net

import org.json.JSONObject

class CloudProductListCallback(private val callBack: RequestCallBack): OKHttpCallBack {
    override fun onFailure() {
        callBack.onResult(-1, null)
    }

    override fun onSuccess(jsonObject: JSONObject) {
        val contentObject = jsonObject.getJSONObject("content")
        callBack.onResult(0, contentObject)
    }

}
