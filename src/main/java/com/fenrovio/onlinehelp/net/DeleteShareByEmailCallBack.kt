/*
 * Forwards request outcomes to a RequestCallBack: failure becomes -1 with null, and success
 * becomes 0 with the full response JSON.
 */
package com.fenrovio.onlinehelp.net

import org.json.JSONObject

class DeleteShareByEmailCallBack(
    private val callBack: RequestCallBack
) : OKHttpCallBack {
    override fun onFailure() {
        callBack.onResult(-1, null)
    }

    override fun onSuccess(jsonObject: JSONObject) {
        callBack.onResult(0, jsonObject)
    }
}
