/*
 * On success, reports the response with its own "resultCode" as the code. The callback is assigned
 * after construction, and failure calls nothing.
 */
package com.fenrovio.onlinehelp.net

import org.json.JSONObject

class RequestDeviceUpdateBatteryLevelV3Callback : OKHttpCallBack{

    /**
     * Must be assigned before onSuccess runs, because reading an unset lateinit property throws
     * UninitializedPropertyAccessException.
     */
    lateinit var callback: RequestCallBack

    override fun onFailure() {

    }

    override fun onSuccess(jsonObject: JSONObject) {
        callback.onResult(jsonObject.optInt("resultCode"),jsonObject)
    }

}
