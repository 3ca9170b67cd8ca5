/*
 * Handles the server's answer to saving the promotion setting. On code 0 it stores the value in
 * DoorbellApplication.retryCount, broadcasts it, and refreshes the promotion views a second later
 * on the UI thread. On any other code it closes the progress dialog and shows a failure toast.
 */
package com.fenrovio.onlinehelp.views

import android.content.Intent
import android.os.Handler
import android.view.View
import android.widget.Switch
import android.widget.Toast
import com.fenrovio.doorbell.DoorbellApplication
import com.fenrovio.doorbell.R
import com.fenrovio.doorbell.widget.EUtils
import com.fenrovio.doorbell.widget.ProgressDialog
import com.fenrovio.onlinehelp.net.RequestCallBack

class PromotionSaveCallback(private val promotion: Int, private val center: CustomerServiceCenter) : RequestCallBack {
    override fun onResult(code: Int, `object`: Any?): Unit {
        if (code == 0) {
            // Stored before the delayed refresh, which reads retryCount to decide what to show.
            DoorbellApplication.retryCount = promotion
            val intent: Intent = Intent(DoorbellApplication.UPDATE_PROMOTION_SWITCH_ACTION)
            intent.putExtra("promotion", promotion)
            // Other receivers learn the new value through the promotion extra.
            center.sendBroadcast(intent)
            center.runOnUiThread(Runnable { postRefreshPromotion(center) })
        } else {
            center.runOnUiThread(Runnable { showSaveFailed(center) })
        }
    }

    private fun postRefreshPromotion(center: CustomerServiceCenter): Unit {
        // Run from runOnUiThread, so the no-argument Handler binds to the main looper and the
        // delayed refresh runs on the UI thread.
        Handler().postDelayed(Runnable { refreshPromotionView(center) }, 1000)
    }

    private fun refreshPromotionView(center: CustomerServiceCenter): Unit {
        // A value of 0 hides the whole promotion block. Any other value unchecks the switch and
        // shows the block only when userType is 2.
        if (DoorbellApplication.retryCount == 0) {
            center.findViewById<View>(R.id.promotion_layout).visibility = View.GONE
        } else {
            (center.findViewById<View>(R.id.promotion_sw) as Switch).isChecked = false
            if (center.userType == 2) {
                center.findViewById<View>(R.id.promotion_layout).visibility = View.VISIBLE
            }
        }
        center.messageForAdvertiseAdapter.notifyDataSetChanged()
        // The progress dialog closes only after the views are updated.
        ProgressDialog.dismissDialog()
    }

    private fun showSaveFailed(center: CustomerServiceCenter): Unit {
        ProgressDialog.dismissDialog()
        EUtils.showToastRes(center, R.string.save_failed, Toast.LENGTH_SHORT)
    }
}
