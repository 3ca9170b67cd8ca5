/*
 * Forwards outcomes to callBack as -1 with null or as 0 with the JSON. callBack is lateinit and
 * must be assigned before the request completes.
 */
package com.fenrovio.onlinehelp.net

import org.json.JSONObject

class DeleteShareByEmailLazyCallBack : OKHttpCallBack {

    lateinit var callBack: RequestCallBack

    override fun onFailure() {
        callBack.onResult(-1, null)
    }

    override fun onSuccess(jsonObject: JSONObject) {
        callBack.onResult(0, jsonObject)
    }
}
