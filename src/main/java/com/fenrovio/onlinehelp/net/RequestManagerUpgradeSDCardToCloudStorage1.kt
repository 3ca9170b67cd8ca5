/*
 * Reports -1 with null on failure or 0 with the full response; callback must be assigned before
 * either handler runs.
 */
package com.fenrovio.onlinehelp.net

import org.json.JSONObject

class RequestManagerUpgradeSDCardToCloudStorage1:OKHttpCallBack {
    lateinit var callback: RequestCallBack

    override fun onFailure() {
        callback.onResult(-1, null)
    }

    override fun onSuccess(jsonObject: JSONObject) {
        callback.onResult(0, jsonObject)
    }
}
