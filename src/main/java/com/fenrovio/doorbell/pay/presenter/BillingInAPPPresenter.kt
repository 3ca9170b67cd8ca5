/*
 * Drives one-time Play Billing purchases of cloud service plans for one device. setupPayment,
 * called after setDevice, asks the app server for the current service, its queued plans and the
 * plans on sale. When any plans are on sale it connects a BillingClient, fetches their Play
 * SkuDetails and hands the merged list to QuerySkuDetailCallBack. A purchase started with
 * launchBillingFlow comes back through the PurchasesUpdatedListener, is reported to the server by
 * verifyPurchase and, once the server accepts it, is consumed. Between acceptance and consumption
 * the order is kept in preferences, so retryUnconfirmedOrder can finish it later.
 */
package com.fenrovio.doorbell.pay.presenter

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.widget.Toast
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.fenrovio.doorbell.R
import com.fenrovio.doorbell.bean.Device
import com.fenrovio.doorbell.bean.UnconfirmedOrder
import com.fenrovio.doorbell.pay.inapp.SkuDetail
import com.fenrovio.doorbell.pay.inapp.SkuToBeUsed
import com.fenrovio.doorbell.sth.LogUtil
import com.fenrovio.doorbell.sth.PreferencesUtils
import com.fenrovio.doorbell.widget.EUtils
import com.fenrovio.doorbell.widget.ProgressDialog
import com.fenrovio.doorbell.widget.ProgressDialogForPayment
import com.fenrovio.onlinehelp.net.RequestCallBack
import com.fenrovio.onlinehelp.net.RequestManager
import java.util.Objects
import org.json.JSONObject

class BillingInAPPPresenter {

    /**
     * Receives purchase outcomes as PAY_SUCCESSFUL, PAY_CANCELD or PAY_ERROR; set in setupPayment
     * and must be set before any purchase update arrives.
     */
    private lateinit var payResultCallBack: PayResultCallBack
    private lateinit var querySkuDetailCallBack: QuerySkuDetailCallBack

    /**
     * Activity given to setupPayment; used for network requests, toasts, preferences, UI-thread
     * posting and the broadcast after consumption.
     */
    private lateinit var context: Activity
    /**
     * Must be assigned through setDevice before setupPayment, since queryServiceStatus reads its
     * serial number straight away.
     */
    private lateinit var device: Device
    /**
     * Created only in startBillingConnection; launchBillingFlow, consumePurchase, queryPurchases
     * and retryUnconfirmedOrder throw if called before that.
     */
    private lateinit var billingClient: BillingClient

    private lateinit var currentPurchaseInfo: String
    private lateinit var purchasesUpdatedListener: PurchasesUpdatedListener

    /**
     * Plans on sale as reported by the server; subtitle holds the server's os_pay_id, which is
     * also the Play product id that querySkuDetails matches against.
     */
    val skuDetails: MutableList<SkuDetail> = ArrayList()
    /**
     * Plans already bought and waiting in the current service's queue, cleared and rebuilt on each
     * successful server response.
     */
    val skuToBeUsedList: MutableList<SkuToBeUsed> = ArrayList()

    /**
     * Copies of the curr_service fields is_free, left_days, cycle_days and service_days from the
     * last server response.
     */
    private var isFree: Int = 0
    private var leftDays: Int = 0
    private var cycleDays: Int = 0
    private var serviceDays: Int = 0

    /**
     * Reports a Play purchase to the server and, only when the server answers resultCode 0,
     * records the order as status 2 and then consumes it. Saving before consuming means a consume
     * that never completes still leaves the token in preferences for retryUnconfirmedOrder. A
     * network failure (callback code -1) dismisses the progress dialog and shows a network error
     * toast; any other server code only dismisses the dialog.
     */
    private fun verifyPurchase(orderID: String, purchaseToken: String, packageName: String, sku: String) {
        val requestManager = RequestManager.getInstance()
        requestManager.reportPayResultTo(context, device!!.sn, orderID, purchaseToken, packageName, sku, object : RequestCallBack {
            override fun onResult(resultCode: Int, data: Any?) {
                if (resultCode == -1) {
                    context.runOnUiThread(java.lang.Runnable {
                        ProgressDialog.dismissDialog()
                        EUtils.showToastRes(context, R.string.net_error, Toast.LENGTH_LONG)
                    })
                } else {
                    try {
                        val result = data as JSONObject
                        LogUtil.log("DevicesPresenter", "确认购买结果=" + result)
                        // Defaults to -1 when the reply has no resultCode, so such a reply is
                        // never treated as success; this shadows the callback's own resultCode.
                        var resultCode = -1
                        if (result.has("resultCode")) {
                            resultCode = result.getInt("resultCode")
                        }
                        context.runOnUiThread(java.lang.Runnable {
                            ProgressDialog.dismissDialog()
                            if (resultCode == 0) {
                                EUtils.showToastRes(context, R.string.successful_purchase, Toast.LENGTH_LONG)
                                saveUnconfirmedOrder(context, device!!.sn, orderID, purchaseToken, packageName, sku, 2)
                                consumePurchase(purchaseToken)
                            }
                        })
                    } catch (e: Exception) {

                    }
                }
            }
        })
    }

    /**
     * Runs once the billing connection is set up. Asks Play for the in-app details of every server
     * plan and attaches each returned SkuDetails to the plan whose subtitle equals its sku. For
     * example, server plans "a" and "b" with Play returning only "a" leave "b" unmatched, and both
     * are still passed on with code 0. An empty Play list or a non-OK response reports -1 with no
     * list.
     */
    fun querySkuDetails() {
        val skuList = ArrayList<String>()
        for (skuDetail in skuDetails) {
            skuList.add(skuDetail.subtitle)
        }
        val params = SkuDetailsParams.newBuilder()
        params.setSkusList(skuList)
            .setType("inapp")
        billingClient.querySkuDetailsAsync(params.build()) { billingResult, skuDetailsList ->
            LogUtil.log("DevicesPresenter", "onSkuDetailsResponse,billingResult.getResponseCode()=" + billingResult.responseCode)
            val responseCode = billingResult.responseCode
            if (responseCode == BillingResponseCode.OK) {
                if (skuDetailsList != null && skuDetailsList.size > 0) {
                    LogUtil.log("DevicesPresenter", "onSkuDetailsResponse,billingResult.getResponseCode()=" + billingResult.responseCode + "_list.size=" + skuDetailsList.size)
                    // The server's order of plans is kept; the inner loop stops at the first Play
                    // entry with a matching id.
                    for (i in 0 until skuDetails.size) {
                        for (skuDetailsInGoogle in skuDetailsList) {
                            if (skuDetails[i].subtitle.equals(skuDetailsInGoogle.sku)) {
                                skuDetails[i].skuDetails = skuDetailsInGoogle
                                break
                            }
                        }
                    }
                    querySkuDetailCallBack.onSkuDetails(0, skuDetails)
                } else {
                    querySkuDetailCallBack.onSkuDetails(-1, null)
                }
            } else {
                querySkuDetailCallBack.onSkuDetails(-1, null)
            }
        }
    }

    /**
     * Overwrites the single stored order under CLIENT_UNCONFIRMED_ORDER, so only the latest order
     * is kept; orderStatus must be above zero for loadUnconfirmedOrder to accept the entry.
     */
    fun saveUnconfirmedOrder(context: Activity, deviceSN: String, orderID: String, purchaseToken: String, packageName: String, sku: String, orderStatus: Int) {
        val result = JSONObject()
        result.put("deviceSN", deviceSN)
        result.put("orderID", orderID)
        result.put("purchaseToken", purchaseToken)
        result.put("packageName", packageName)
        result.put("sku", sku)
        result.put("orderStatus", orderStatus)
        PreferencesUtils.putString2(context, "CLIENT_UNCONFIRMED_ORDER", result.toString())
    }

    fun setDevice(device: Device) {
        this.device = device
    }

    /**
     * Only opens the Play purchase screen; the outcome of the purchase arrives later in the
     * PurchasesUpdatedListener. The immediate response code is shown as a toast naming it for five
     * failure codes, and nothing is shown for OK or any other code. Both arguments must be
     * non-null, or the !! throws.
     */
    fun launchBillingFlow(activity: Activity?, skuDetails: SkuDetails?) {
        val builder = BillingFlowParams.newBuilder()
        val flowParams = builder.setSkuDetails(skuDetails!!)
            .build()
        val responseCode = billingClient.launchBillingFlow(activity!!, flowParams).responseCode
        if (responseCode == BillingResponseCode.USER_CANCELED) {
            EUtils.showToastText(context, "USER_CANCELED", Toast.LENGTH_LONG)
        } else if (responseCode == BillingResponseCode.ITEM_UNAVAILABLE) {
            EUtils.showToastText(context, "ITEM_UNAVAILABLE", Toast.LENGTH_LONG)
        } else if (responseCode == BillingResponseCode.ERROR) {
            EUtils.showToastText(context, "ERROR", Toast.LENGTH_LONG)
        } else if (responseCode == BillingResponseCode.BILLING_UNAVAILABLE) {
            EUtils.showToastText(context, "BILLING_UNAVAILABLE", Toast.LENGTH_LONG)
        } else if (responseCode == BillingResponseCode.ITEM_ALREADY_OWNED) {
            EUtils.showToastText(context, "ITEM_ALREADY_OWNED", Toast.LENGTH_LONG)
        }
        LogUtil.log("DevicesPresenter", "responseCode=$responseCode")
    }

    /**
     * Builds a new BillingClient with pending purchases enabled and starts its connection; a setup
     * result of OK leads to querySkuDetails. A disconnection is only logged, with no reconnect.
     */
    fun startBillingConnection() {
        purchasesUpdatedListener = PurchasesUpdatedListener { billingResult, purchases ->
            LogUtil.log("DevicesPresenter", "billingResult.responseCode()=${billingResult.responseCode}")
            if (billingResult.responseCode == BillingResponseCode.OK && purchases != null) {
                // Success is reported to the caller before the server has verified the purchase.
                payResultCallBack.onPayResult(PayResultCallBack.PAY_SUCCESSFUL, null)
                for (purchase in purchases) {
                    LogUtil.log("DevicesPresenter", "purchase.toString()=$purchase")
                    processPurchase(purchase)
                }
            } else if (billingResult.responseCode == BillingResponseCode.USER_CANCELED) {
                payResultCallBack.onPayResult(PayResultCallBack.PAY_CANCELD, null)
            } else {
                payResultCallBack.onPayResult(PayResultCallBack.PAY_ERROR, null)
            }
        }
        val builder = BillingClient.newBuilder(context).enablePendingPurchases()
        billingClient = builder.setListener(purchasesUpdatedListener)
            .build()
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                LogUtil.log("DevicesPresenter", "onBillingSetupFinished,billingResult.getResponseCode()=" + billingResult.responseCode)
                if (billingResult.responseCode == BillingResponseCode.OK) {
                    querySkuDetails()
                }
            }

            override fun onBillingServiceDisconnected() {
                LogUtil.log("DevicesPresenter", "onBillingServiceDisconnected")
            }
        })
    }

    /**
     * Entry point: stores the activity and callbacks, then starts the server query that eventually
     * opens the billing connection.
     */
    fun setupPayment(context: Activity, querySkuDetailCallBack: QuerySkuDetailCallBack, payResultCallBack: PayResultCallBack) {
        this.context = context
        this.querySkuDetailCallBack = querySkuDetailCallBack
        this.payResultCallBack = payResultCallBack
        queryServiceStatus()

    }

    /**
     * Consumes the token so the one-time product can be bought again. When the billing response
     * code is zero or above, the stored order is cleared and ACTION_UPDATE_DEVICES_LIST_AFTER_BUY
     * is broadcast. The payment progress dialog is dismissed in every case.
     */
    fun consumePurchase(purchaseToken: String) {
        val params = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build()
        billingClient.consumeAsync(params) { billingResult, consumedToken ->
            LogUtil.log("DevicesPresenter", "消耗商品结果：" + billingResult.responseCode + "_p1=" + consumedToken)
            if (billingResult.responseCode >= 0) {
                PreferencesUtils.putString2(context, "CLIENT_UNCONFIRMED_ORDER", "")
                context.sendBroadcast(Intent("ACTION_UPDATE_DEVICES_LIST_AFTER_BUY"))
            }
            ProgressDialogForPayment.dismiss()

        }
    }

    /**
     * Loads the device's service state and the plans on sale from the server. A network failure
     * reports onSkuDetails(-1, null) on the UI thread. Otherwise curr_service feeds
     * onServiceStatus and, when it has a queue, onSkuToBeUsedList, and the purchase array refills
     * skuDetails. A non-empty list starts the billing connection, and an empty one reports -1.
     * These success-path callbacks are not posted through runOnUiThread, so they run on the thread
     * that delivers onResult. A JSON error stops the rest and is only logged.
     */
    private fun queryServiceStatus() {
        val requestManager = RequestManager.getInstance()
        requestManager.getCloudProductList(context, device.sn, object : RequestCallBack {
            override fun onResult(resultCode: Int, data: Any?) {
                if (resultCode == -1) {
                    context.runOnUiThread(java.lang.Runnable {
                        ProgressDialog.dismissDialog()
                        querySkuDetailCallBack.onSkuDetails(-1, null)
                    })
                } else {
                    try {
                        val result = data as JSONObject

                        skuToBeUsedList.clear()
                        if (result.has("curr_service")){
                            val currService = result.getJSONObject("curr_service")
                            currentPurchaseInfo = currService.getString("info")
                            isFree = currService.getInt("is_free")
                            leftDays = currService.getInt("left_days")
                            cycleDays = currService.getInt("cycle_days")
                            serviceDays = currService.getInt("service_days")
                            querySkuDetailCallBack.onServiceStatus(currentPurchaseInfo, isFree, leftDays, cycleDays, serviceDays)
                            if (currService.has("queue")) {
                                val arrayQueue = currService.getJSONArray("queue")
                                if (arrayQueue != null && arrayQueue.length() > 0) {
                                    // count is the last index: a three-element queue gives count 2
                                    // and visits 0, 1 and 2.
                                    val count = arrayQueue.length() - 1
                                    for (i in 0..count) {
                                        val curSkuToBeUsed = SkuToBeUsed()
                                        val json = arrayQueue.get(i) as JSONObject
                                        curSkuToBeUsed.skuName = json.getString("info")
                                        curSkuToBeUsed.skuNumber = json.getInt("cycle_days")
                                        curSkuToBeUsed.remainingDays = json.getInt("service_days")
                                        curSkuToBeUsed.detail=json.getString("start_time")
                                        curSkuToBeUsed.title =json.getString("end_time")
                                        curSkuToBeUsed.subtitle =json.getString("os_pay_id")
                                        skuToBeUsedList.add(curSkuToBeUsed)
                                    }
                                }
                                querySkuDetailCallBack.onSkuToBeUsedList(0, skuToBeUsedList)
                            }
                        }


                        skuDetails.clear()
                        if (result.has("purchase")) {
                            val pro = result.getJSONArray("purchase")
                            // An empty purchase array gives count -1, so the range 0..-1 runs no
                            // iterations and skuDetails stays empty.
                            val count = pro.length() - 1
                            for (i in 0..count) {
                                val json = pro.get(i) as JSONObject
                                LogUtil.log(">>>",json.getString("os_pay_id"))
                                val skuDetail = SkuDetail()
                                skuDetail.name =  json.getString("title")
                                skuDetail.description = json.getString("info")
                                skuDetail.skuNumber = json.getInt("cycle_days")
                                skuDetail.days = json.getInt("service_duration")
                                skuDetail.subtitle = json.getString("os_pay_id")
                                skuDetail.fallbackPrice = json.getString("price")
                                skuDetail.period = json.getInt("level")
                                skuDetails.add(skuDetail)
                             }
                        }

                        if(skuDetails!=null&&skuDetails.size>0){
                            startBillingConnection()
                        }else{
                            querySkuDetailCallBack.onSkuDetails(-1, null)
                        }

                    } catch (e: Exception) {
                        LogUtil.log(">>>log", e.message)
                    }
                }
            }
        })
    }


    /**
     * Forwards unacknowledged purchases that are purchased or pending to verifyPurchase;
     * acknowledged ones and other states are ignored. Only the first sku is sent, or an empty
     * string when there is none, and a null order id throws.
     */
    private fun processPurchase(purchase: Purchase) {
        if ((purchase.purchaseState == Purchase.PurchaseState.PURCHASED
                    || purchase.purchaseState == Purchase.PurchaseState.PENDING)
            && !purchase.isAcknowledged
        ) {
            val skus = purchase.skus
            var sku = ""
            if (skus != null && skus.size > 0) {
                sku = skus!!.get(0) as String
            }
            val orderID = purchase.orderId!!
            val purchaseToken = purchase.purchaseToken
            val packageName = purchase.packageName
            verifyPurchase(orderID, purchaseToken, packageName, sku)
        }
    }

    /**
     * Resumes the order left in preferences; does nothing when loadUnconfirmedOrder returns null.
     * The consume path needs billingClient to exist already.
     */
    fun retryUnconfirmedOrder() {
        val unconfirmedOrder: UnconfirmedOrder? = loadUnconfirmedOrder(context)
        if (unconfirmedOrder != null) {
            // 1: not yet confirmed by the server, 2: confirmed but not yet consumed
            if (unconfirmedOrder.orderStatus == 1) {
                verifyPurchase(unconfirmedOrder!!.orderID,unconfirmedOrder!!.purchaseToken,unconfirmedOrder!!.packageName,unconfirmedOrder!!.sku)
            } else if (unconfirmedOrder.orderStatus == 2) {
                consumePurchase(unconfirmedOrder.purchaseToken)
            }
        }
    }

    /**
     * Asks Play for purchases of the given type and reprocesses only those still pending and
     * unacknowledged; purchased ones are not picked up here. The billing response code is not
     * checked, only the list size.
     */
    fun queryPurchases(skuType: String) {
        billingClient.queryPurchasesAsync(skuType, object : PurchasesResponseListener {
            override fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: MutableList<Purchase>) {
                if (purchases.size > 0) {
                    for (purchase in purchases) {
                        if (!purchase.isAcknowledged && purchase.purchaseState == Purchase.PurchaseState.PENDING) {
                            processPurchase(purchase)
                        }
                    }
                }
            }
        })
    }

    /**
     * Rebuilds the stored order. Returns null when nothing is stored (consumePurchase clears it to
     * an empty string), when any text field is empty or when orderStatus is not positive. A stored
     * string that is not valid JSON or lacks a key makes the JSONObject calls throw.
     */
    fun loadUnconfirmedOrder(context: Activity): UnconfirmedOrder? {
        val unconfirmedOrder = UnconfirmedOrder()
        val unConfirmedOrderStr = PreferencesUtils.getString(context, "CLIENT_UNCONFIRMED_ORDER", "")
        if (!TextUtils.isEmpty(unConfirmedOrderStr)) {
            val json = JSONObject(unConfirmedOrderStr)
            val deviceSN = json.getString("deviceSN")
            val orderID = json.getString("orderID")
            val purchaseToken = json.getString("purchaseToken")
            val packageName = json.getString("packageName")
            val sku = json.getString("sku")
            val orderStatus = json.getInt("orderStatus")
            if (!TextUtils.isEmpty(deviceSN) && !TextUtils.isEmpty(orderID) && !TextUtils.isEmpty(purchaseToken) &&
                !TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(sku) && orderStatus > 0
            ) {
                unconfirmedOrder.deviceSN = deviceSN
                unconfirmedOrder.orderID = orderID
                unconfirmedOrder.purchaseToken = purchaseToken
                unconfirmedOrder.packageName = packageName
                unconfirmedOrder.sku = sku
                unconfirmedOrder.orderStatus = orderStatus
                return unconfirmedOrder
            }
        }
        return null
    }


    /**
     * resultCode is 0 on success and -1 on failure, and failures pass a null list.
     */
    interface QuerySkuDetailCallBack {
        fun onSkuDetails(resultCode: Int, skuDetails: List<SkuDetail>?)
        fun onSkuToBeUsedList(resultCode: Int, skuToBeUsedList: List<SkuToBeUsed>?)
        fun onServiceStatus(currentPurchase: String,isFree:Int,leftDays:Int,cycleDays:Int,serviceDays:Int)
    }

    /**
     * resultCode is one of the constants below.
     */
    interface PayResultCallBack {
        fun onPayResult(resultCode: Int, data: Objects?)

        companion object {
            const val PAY_SUCCESSFUL = 0
            const val PAY_CANCELD = -2
            const val PAY_ERROR = -1
        }
    }


}
