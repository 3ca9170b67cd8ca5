/*
 * Reports failure to a RequestCallBack as -1 with null, and success as 0 with the string "1" in
 * place of the response JSON.
 */
package com.fenrovio.onlinehelp.net

import org.json.JSONObject

class DeleteChatForQuestionCallBack(private val callBack: RequestCallBack) : OKHttpCallBack {
    override fun onFailure() {
        callBack.onResult(-1, null)
    }

    override fun onSuccess(jsonObject: JSONObject) {
        callBack.onResult(0, "1")
    }
}
