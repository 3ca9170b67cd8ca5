/*
 * Expects callback to be set after construction, because it is lateinit; a failure reaches it as
 * -1 with null, and a success as 0 with the response.
 */
package com.fenrovio.onlinehelp.net

import org.json.JSONObject

class RequestManagerGetOSSFileFromServerV81 : OKHttpCallBack{

    lateinit var callback: RequestCallBack

    override fun onFailure() {
        callback.onResult(-1,null)
    }
    override fun onSuccess(jsonObject: JSONObject) {
        callback.onResult(0,jsonObject)
    }
}
