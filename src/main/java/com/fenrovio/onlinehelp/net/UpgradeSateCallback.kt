/*
 * Forwards results to a callback set after construction: failure as -1 with null, success as 0
 * with the response.
 */
package com.fenrovio.onlinehelp.net

import org.json.JSONObject

class UpgradeSateCallback : OKHttpCallBack{

    lateinit var callback: RequestCallBack

    override fun onFailure() {
        callback.onResult(-1,null)
    }

    override fun onSuccess(jsonObject: JSONObject) {
        callback.onResult(0, jsonObject)
    }

}
