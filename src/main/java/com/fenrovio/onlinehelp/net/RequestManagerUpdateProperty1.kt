/*
 * Accepts both request outcomes without passing anything on to a caller.
 */
package com.fenrovio.onlinehelp.net

import org.json.JSONObject

class RequestManagerUpdateProperty1 : OKHttpCallBack {
    override fun onFailure() {
    }

    override fun onSuccess(jsonObject: JSONObject) {
    }
}
