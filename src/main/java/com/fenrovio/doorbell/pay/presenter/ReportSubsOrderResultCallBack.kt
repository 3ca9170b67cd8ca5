/*
 * Handles the server reply after a renewed subscription order for one device was reported. Both
 * outcomes add a marker to the shared log and, while billing is started, copy it to statusLog and
 * broadcast DEVICE_REPORT_HISTORY; a resultCode of 0 then clears both the start and press purchase
 * info saved for the device.
 */
package com.fenrovio.doorbell.pay.presenter

import android.content.Intent
import com.fenrovio.onlinehelp.net.RequestCallBack
import kotlin.jvm.internal.Ref
import org.json.JSONObject

class ReportSubsOrderResultCallBack(
    private val log: Ref.ObjectRef<String>,
    private val presenter: PurchasePresenter,
    private val deviceSn: String
) : RequestCallBack {
    override fun onResult(code: Int, result: Any?) {
        if (code == -1) {
            log.element = log.element + "失败"
            if (presenter.billingStarted) {
                presenter.statusLog = presenter.statusLog + "\n" + log.element
                val intent = Intent()
                intent.action = "DEVICE_REPORT_HISTORY"
                presenter.context.sendBroadcast(intent)
            }
        } else {
            // The broadcast goes out before the reply is parsed, so receivers may run before the
            // saved info is cleared.
            log.element = log.element + "成功"
            if (presenter.billingStarted) {
                presenter.statusLog = presenter.statusLog + "\n" + log.element
                val intent = Intent()
                intent.action = "DEVICE_REPORT_HISTORY"
                presenter.context.sendBroadcast(intent)
            }
            try {
                val json = result as JSONObject
                val resultCode = if (json.has("resultCode")) json.getInt("resultCode") else -1
                if (resultCode == 0) {
                    presenter.clearStartPurchaseInfo(presenter.context, deviceSn)
                    presenter.clearPressPurchaseInfo(presenter.context, deviceSn)
                }
            } catch (e: Exception) {
            }
        }
    }
}
