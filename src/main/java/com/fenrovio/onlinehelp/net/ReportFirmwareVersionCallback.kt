/*
 * Does nothing on failure. On success, sets the application-wide
 * DoorbellApplication.selectedLanguageCode back to an empty string.
 */
package com.fenrovio.onlinehelp.net

import com.fenrovio.doorbell.DoorbellApplication
import org.json.JSONObject

class ReportFirmwareVersionCallback : OKHttpCallBack{

    override fun onFailure() {

    }

    override fun onSuccess(jsonObject: JSONObject) {
        DoorbellApplication.selectedLanguageCode = ""
    }
}
