/*
 * Handles the broadcast that reports whether a property change took effect: it always closes the
 * wait dialog, reads the JSON "result" extra, cancels everything queued on the handler and shows a
 * success or failure toast from err_no.
 */
package com.fenrovio.doorbell.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.text.TextUtils
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.fenrovio.doorbell.R
import com.fenrovio.doorbell.widget.ToastUtils
import com.fenrovio.doorbell.widget.ProgressDialog as DialogUtils2
import org.json.JSONException
import org.json.JSONObject

class SetPIRForHumanDetectionTriangleBostonNewTypeFrag : Fragment() {

    /**
     * 广播接收器,接收操作是否成功
     */
    inner class SetPropertyBroadcastReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            val callback = intent.getStringExtra("result")
            DialogUtils2.dismissDialog()
            if (TextUtils.isEmpty(callback)) {
                return
            }

            // Starts at -1 so a result that is not valid JSON or lacks err_no falls through to the
            // failure toast.
            var result = -1
            try {
                result = JSONObject(callback).getInt("err_no")
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            // Runs only when a result arrived, so an empty extra leaves queued work on the handler
            // in place.
            handler.removeCallbacksAndMessages(null)

            if (result == 0) {
                ToastUtils.show(
                    activity!!, R.string.settings_success, Toast.LENGTH_LONG
                )
            } else {
                ToastUtils.show(activity!!, R.string.settings_fail, Toast.LENGTH_LONG)
            }
        }
    }

    private val handler = Handler()

    companion object
}
