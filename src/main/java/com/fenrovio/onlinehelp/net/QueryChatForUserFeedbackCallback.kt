/*
 * On success, passes the response's "content" array to the callback with code 0. On failure,
 * passes -1 and null.
 */
package com.fenrovio.onlinehelp.net

import org.json.JSONObject

class QueryChatForUserFeedbackCallback(private val callback: RequestCallBack) : OKHttpCallBack{

    override fun onFailure() {
        callback.onResult(-1,null)
    }

    override fun onSuccess(jsonObject: JSONObject) {
        val content = jsonObject.getJSONArray("content")
        callback.onResult(0, content)
    }

}
