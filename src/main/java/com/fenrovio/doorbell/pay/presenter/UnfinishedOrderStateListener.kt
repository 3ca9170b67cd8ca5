/*
 * Billing connection listener: when setup succeeds, it has the presenter resume its stored order
 * and then recheck pending in-app purchases; a disconnection is only logged.
 */
package com.fenrovio.doorbell.pay.presenter

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.fenrovio.doorbell.sth.LogUtil

class UnfinishedOrderStateListener() : BillingClientStateListener {

    /**
     * Must be assigned before setup finishes, or the lateinit access throws.
     */
    lateinit var presenter: BillingInAPPPresenter

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        LogUtil.log("DevicesPresenter", "onBillingSetupFinished,billingResult.getResponseCode()=" + billingResult.responseCode)
        if (billingResult.responseCode == BillingResponseCode.OK) {
            presenter.retryUnconfirmedOrder()
            presenter.queryPurchases(BillingClient.SkuType.INAPP)
        }
    }

    override fun onBillingServiceDisconnected() {
        LogUtil.log("DevicesPresenter", "onBillingServiceDisconnected")
    }


}
