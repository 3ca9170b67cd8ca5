/*
 * Delivers the "content" array with code 0 on success, and -1 with null on failure, through a
 * callback assigned after construction.
 */
package com.fenrovio.onlinehelp.net

import org.json.JSONObject

class UnReadCountForQuestionCallback : OKHttpCallBack{
    lateinit var callback: RequestCallBack

    override fun onFailure() {
        callback.onResult(-1,null)
    }

    override fun onSuccess(jsonObject: JSONObject) {
        callback.onResult(0, jsonObject.getJSONArray("content"))
    }
}
