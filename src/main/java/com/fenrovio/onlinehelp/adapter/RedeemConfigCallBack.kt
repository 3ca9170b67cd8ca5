/*
 * Handles the reply to a code-SN config request. A non-null result is cast to JSONObject, cached
 * in DoorbellApplication.jsonCache, and then the adapter row at position is redrawn on the UI
 * thread.
 */
package com.fenrovio.onlinehelp.adapter

import android.app.Activity
import com.fenrovio.doorbell.DoorbellApplication
import com.fenrovio.onlinehelp.net.RequestCallBack
import java.util.Locale
import org.json.JSONObject

class RedeemConfigCallBack(
    private val codeSn: String,
    private val activity: Activity,
    private val adapter: MessageAdapter,
    private val position: Int
) : RequestCallBack {
    override fun onResult(code: Int, result: Any?) {
        // A null result is ignored: nothing is cached and the row is not redrawn.
        if (result != null) {
            val jsonObject = result as JSONObject
            // Locale.US keeps upper-casing the same under every device locale, so "ab12" always
            // gives the key CODESN:AB12.
            DoorbellApplication.jsonCache["CODESN:" + codeSn.uppercase(Locale.US)] = jsonObject
            activity.runOnUiThread {
                refreshItem(
                    adapter, position
                )
            }
        }
    }

    private fun refreshItem(adapter: MessageAdapter, position: Int) {
        adapter.notifyItemChanged(position)
    }

}
