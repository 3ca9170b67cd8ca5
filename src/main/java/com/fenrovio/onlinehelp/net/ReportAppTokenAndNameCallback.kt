/*
 * Accepts a request result and does nothing with it, whether the request fails or succeeds.
 */
package com.fenrovio.onlinehelp.net

import org.json.JSONObject

class ReportAppTokenAndNameCallback : OKHttpCallBack{

    override fun onFailure() {

    }

    override fun onSuccess(jsonObject: JSONObject) {

    }
}
