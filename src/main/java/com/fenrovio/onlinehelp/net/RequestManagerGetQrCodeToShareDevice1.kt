/*
 * Delivers the request outcome to its callback: a failure arrives as -1 with null, and a success
 * as 0 with the raw response JSON.
 */
package com.fenrovio.onlinehelp.net

import org.json.JSONObject

//获取二维码分享电频
class RequestManagerGetQrCodeToShareDevice1(private val callback: RequestCallBack) : OKHttpCallBack{

    override fun onFailure() {
        callback.onResult(-1,null)
    }

    override fun onSuccess(jsonObject: JSONObject) {
        callback.onResult(0,jsonObject)

    }
}
