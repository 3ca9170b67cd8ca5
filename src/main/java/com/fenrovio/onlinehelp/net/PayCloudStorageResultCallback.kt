/*
 * Relays results to a callback that is assigned after construction: -1 and null on failure, 0 and
 * the response on success.
 */
package com.fenrovio.onlinehelp.net

import org.json.JSONObject

class PayCloudStorageResultCallback : OKHttpCallBack{

    /**
     * Must be set before either handler runs, because reading an unset lateinit property throws
     * UninitializedPropertyAccessException.
     */
    lateinit var callback: RequestCallBack

    override fun onFailure() {
        callback.onResult(-1,null)
    }

    override fun onSuccess(jsonObject: JSONObject) {
        callback.onResult(0, jsonObject)
    }

}
