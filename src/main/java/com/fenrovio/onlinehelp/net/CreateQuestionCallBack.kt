/*
 * Reports failure as -1 and success as 0 to a RequestCallBack, passing null both times, so the
 * response body is discarded.
 */
package com.fenrovio.onlinehelp.net

import org.json.JSONObject

class CreateQuestionCallBack(private val callBack: RequestCallBack) : OKHttpCallBack {
    override fun onFailure() {
        callBack.onResult(-1, null)
    }

    override fun onSuccess(jsonObject: JSONObject) {
        callBack.onResult(0, null)
    }
}
