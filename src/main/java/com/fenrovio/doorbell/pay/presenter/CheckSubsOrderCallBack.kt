/*
 * Handles the server reply to a subscription-order check for one device. It appends a failure or
 * success marker to the shared log reference, then either clears the saved pending purchase info
 * or reports the order as renewed, depending on the JSON reply.
 */
package com.fenrovio.doorbell.pay.presenter

import com.fenrovio.onlinehelp.net.RequestCallBack
import kotlin.jvm.internal.Ref
import org.json.JSONArray
import org.json.JSONObject

class CheckSubsOrderCallBack(
    private val log: Ref.ObjectRef<String>,
    private val presenter: PurchasePresenter,
    private val deviceSn: String,
    private val purchaseToken: String,
    private val productId: String,
    private val price: String,
    private val charPrice: String
) : RequestCallBack {
    /**
     * Code -1 is failure. A missing resultCode becomes -1 and nothing further happens; cast or
     * JSON errors are swallowed. Example: {"resultCode":0,"content":[]} reports the renewal, while
     * a non-empty content array clears the info.
     */
    override fun onResult(code: Int, result: Any?) {
        if (code == -1) {
            log.element = log.element + "失败"
        } else {
            try {
                log.element = log.element + "成功"
                val json = result as JSONObject
                val resultCode = if (json.has("resultCode")) json.getInt("resultCode") else -1
                if (resultCode == 0 && json.has("content")) {
                    val content: JSONArray = json.get("content") as JSONArray
                    if (content.length() > 0) {
                        presenter.clearPressPurchaseInfo(presenter.context, deviceSn)
                    } else {
                        presenter.reportRenewedOrder(
                            deviceSn, purchaseToken,
                            productId, price, charPrice
                        )
                    }
                }
            } catch (e: Exception) {
            }
        }
    }
}
