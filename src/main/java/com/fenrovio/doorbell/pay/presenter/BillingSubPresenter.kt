/*
 * Sells device cloud-service subscriptions through Google Play Billing and reports the device's
 * current and queued service periods. The flow starts in initialize. It fetches the device's plan
 * list from the server, then opens a BillingClient, then asks Play for the plans' SkuDetails, and
 * delivers the merged plans through QuerySkuDetailCallBack. launchBillingFlow needs the client
 * that startBillingConnection built, and the purchase outcome arrives later through the
 * purchases-updated listener as PayResultCallBack codes. setDevice must come before initialize or
 * queryCurrentSub, because both read the device serial from the lateinit mDevice.
 */
package com.fenrovio.doorbell.pay.presenter

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.fenrovio.doorbell.bean.Device
import com.fenrovio.doorbell.pay.sub.SubSkuDetail
import com.fenrovio.doorbell.sth.LogUtil
import com.fenrovio.doorbell.widget.EUtils
import com.fenrovio.doorbell.widget.ProgressDialog
import com.fenrovio.onlinehelp.net.RequestCallBack
import com.fenrovio.onlinehelp.net.RequestManager
import java.util.Objects
import org.json.JSONArray
import org.json.JSONObject

/**
 * Results go to the callbacks as code 0 for success with a list, -1 for failure with null, and -2
 * for a cancelled purchase.
 */
class BillingSubPresenter {
    /**
     * A new client is built on every startBillingConnection call. Calling querySkuDetails or
     * launchBillingFlow before that first call throws UninitializedPropertyAccessException.
     */
    private lateinit var mBillingClient: BillingClient
    private lateinit var mPurchasesUpdatedListener: PurchasesUpdatedListener
    private lateinit var mQuerySkuDetailCallBack: QuerySkuDetailCallBack
    private lateinit var mPayResultCallBack: PayResultCallBack
    private lateinit var mQuerySkuToBeUsedCallBack: QuerySkuToBeUsedCallBack
    private lateinit var mDevice: Device
    private lateinit var mContext: Activity
    /**
     * Plans offered for the device. fetchSubPlans fills this list from the server, and
     * querySkuDetails later attaches the matching Play SkuDetails to each entry.
     */
    var availableSubDetails: MutableList<SubSkuDetail> = mutableListOf()
    /**
     * Rebuilt by each queryCurrentSub result. The active service comes first, if present, followed
     * by the queued periods in server order.
     */
    var currentSubDetails: MutableList<SubSkuDetail> = mutableListOf()

    /**
     * Runs the first step of the initialize chain. A non-empty plan list leads on to
     * startBillingConnection, and an empty one ends the chain with -1.
     */
    private fun fetchSubPlans() {
        RequestManager.getInstance().getCloudSubProductList(
            mContext, mDevice.sn,
            object : RequestCallBack {
                override fun onResult(code: Int, data: Any?) {
                    // Only this failure branch dismisses the progress dialog and is posted to the
                    // UI thread. The other results are delivered on whatever thread the request
                    // callback runs on.
                    if (code == -1) {
                        mContext.runOnUiThread {
                            ProgressDialog.dismissDialog()
                            mQuerySkuDetailCallBack.onResult(-1, null)
                        }
                    }else{
                        try {
                            // Clearing first keeps repeated initialize calls from stacking
                            // duplicate plans.
                            availableSubDetails.clear()
                            val arrayList = data as JSONArray
                            if (arrayList.length() > 0) {
                                for (i in 0 until arrayList!!.length()) {
                                    val subSkuDetail = SubSkuDetail()
                                    val jsonObject = arrayList.get(i) as JSONObject
                                    // Server fields map as follows: cycle_days becomes sortOrder,
                                    // service_duration becomes timeValue, level becomes quantity,
                                    // and os_pay_id becomes extraInfo. That extraInfo later serves
                                    // as the Play product id in querySkuDetails.
                                    subSkuDetail.setTitle(jsonObject.getString("title"))
                                    subSkuDetail.setDetail(jsonObject.getString("info"))
                                    subSkuDetail.setSortOrder(jsonObject.getInt("cycle_days"))
                                    subSkuDetail.setTimeValue(jsonObject.getInt("service_duration"))
                                    subSkuDetail.setExtraInfo(jsonObject.getString("os_pay_id"))
                                    subSkuDetail.setPriceText(jsonObject.getString("price"))
                                    subSkuDetail.setQuantity(jsonObject.getInt("level"))
                                    availableSubDetails.add(subSkuDetail)
                                }
                            }
                            // The billing connection is opened only when there are plans to price,
                            // so launchBillingFlow has no client if the server returned none.
                            if (availableSubDetails.size > 0) {
                                startBillingConnection()
                            }else{
                                mQuerySkuDetailCallBack.onResult(-1,null)

                            }
                        }catch (e:Exception){
                            LogUtil.log(">>>log",e.message)
                        }
                    }
                }
            })
    }

    /**
     * Passes a purchase on to reportPurchase only if it is PURCHASED or PENDING and not yet
     * acknowledged. Acknowledged purchases and other states are ignored.
     */
    private fun handlePurchase(purchase: Purchase) {
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED || purchase.purchaseState == Purchase.PurchaseState.PENDING) {
            if (!purchase.isAcknowledged) {
                var skuid = ""
                // A purchase can hold several product ids, but only the first is reported. With no
                // ids, an empty string is sent.
                if (purchase.skus != null && purchase.skus.size > 0) {
                    skuid = purchase.skus[0]
                }
                val orderId = purchase.orderId
                val purchaseToken = purchase.purchaseToken
                val packageName = purchase.packageName
                reportPurchase(orderId!!, purchaseToken, packageName, skuid)
            }
        }
    }

    // Does nothing with the purchase data.
    private fun reportPurchase(
        orderId: String,
        purchaseToken: String,
        packageName: String,
        skuid: String
    ) {

    }

    /**
     * Replaces the stored callback, so only the most recent caller gets the answer. The callback
     * receives currentSubDetails itself, not a copy.
     */
    fun queryCurrentSub(querySkuToBeUsedCallBack: QuerySkuToBeUsedCallBack) {
        this.mQuerySkuToBeUsedCallBack = querySkuToBeUsedCallBack
        RequestManager.getInstance().getCloudProductList(
            mContext, mDevice.sn,
            object : RequestCallBack {
                override fun onResult(code: Int, data: Any?) {
                    if (code == -1) {
                        mContext.runOnUiThread {
                            ProgressDialog.dismissDialog()
                            mQuerySkuToBeUsedCallBack.onResult(
                                -1,
                                null
                            )
                        }
                    } else {
                        try {
                            val jsonObject = data as JSONObject
                            val arrayList = jsonObject.getJSONObject("curr_service")
                            LogUtil.log(">>>log", arrayList.toString())
                            currentSubDetails.clear()
                            // The active entry is added only when both info and cycle_days exist.
                            // A reply with an empty curr_service and no queue still gives code 0
                            // with an empty list.
                            if (arrayList.has("info") && arrayList.has("cycle_days")) {
                                val subSkuDetail = SubSkuDetail()
                                val detail = arrayList.getString("info")
                                // is_free is stored through setTotalDays and left_days through
                                // setDays. Only this entry is marked in use; queued entries never
                                // are.
                                val isFree = arrayList.getInt("is_free")
                                val leftDays = arrayList.getInt("left_days")
                                val cycle_days = arrayList.getInt("cycle_days")
                                val service_days = arrayList.getInt("service_days")
                                subSkuDetail.setDetail(detail)
                                subSkuDetail.setSortOrder(cycle_days)
                                subSkuDetail.setTimeValue(service_days)
                                subSkuDetail.setTotalDays(isFree)
                                subSkuDetail.setDays(leftDays)
                                subSkuDetail.setInUse(true)
                                currentSubDetails.add(subSkuDetail)
                            }
                            // Example: an active entry plus a queue of two gives a three-item list
                            // with the in-use entry at index 0.
                            if (arrayList.has("queue")) {
                                if (arrayList.getJSONArray("queue").length() > 0) {
                                    val queue = arrayList.getJSONArray("queue")
                                    for (i in 0 until queue.length()) {
                                        val subSkuDetail = SubSkuDetail()
                                        val queueObject = queue.getJSONObject(
                                            i
                                        )
                                        subSkuDetail.setDetail(queueObject.getString("info"))
                                        subSkuDetail.setExtraInfo(queueObject.getString("os_pay_id"))
                                        subSkuDetail.setSortOrder(queueObject.getInt("cycle_days"))
                                        subSkuDetail.setTimeValue(queueObject.getInt("service_days"))
                                        currentSubDetails.add(subSkuDetail)
                                    }
                                }
                            }
                            mQuerySkuToBeUsedCallBack.onResult(
                                0,
                                currentSubDetails
                            )
                        } catch (e: Exception) {
                            // Any missing key or wrong type, including a missing is_free or
                            // left_days on the active entry, turns the whole reply into -1 even if
                            // some entries were already added.
                            mQuerySkuToBeUsedCallBack.onResult(-1, null)
                        }
                    }

                }
            })
    }

    /**
     * Asks Play for the SUBS details of every plan's os_pay_id. It runs after
     * onBillingSetupFinished reports OK.
     */
    fun querySkuDetails() {
        val skuList: MutableList<String> = ArrayList()
        for (subSkuDetail in availableSubDetails) {
            val plans_id = subSkuDetail.getExtraInfo()
            skuList.add(plans_id)
        }
        val params =
            SkuDetailsParams
                .newBuilder()
                .setSkusList(skuList)
                .setType(BillingClient.SkuType.SUBS)
                .build()
        mBillingClient.querySkuDetailsAsync(params) { billingResult: BillingResult, list: List<SkuDetails?>? ->
            LogUtil.log(
                "DevicesPresenter",
                "onSkuDetailsResponse,billingResult.getResponseCode()=" + billingResult.responseCode + "_list.size=" + list!!.size
            )
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                if (list.size > 0) {
                    // Matches by product id. If the plans are plan_a and plan_b but Play returns
                    // only plan_b, plan_b gets its SkuDetails and plan_a keeps none. The callback
                    // still reports 0.
                    for (m in 0 until availableSubDetails.size) {
                        for (skuDetails in list) {
                            if (availableSubDetails[m].getExtraInfo() == skuDetails?.sku) {
                                availableSubDetails[m].setSkuDetails(skuDetails)
                                break
                            }
                        }
                    }
                    // The list is passed by reference, so later edits to availableSubDetails show
                    // through to the caller.
                    mQuerySkuDetailCallBack.onResult(0, availableSubDetails)
                }else{
                    mQuerySkuDetailCallBack.onResult(-1,null)
                }
            } else {
                mQuerySkuDetailCallBack.onResult(-1, null)
            }

        }
    }

    /**
     * Must be called before initialize and queryCurrentSub, since both read mDevice.sn.
     */
    fun setDevice(device: Device) {
        this.mDevice = device
    }

    /**
     * The returned code only says whether the purchase screen could be opened. The real outcome
     * comes later through mPurchasesUpdatedListener and PayResultCallBack.
     */
    fun launchBillingFlow(context: Activity?, skuDetails: SkuDetails?) {
        val builder = BillingFlowParams.newBuilder()
        val billingFlowParams = builder.setSkuDetails(skuDetails!!).build()
        val responseCode = mBillingClient.launchBillingFlow(context!!, billingFlowParams)
        // Listed failure codes show a toast on mContext rather than on the passed activity. OK and
        // any other code are only logged.
        when (responseCode.responseCode) {
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> EUtils.showToastText(
                this.mContext,
                "BILLING_UNAVAILABLE", 1
            )
            BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> EUtils.showToastText(
                this.mContext,
                "ITEM_UNAVAILABLE", 1
            )
            BillingClient.BillingResponseCode.ERROR -> EUtils.showToastText(this.mContext, "ERROR", 1)
            BillingClient.BillingResponseCode.USER_CANCELED -> EUtils.showToastText(
                this.mContext,
                "USER_CANCELED", 1
            )
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> EUtils.showToastText(
                this.mContext,
                "ITEM_ALREADY_OWNED", 1
            )
        }
        LogUtil.log("DevicesPresenter", "responseCode=" + responseCode.responseCode)
    }

    /**
     * Must run after initialize, because the listener and the client use mContext and
     * mPayResultCallBack.
     */
    fun startBillingConnection() {
        mPurchasesUpdatedListener = PurchasesUpdatedListener { billingResult, purchases ->
            LogUtil.log("DevicesPresenter", "billingResult.responseCode()=" + billingResult.responseCode)
            // Success is reported once, before the purchases are handled. A null purchase list
            // with OK falls through to -1.
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
                mPayResultCallBack.onResult(0, null)
                for (purchase in purchases) {
                    LogUtil.log("DevicesPresenter", "purchase.toString()=" + purchase)
                    handlePurchase(purchase)
                }
            } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                //用户取消
                mPayResultCallBack.onResult(-2, null)
            } else {
                mPayResultCallBack.onResult(-1, null)
            }
        }
        // The library requires pending purchases to be enabled before build. That setting is why
        // handlePurchase also accepts PENDING purchases.
        mBillingClient = BillingClient
            .newBuilder(mContext)
            .enablePendingPurchases()
            .setListener(mPurchasesUpdatedListener)
            .build()
        mBillingClient.startConnection(
            object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    LogUtil.log(
                        "DevicesPresenter",
                        "onBillingSetupFinished,billingResult.getResponseCode()=" + billingResult.responseCode
                    )
                    // A failed setup sends no QuerySkuDetailCallBack result, and a disconnect is
                    // only logged.
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        querySkuDetails()
                    }
                }

                override fun onBillingServiceDisconnected() {
                    LogUtil.log("DevicesPresenter", "onBillingServiceDisconnected")

                }
            })
    }

    /**
     * Stores the activity and callbacks, then starts the plan fetch. The result comes back later
     * through querySkuDetailCallBack.
     */
    fun initialize(context: Activity, querySkuDetailCallBack: QuerySkuDetailCallBack,payResultCallBack: PayResultCallBack) {
        this.mContext = context
        this.mQuerySkuDetailCallBack = querySkuDetailCallBack
        this.mPayResultCallBack = payResultCallBack
        fetchSubPlans()
    }

    /**
     * Handles a purchase-query reply. Acknowledged purchases are skipped, and PENDING ones go to
     * handlePurchase. Unacknowledged PURCHASED purchases match neither branch.
     */
    private class QueryAllBillingPurchasesListener : PurchasesResponseListener {
        /**
         * Must be set before the listener receives a reply, because it is lateinit.
         */
        lateinit var presenter: BillingSubPresenter
        override fun onQueryPurchasesResponse(billingResult: BillingResult, list: List<Purchase>) {
            if (list.size > 0) {
                for (purchase in list) {
                    when {
                        purchase.isAcknowledged -> {
                        }
                        purchase.purchaseState == Purchase.PurchaseState.PENDING -> {
                            presenter.handlePurchase(purchase)
                        }
                    }
                }
            }
        }
    }

    /**
     * Receives the priced plan list with code 0, or null with -1.
     */
    interface QuerySkuDetailCallBack {
        fun onResult(code: Int, details: MutableList<SubSkuDetail>?)

        companion object
    }

    /**
     * Receives currentSubDetails with code 0, or null with -1.
     */
    interface QuerySkuToBeUsedCallBack {
        fun onResult(code: Int, details: MutableList<SubSkuDetail>?)

        companion object
    }

    /**
     * Always receives null data. Only the code matters: 0 for bought, -2 for cancelled, -1 for any
     * other failure.
     */
    interface PayResultCallBack {
        fun onResult(code: Int, data: Objects?)

        companion object
    }
}
