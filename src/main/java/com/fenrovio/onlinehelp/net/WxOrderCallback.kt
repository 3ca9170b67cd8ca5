/*
 * Relays the request outcome to a callback assigned later, giving -1 and null on failure or 0 and
 * the response on success.
 */
package com.fenrovio.onlinehelp.net

import org.json.JSONObject

class WxOrderCallback : OKHttpCallBack{

    lateinit var callback: RequestCallBack

    override fun onFailure() {
        callback.onResult(-1,null)
    }

    override fun onSuccess(jsonObject: JSONObject) {
        callback.onResult(0, jsonObject)
    }

}
