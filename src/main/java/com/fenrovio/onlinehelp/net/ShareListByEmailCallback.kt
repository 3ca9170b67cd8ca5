/*
 * Reports -1 and null on failure, and 0 with the whole response on success, through a callback set
 * after construction.
 */
package com.fenrovio.onlinehelp.net

import org.json.JSONObject

class ShareListByEmailCallback : OKHttpCallBack{
    lateinit var callback: RequestCallBack

    override fun onFailure() {
        callback.onResult(-1,null)
    }

    override fun onSuccess(jsonObject: JSONObject) {
        callback.onResult(0, jsonObject)
    }
}
