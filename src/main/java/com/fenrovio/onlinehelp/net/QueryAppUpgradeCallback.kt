/*
 * Extracts the "content" object from a successful response and reports it with code 0. Failure
 * reports -1 and null.
 */
package com.fenrovio.onlinehelp.net

import org.json.JSONObject

class QueryAppUpgradeCallback(private val callback: RequestCallBack) : OKHttpCallBack{

    override fun onFailure() {
        callback.onResult(-1,null)
    }

    override fun onSuccess(jsonObject: JSONObject) {
        val content = jsonObject.getJSONObject("content")
        callback.onResult(0, content)
    }

}
