/*
 * On success, extracts the nested "content" object and passes it to callback with code 0, and
 * getJSONObject throws if that key is absent or not an object.
 */
package com.fenrovio.onlinehelp.net

import org.json.JSONObject

class RequestManagerGetPropertiesFromHttp1(private val callback: RequestCallBack) : OKHttpCallBack{

    override fun onFailure() {

    }

    override fun onSuccess(jsonObject: JSONObject) {
        val content = jsonObject.getJSONObject("content")
        callback.onResult(0,content)

    }
}
