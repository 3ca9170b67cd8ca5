/*
 * Checks saved pending purchases against a Play Billing purchase query before anything is
 * reported. For each unconfirmed order, the first purchase whose productId equals the order's sku
 * and which carries a purchaseToken is handed to presenter.checkSubsOrder, and scanning for that
 * order stops. A flag records whether any order matched, so the no-match line is logged only when
 * none did, and log lines are written only while billingStarted is true.
 */
package com.fenrovio.doorbell.pay.presenter

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.fenrovio.doorbell.bean.UnconfirmedOrder
import org.json.JSONObject

class QueryPressHistoryListener(
    private val unconfirmedOrders: List<UnconfirmedOrder>?,
    private val presenter: PurchasePresenter
) : PurchasesResponseListener {
    override fun onQueryPurchasesResponse(billingResult: BillingResult, purchasesHistoryList: MutableList<Purchase>) {
        if (unconfirmedOrders != null && unconfirmedOrders.size > 0) {
            var flag = false
            // orders joins deviceSN_sku with no separator between orders, and productIds joins
            // every productId inspected, e.g. S1_m1S2_m2 and m2m1.
            val orders = StringBuffer()
            val productIds = StringBuffer()
            unconfirmedOrders.forEach { unconfirmedOrder ->
                orders.append(unconfirmedOrder.deviceSN)
                orders.append("_")
                orders.append(unconfirmedOrder.sku)
                run breaking@{
                    purchasesHistoryList.forEach { purchase ->
                        val jsonStr = purchase.originalJson
                        if (unconfirmedOrder.deviceSN != null && unconfirmedOrder.sku != null) {
                            val jsonObject = JSONObject(jsonStr)
                            if (jsonObject.has("productId") && jsonObject.has("purchaseToken")) {
                                val productId = jsonObject["productId"]
                                val purchaseToken = jsonObject["purchaseToken"]
                                productIds.append(productId)
                                if (productId != null && purchaseToken != null && unconfirmedOrder.sku == productId) {
                                    presenter.checkSubsOrder(
                                        unconfirmedOrder.deviceSN,
                                        purchaseToken.toString(),
                                        productId.toString(),
                                        unconfirmedOrder.charPrice,
                                        unconfirmedOrder.price
                                    )
                                    // Set by any match, so one matching order is enough to
                                    // suppress the no-match log.
                                    flag = true
                                    return@breaking
                                }
                            }
                        }
                    }
                }
            }
            if (!flag) {
                //有没有未处理的订单，从google查到了，但是没有匹配的订单号
                val log = "从google查到了，但是没有匹配的订单号:" + orders + "," + productIds
                if (presenter.billingStarted)
                    presenter.statusLog = presenter.statusLog + "\n" + log
            }
        } else {
            // A null or empty order list only logs, and this listener broadcasts nothing.
            if (presenter.billingStarted)
                presenter.statusLog = presenter.statusLog + "\n" + "没有从google查到数据"
        }
    }
}
