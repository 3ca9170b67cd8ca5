/*
 * Matches locally saved unconfirmed orders against the purchases returned by a Play Billing query
 * and reports each match to the server as a renewed order. Each order's sku is compared with the
 * productId in every purchase's original JSON; the first purchase with a purchaseToken and an
 * equal productId is reported through the presenter and ends the scan for that order. Progress
 * goes into the presenter's statusLog, and every response ends with a DEVICE_REPORT_HISTORY
 * broadcast.
 */
package com.fenrovio.doorbell.pay.presenter

import android.content.Intent
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.fenrovio.doorbell.bean.Device
import com.fenrovio.doorbell.bean.UnconfirmedOrder
import org.json.JSONObject

class QueryHistoryListener(
    private val unconfirmedOrders: List<UnconfirmedOrder>?, private val presenter: PurchasePresenter
) : PurchasesResponseListener {
    override fun onQueryPurchasesResponse(billingResult: BillingResult, purchasesHistoryList: MutableList<Purchase>) {
        if (unconfirmedOrders != null && unconfirmedOrders.size > 0) {
            // orders collects deviceSN_sku!! per unconfirmed order plus !! per purchase inspected,
            // and products concatenates productIds with no separator. Example: order S1/m1 against
            // purchases m2 then m1 gives orders S1_m1!!!!!! and products m2m1.
            val orders = StringBuffer()
            val products = StringBuffer()
            unconfirmedOrders.forEach { unconfirmedOrder ->
                orders.append(unconfirmedOrder.deviceSN)
                orders.append("_")
                orders.append(unconfirmedOrder.sku)
                orders.append("!!")
                // return@breaking leaves only this run block, so the outer loop moves on to the
                // next unconfirmed order.
                run breaking@{
                    purchasesHistoryList.forEach { purchase ->
                        val jsonStr = purchase.originalJson
                        if (unconfirmedOrder.deviceSN != null && unconfirmedOrder.sku != null) {
                            val jsonObject = JSONObject(jsonStr)
                            if (jsonObject.has("productId") && jsonObject.has("purchaseToken")) {
                                val productId = jsonObject["productId"]
                                val purchaseToken = jsonObject["purchaseToken"]
                                products.append(productId)
                                orders.append("!!")
                                if (productId != null && purchaseToken != null && unconfirmedOrder.sku == productId) {
                                    // Errors from reporting are swallowed so the status log line
                                    // and the break below still run.
                                    try {
                                        val device = Device()
                                        device.sn = unconfirmedOrder.deviceSN
                                        val charPrice = unconfirmedOrder.charPrice
                                        val price = unconfirmedOrder.price
                                        // The presenter's device is replaced with a new Device
                                        // holding only this serial before reporting.
                                        presenter.device = device
                                        presenter.reportRenewedOrder(
                                            unconfirmedOrder.deviceSN,
                                            purchaseToken.toString(),
                                            productId.toString(),
                                            price,
                                            charPrice
                                        )
                                    } catch (e: Exception) {
                                    }
                                    val log =
                                        "有没有上报的订单，从google查到了，并且上报了" + unconfirmedOrder.deviceSN + ",产品ID:" + productId
                                    presenter.statusLog = presenter.statusLog + "\n" + log
                                    return@breaking
                                }
                            }
                        }
                    }
                }
            }
            // Runs after all orders, whether or not any matched, so the log carries the full
            // orders and products strings.
            val log = "有没有上报的订单，从google查到了，但是没有匹配的订单号:" + orders + "," + products
            presenter.statusLog = presenter.statusLog + "\n" + log
            val intent = Intent()
            intent.action = "DEVICE_REPORT_HISTORY"
            presenter.context.sendBroadcast(intent)
        } else {
            presenter.statusLog = presenter.statusLog + "\n" + "有没有上报的订单，但是没有从google查到"
            val intent = Intent()
            intent.action = "DEVICE_REPORT_HISTORY"
            presenter.context.sendBroadcast(intent)
        }
    }
}
