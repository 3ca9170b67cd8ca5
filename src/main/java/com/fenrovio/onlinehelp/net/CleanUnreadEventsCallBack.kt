/*
 * Accepts request outcomes and ignores them; neither failure nor success triggers any action.
 */
package com.fenrovio.onlinehelp.net

import org.json.JSONObject

class CleanUnreadEventsCallBack : OKHttpCallBack {
    override fun onFailure() {}

    override fun onSuccess(jsonObject: JSONObject) {}
}
