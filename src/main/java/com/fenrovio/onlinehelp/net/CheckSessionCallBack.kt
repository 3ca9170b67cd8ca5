/*
 * Forwards outcomes to callBack as -1 with null or as 0 with the JSON. callBack is lateinit, so it
 * must be assigned before either method runs.
 */
package com.fenrovio.onlinehelp.net

import org.json.JSONObject

class CheckSessionCallBack : OKHttpCallBack {

    lateinit var callBack: RequestCallBack

    override fun onFailure() {
        callBack.onResult(-1, null)
    }

    override fun onSuccess(jsonObject: JSONObject) {
        callBack.onResult(0, jsonObject)
    }
}
