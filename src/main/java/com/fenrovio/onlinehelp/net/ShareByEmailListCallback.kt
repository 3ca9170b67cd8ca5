/*
 * Passes the response's "content" array to the callback with code 0 on success, and -1 with null
 * on failure.
 */
package com.fenrovio.onlinehelp.net

import org.json.JSONObject

class ShareByEmailListCallback(private val callback: RequestCallBack) : OKHttpCallBack{
    override fun onFailure() {
        callback.onResult(-1,null)
    }

    override fun onSuccess(jsonObject: JSONObject) {
        val contents = jsonObject.getJSONArray("content")
        callback.onResult(0, contents)
    }
}
