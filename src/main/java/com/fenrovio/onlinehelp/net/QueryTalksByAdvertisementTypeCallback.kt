/*
 * Unwraps the "content" JSON array on success for onResult(0, ...). A failed request becomes
 * onResult(-1, null).
 */
package com.fenrovio.onlinehelp.net

import org.json.JSONObject

class QueryTalksByAdvertisementTypeCallback(private val callback: RequestCallBack) : OKHttpCallBack {

    override fun onFailure() {
        callback.onResult(-1, null)
    }

    override fun onSuccess(jsonObject: JSONObject) {
        // getJSONArray throws JSONException when "content" is absent or is not an array, so the
        // callback is then not called.
        val content = jsonObject.getJSONArray("content")
        callback.onResult(0, content)
    }
}
