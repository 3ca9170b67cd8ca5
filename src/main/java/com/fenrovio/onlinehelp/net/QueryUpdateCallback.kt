/*
 * Forwards a successful response whole with code 0. onFailure is empty, so a failed request
 * produces no callback at all.
 */
package com.fenrovio.onlinehelp.net

import org.json.JSONObject

class QueryUpdateCallback(private val callback: RequestCallBack) : OKHttpCallBack{

    override fun onFailure() {

    }

    override fun onSuccess(jsonObject: JSONObject) {
        callback.onResult(0,jsonObject)
    }

}
