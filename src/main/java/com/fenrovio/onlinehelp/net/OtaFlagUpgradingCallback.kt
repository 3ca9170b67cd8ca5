/*
 * Receives a network result and discards it, because both handlers have empty bodies.
 */
package com.fenrovio.onlinehelp.net

import org.json.JSONObject

class OtaFlagUpgradingCallback : OKHttpCallBack{
    override fun onFailure() {

    }

    override fun onSuccess(jsonObject: JSONObject) {
    }


}
