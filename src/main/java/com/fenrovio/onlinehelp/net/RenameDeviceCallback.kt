/*
 * Reports -1 and null on failure, or 0 together with the unchanged response on success.
 */
package com.fenrovio.onlinehelp.net

import org.json.JSONObject

class RenameDeviceCallback(private val callback: RequestCallBack) : OKHttpCallBack{
    override fun onFailure() {
        callback.onResult(-1,null)
    }

    override fun onSuccess(jsonObject: JSONObject) {
        callback.onResult(0, jsonObject)
    }
}
