/*
 * Records a successful Play Billing connection on the presenter; other setup results and
 * disconnects leave its flags unchanged.
 */
package com.fenrovio.doorbell.pay.presenter

import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.fenrovio.doorbell.sth.LogUtil

class ConnectionGoogleServiceListener : BillingClientStateListener {
    /**
     * Must be assigned before the billing client calls back, or reading it throws.
     */
    lateinit var presenter: PurchasePresenter

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        if (billingResult.responseCode == BillingResponseCode.OK
        ) {
            presenter.connected = true
            presenter.connectionState = BillingResponseCode.OK //已连接
            LogUtil.info("JJJJJ", "连接上google服务");
        }
    }

    override fun onBillingServiceDisconnected() {
    }
}
