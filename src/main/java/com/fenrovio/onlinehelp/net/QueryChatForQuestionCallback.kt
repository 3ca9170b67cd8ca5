/*
 * Reports the "content" array of a successful response with code 0, or -1 and null when the
 * request fails.
 */
package com.fenrovio.onlinehelp.net

import org.json.JSONObject

class QueryChatForQuestionCallback(private val callback: RequestCallBack) : OKHttpCallBack{

    override fun onFailure() {
        callback.onResult(-1,null)
    }

    override fun onSuccess(jsonObject: JSONObject) {
        val content = jsonObject.getJSONArray("content")
        callback.onResult(0, content)
    }

}
