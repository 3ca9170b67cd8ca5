/*
 * Forwards outcomes to a RequestCallBack as -1 with null on failure, or as 0 with only the
 * response's content object on success; a missing content object throws JSONException.
 */
package com.fenrovio.onlinehelp.net

import org.json.JSONObject

class CloseFamilyCallBack(private val callBack: RequestCallBack) : OKHttpCallBack {
    override fun onFailure() {
        callBack.onResult(-1, null)
    }

    override fun onSuccess(jsonObject: JSONObject) {
        val jsonObject = jsonObject.getJSONObject("content")
        callBack.onResult(0, jsonObject)
    }
}
