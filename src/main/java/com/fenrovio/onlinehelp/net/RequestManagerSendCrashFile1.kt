/*
 * Reports the outcome as -1 or 0, always with null data, and deletes file after success; both
 * lateinit fields must be assigned first.
 */
package com.fenrovio.onlinehelp.net

import java.io.File

import org.json.JSONObject

class RequestManagerSendCrashFile1 : OKHttpCallBack {
    lateinit var callback: RequestCallBack
    lateinit var file: File
    override fun onFailure() {
        callback.onResult(-1, null)
    }

    override fun onSuccess(jsonObject: JSONObject) {
        callback.onResult(0, null)
        // Removing the uploaded file is best effort
        try {
            file.delete()
        } catch (e: Exception) {
        }
    }
}
