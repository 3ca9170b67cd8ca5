/*
 * On success, reads the "content" object and gives it to the lateinit callback with code 0, so
 * callback must be set before the response arrives; getJSONObject throws if the key is absent.
 */
package com.fenrovio.onlinehelp.net

import org.json.JSONObject

class RequestManagerGetPropertiesFromHttp2 : OKHttpCallBack{

    lateinit var callback: RequestCallBack

    override fun onFailure() {

    }

    override fun onSuccess(jsonObject: JSONObject) {

        val content = jsonObject.getJSONObject("content")
        callback.onResult(0,content)
    }
}
