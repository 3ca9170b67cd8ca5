/*
 * Callbacks for a JSON request: onSuccess gets the parsed response, onFailure gets no details.
 */
package com.fenrovio.onlinehelp.net

import org.json.JSONException
import org.json.JSONObject

interface OKHttpCallBack{
    @Throws(JSONException::class)
    fun onSuccess(response:JSONObject)
    fun onFailure()
}
