/*
 * On success, takes the "content" array out of the response and passes it with code 0, and
 * getJSONArray throws if that key is missing or not an array; a failure sends -1 with null.
 */
package com.fenrovio.onlinehelp.net

import org.json.JSONObject

class RequestManagerGetEKENCloudServicetListWithCond1(private val callback: RequestCallBack) : OKHttpCallBack{

    override fun onFailure() {
        callback.onResult(-1,null)
    }
    override  fun onSuccess(jsonObject: JSONObject) {
        val jsonArray = jsonObject.getJSONArray("content")
        callback.onResult(0,jsonArray)
    }

}
