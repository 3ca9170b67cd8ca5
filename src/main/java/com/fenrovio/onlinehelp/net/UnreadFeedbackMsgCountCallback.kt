/*
 * Extracts "content" as a JSON object and reports it with code 0. A failed request is reported as
 * -1 with null.
 */
package com.fenrovio.onlinehelp.net

import org.json.JSONObject

class UnreadFeedbackMsgCountCallback(private val callback: RequestCallBack) : OKHttpCallBack{


    override fun onFailure() {
        callback.onResult(-1,null)
    }

    override fun onSuccess(jsonObject: JSONObject) {
        // getJSONObject throws JSONException if "content" is absent or is not an object, and no
        // result reaches the callback then.
        val content = jsonObject.getJSONObject("content")
        callback.onResult(0, content)
    }

}
