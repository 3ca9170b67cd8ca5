/*
 * Sells cloud and online service plans for a doorbell device through Google Play Billing and
 * reports each purchase to the app server. An entry point such as loadOnlineServices or
 * startCloudStoragePurchase stores the activity and callbacks, a fetch method parses the server's
 * plan list into skuDetails, and connectBilling connects a BillingClient. refreshSkuList then
 * picks one product per group into pendingSkuDetails, and checkBillingAndLoad queries their Play
 * details through either the ProductDetails or the SkuDetails interface. Purchases arrive at
 * handlePurchase, which saves an unconfirmed order in preferences and reports it to the server,
 * retrying through handler or reportOrderWithRetry. device, context and the callbacks must be set
 * before these methods run, and release ends the connection and drops queued retries.
 */
package com.fenrovio.doorbell.pay.presenter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.fenrovio.doorbell.BuildConfig
import com.fenrovio.doorbell.DoorbellApplication
import com.fenrovio.doorbell.R
import com.fenrovio.doorbell.bean.Device
import com.fenrovio.doorbell.bean.ExpandItemClick
import com.fenrovio.doorbell.bean.UnconfirmedOrder
import com.fenrovio.doorbell.pay.EKENSkuDetail
import com.fenrovio.doorbell.pay.PurchaseOnlineActivity
import com.fenrovio.doorbell.pay.PurchaseServiceActivity
import com.fenrovio.doorbell.sth.ActManager
import com.fenrovio.doorbell.sth.LogUtil
import com.fenrovio.doorbell.sth.PreferencesUtils
import com.fenrovio.doorbell.widget.EUtils
import com.fenrovio.doorbell.widget.ProgressDialog
import com.fenrovio.doorbell.widget.ProgressDialogForPayment
import com.fenrovio.onlinehelp.bean.CloudStorage
import com.fenrovio.onlinehelp.net.RequestCallBack
import com.fenrovio.onlinehelp.net.RequestManager
import kotlin.jvm.internal.Ref
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale
import java.util.Objects

/**
 * Holds mutable state shared by every flow (context, device, callbacks, billingClient, both
 * product lists), so only one purchase flow at a time can use a single instance; each entry point
 * overwrites context and the callbacks that the earlier flow set.
 */
class PurchasePresenter {

    /**
     * Only swaps the target device; billing state, product lists and retry counters are left as
     * they are.
     */
    fun replaceDevice(device: Device) {
        this.device = null
        this.device = device
    }

    /**
     * 1 selects "subs" product queries and the subscription report path in handlePurchase; any
     * other value selects "inapp" and reportPurchaseOrder. fetchCloudStorageInfo overwrites it
     * from the server's is_subscribe field.
     */
    var subscriptionType = 1
    lateinit var cloudStorage: CloudStorage
    lateinit var payResultCallBack: PayResultCallBack
    /**
     * Rebuilt by initPressBilling and connectBilling; a client keeps the listener it was built
     * with, so a new listener takes effect only when a new client is built after it.
     */
    private var purchasesUpdatedListener: PurchasesUpdatedListener? = null
    lateinit var context: Activity
    var device: Device? = null

    /**
     * Products chosen for the next Play details query; filled by refreshSkuList or parseOsPayIds
     * and read by the three query methods, which attach Play details to these same objects before
     * passing the list to onQueryResult.
     */
    private var pendingSkuDetails: MutableList<EKENSkuDetail> = ArrayList()

    /**
     * Receives every status code this class emits: 2 when a billing setup started by
     * initPressBilling succeeds, 100 after a confirmed purchase, 101 for a network failure on plan
     * loading, and -1 for other failures.
     */
    var querySkuDetailCallBack: QuerySkuDetailCallBack? = null
        private set
    /**
     * Written as 0 on every successful setup and never read in this class.
     */
    var connectionState = 0
    var connected = false
    var billingClient: BillingClient? = null
        private set

    /**
     * True only after startCloudStoragePurchase and false after loadSkuDetails; not read by any
     * other method here.
     */
    private var cloudStorageMode = false

    /**
     * lateinit, so reading it before a fetch method has parsed curr_service throws; the fetch
     * methods assign it just before passing it to onCurrentService.
     */
    lateinit var currentPurchaseInfo: String
    var leftDays = 0
    var cycleDays = 0
    var serviceDays = 0
    var isFree = 0
    /**
     * Set to true when any parsed os_pay_id contains "all"; nothing in this class sets it back to
     * false, so it stays true for later loads on the same instance.
     */
    var allServiceFlag = false
    /**
     * Plan list parsed from the server. The fetch methods clear and refill this list in place,
     * loadSkuDetails replaces it with the caller's list object, and refreshSkuList removes already
     * subscribed products from it.
     */
    var skuDetails: MutableList<EKENSkuDetail> = ArrayList()
        private set
    /**
     * Becomes true in initBillingForSubs or initBillingForPress and enables the statusLog lines in
     * checkSubsOrder and reportRenewedOrder.
     */
    var billingStarted = false
        private set
    /**
     * Grows by one newline-separated line per check or re-report request while billingStarted is
     * true; this class never trims it.
     */
    var statusLog = ""

    /**
     * Created with the no-argument Handler constructor, so it uses the looper of the thread that
     * builds the presenter. Message 1 carries a delayed retry of reportSubsPurchase that the
     * network failure branch of that method queued.
     */
    @SuppressLint("HandlerLeak")
    val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Only what == 1 is handled; other messages are ignored.
            if (msg.what == 1) {
                val packageData = msg.data
                val orderID = packageData!!.getString("orderID")
                val purchaseToken = packageData.getString("purchaseToken")
                val packageName = packageData.getString("packageName")
                val sku = packageData.getString("sku")
                // toString() turns a missing bundle entry into the text "null", not into an empty
                // string, so the retried report always gets four non-null arguments.
                reportSubsPurchase(orderID.toString(), purchaseToken.toString(), packageName.toString(), sku.toString())
            }
        }
    }

    /**
     * Reads the order that was stored for this serial number before the purchase started. It
     * returns null when nothing is stored or when deviceSN or sku is empty; a stored value that is
     * not valid JSON or lacks either key makes JSONObject throw.
     */
    fun getStartPurchaseOrder(context: Activity, deviceSN: String): UnconfirmedOrder? {
        val unconfirmedOrder = UnconfirmedOrder()

        // The key carries the serial number, so each device has its own slot, for example
        // LAST_START_PURCHASE_INFO_NEW_ABC123 for serial ABC123.
        PreferencesUtils.getString(context, "LAST_START_PURCHASE_INFO_NEW_$deviceSN", "")?.let {
            if (!TextUtils.isEmpty(it)) {
                val jsonObject = JSONObject(it)

                // This shadows the deviceSN parameter, so the returned order carries the serial
                // stored inside the JSON, not the one used to build the key.
                val deviceSN = jsonObject.getString("deviceSN")
                val sku = jsonObject.getString("sku")

                if (!TextUtils.isEmpty(deviceSN) && !TextUtils.isEmpty(sku)) {
                    unconfirmedOrder.deviceSN = deviceSN
                    unconfirmedOrder.sku = sku
                    // charPrice and price are optional; when they are absent the order keeps the
                    // defaults that UnconfirmedOrder gives them.
                    if (jsonObject.has("charPrice")) {
                        unconfirmedOrder.charPrice = jsonObject.getString("charPrice")
                    }
                    if (jsonObject.has("price")) {
                        unconfirmedOrder.price = jsonObject.getString("price")
                    }
                    return unconfirmedOrder
                }
            }
        }

        return null
    }

    /**
     * Works like getStartPurchaseOrder but reads the LAST_PRESS_PURCHASE_INFO_NEW_ slot, which
     * clearPressPurchaseInfo removes after a confirmed subscription report.
     */
    fun getPressPurchaseOrder(context: Activity, deviceSN: String): UnconfirmedOrder? {
        val unconfirmedOrder = UnconfirmedOrder()
        PreferencesUtils.getString(context, "LAST_PRESS_PURCHASE_INFO_NEW_$deviceSN", "")?.let {
            if (!TextUtils.isEmpty(it)) {
                val jsonObject = JSONObject(it)
                val deviceSN = jsonObject.getString("deviceSN")
                val sku = jsonObject.getString("sku")

                if (!TextUtils.isEmpty(deviceSN) && !TextUtils.isEmpty(sku)) {
                    unconfirmedOrder.deviceSN = deviceSN
                    unconfirmedOrder.sku = sku
                    if (jsonObject.has("charPrice")) {
                        unconfirmedOrder.charPrice = jsonObject.getString("charPrice")
                    }
                    if (jsonObject.has("price")) {
                        unconfirmedOrder.price = jsonObject.getString("price")
                    }
                    return unconfirmedOrder
                }
            }
        }
        return null
    }

    /**
     * Collects the stored press orders of all given devices, skipping devices without one; the
     * result is never null, and an empty device list gives an empty list.
     */
    fun getPressPurchaseOrders(context: Activity, devices: List<Device>): List<UnconfirmedOrder>? {
        val unconfirmedOrders: MutableList<UnconfirmedOrder> = ArrayList()
        if (devices.isNotEmpty()) {
            for (i in devices.indices) {
                val deviceSN = devices[i].sn
                val unconfirmedOrder = getPressPurchaseOrder(context, deviceSN)
                if (null != unconfirmedOrder) {
                    unconfirmedOrders.add(unconfirmedOrder)
                }
            }
        }
        return unconfirmedOrders
    }

    /**
     * Same as getPressPurchaseOrders, but reads each device's start-purchase slot.
     */
    fun getStartPurchaseOrders(context: Activity, devices: List<Device>): List<UnconfirmedOrder>? {
        val unconfirmedOrders: MutableList<UnconfirmedOrder> = ArrayList()
        if (devices.isNotEmpty()) {
            for (i in devices.indices) {
                val deviceSN = devices[i].sn
                val unconfirmedOrder = getStartPurchaseOrder(context, deviceSN)
                if (null != unconfirmedOrder) {
                    unconfirmedOrders.add(unconfirmedOrder)
                }
            }
        }
        return unconfirmedOrders
    }


    /**
     * Sets up a fresh BillingClient for a purchase flow that reports through onPayResultCallBack.
     * Every call replaces billingClient, and a connection is started only while connected is still
     * false.
     */
    fun initPressBilling(
            context: Activity,
            querySkuDetailCallBack: QuerySkuDetailCallBack,
            onPayResultCallBack: PayResultCallBack?
    ) {
        this.context = context
        purchasesUpdatedListener = null
        this.querySkuDetailCallBack = querySkuDetailCallBack
        // Play Billing response code 0 is OK and 1 is USER_CANCELED; success maps to
        // onPayResult(0) followed by handlePurchase for each purchase, cancel maps to -2, and
        // every other code or a null list maps to -1.
        purchasesUpdatedListener = PurchasesUpdatedListener { billingResult, purchase ->
            if (billingResult.responseCode == 0 && null != purchase) {
                val isOnlinePurchase = ActManager.getInstance().currentActivity() is PurchaseOnlineActivity
                // onPayResult(0) fires before the purchases are saved or reported, so the callback
                // reflects only the Play result, not the result of the server report.
                onPayResultCallBack?.onPayResult(0, null)
                for (item in purchase) {
                    handlePurchase(item)
                }
            } else if (billingResult.responseCode == 1) {
                onPayResultCallBack?.onPayResult(-2, null)
            } else {
                onPayResultCallBack?.onPayResult(-1, null)
            }
        }

        // enableOneTimeProducts lets the client deliver pending one-time purchases, and
        // handlePurchase accepts purchaseState 2 for them.
        billingClient = BillingClient.newBuilder(this.context)
                .setListener(purchasesUpdatedListener!!)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build()

        if (!connected || billingClient == null) {
            billingClient!!.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    val statusCode: Int = billingResult.responseCode
                    // Only a successful setup marks the presenter connected; status 2 then tells
                    // the caller that products can be queried.
                    if (statusCode == 0) {
                        connected = true
                        connectionState = 0
                        this@PurchasePresenter.querySkuDetailCallBack?.onStatusChanged(2, null)
                    } else {
                        this@PurchasePresenter.querySkuDetailCallBack?.onStatusChanged(-1, null)
                    }
                }

                // A dropped connection only notifies -1; connected is not cleared here.
                override fun onBillingServiceDisconnected() {
                    this@PurchasePresenter.querySkuDetailCallBack?.onStatusChanged(-1, null)
                }
            })
        }
    }

    /**
     * Screen-side callbacks for plan loading: onQueryResult carries Play details (0 success, -1
     * failure), onStatusChanged carries the status codes listed on querySkuDetailCallBack, and the
     * remaining methods deliver parsed server data.
     */
    interface QuerySkuDetailCallBack {
        fun onQueryResult(code: Int, skuDetailsList: List<EKENSkuDetail>?)
        fun onStatusChanged(code: Int, list: List<EKENSkuDetail>?)
        fun onCurrentService(info: String, isFree: Int, leftDays: Int, cycleDays: Int, serviceDays: Int)
        fun onSkuListLoaded(skuDetails: List<EKENSkuDetail>, allServiceFlag: Boolean)
        fun onPopupConfig(interval: Int, total: Int)

        companion object
    }

    /**
     * Result of a billing flow: 0 when Play reports success, -2 when the user cancelled, -1 for
     * anything else. The second argument is always null here.
     */
    fun interface PayResultCallBack {
        fun onPayResult(code: Int, resultData: Objects?)

        companion object
    }

    /**
     * Returns the is_subscribe value (stored in rank) of the loaded plan whose productId matches,
     * or 0 when none matches. With no plans loaded it falls back to the ID prefix: "SUB_year"
     * lowercases to "sub_year" and gives 1, while "gold" gives 0.
     */
    fun getSkuStatus(osPayId: String): Int {
        if (skuDetails.size >= 1) {
            for (i in skuDetails.indices) {
                if (skuDetails[i].productId == osPayId) {
                    return skuDetails[i].rank
                }
            }
        } else {
            // The prefix check uses Locale.US so lowercasing does not depend on the device
            // language.
            var isSub = false
            if (!TextUtils.isEmpty(osPayId)) {
                isSub = osPayId.lowercase(Locale.US).startsWith("sub_")
            }
            return if (isSub) {
                1
            } else {
                0
            }
        }
        return 0
    }

    /**
     * Price text handed in by launch*Purchase, or restored by retryPurchaseReport, and later
     * stored with the unconfirmed order and sent to the server.
     */
    var googlePrice = ""
        private set
    /**
     * Second price text handled exactly like googlePrice.
     */
    var charPrice = ""
        private set

    /**
     * Loads the online service plans for device and, when at least one plan is parsed, publishes
     * them and connects billing. Requires device and context to be set; device!! throws otherwise.
     */
    fun fetchServiceInfo() {
        val requestManager: RequestManager = RequestManager.getInstance()
        requestManager.getOnlineServiceList(context, device!!.sn, object : RequestCallBack {
            override fun onResult(resultCode: Int, resultData: Any?) {
                // -1 is the RequestManager failure code; the dialog is dismissed on the UI thread
                // and status 101 is reported.
                if (-1 == resultCode) {
                    context.runOnUiThread {
                        ProgressDialog.dismissDialog()
                        querySkuDetailCallBack?.onStatusChanged(101, null)
                    }
                } else {
                    try {
                        // Everything below runs on whatever thread RequestManager calls back on,
                        // so the callbacks in this block are not forced onto the UI thread.
                        val jsonObject = resultData as JSONObject
                        // Missing curr_service is allowed, but when it exists all five keys must
                        // be present, because getString and getInt throw on a missing key and the
                        // outer catch then abandons the whole parse.
                        if (jsonObject.has("curr_service")) {
                            val serviceObject = jsonObject.getJSONObject("curr_service")
                            currentPurchaseInfo = serviceObject.getString("info")
                            isFree = serviceObject.getInt("is_free")
                            leftDays = serviceObject.getInt("left_days")
                            cycleDays = serviceObject.getInt("cycle_days")
                            serviceDays = serviceObject.getInt("service_days")
                            querySkuDetailCallBack?.onCurrentService(currentPurchaseInfo, isFree, leftDays, cycleDays, serviceDays)
                        }

                        // Cleared before parsing, so a failure later in the loop leaves a partly
                        // filled list and sends no callback.
                        skuDetails.clear()
                        if (jsonObject.has("content")) {
                            val jsonArray = jsonObject.getJSONArray("content")
                            val size = jsonArray.length()
                            for (i in 0 until size) {
                                val itemObject = jsonArray.get(i) as JSONObject
                                val skuDetail = EKENSkuDetail()
                                var success = false
                                // Splits info on newlines: "Gold\n$9.99" gives title "Gold" and
                                // price "$9.99". With no newline the split has one element and the
                                // fallback below is used instead.
                                try {
                                    val info = itemObject.getString("info")
                                    val infoArray = info.split("\n")
                                    if (infoArray.size > 1) {
                                        skuDetail.title = (infoArray[0])
                                        skuDetail.price = (infoArray[1])
                                        success = true
                                    }
                                } catch (_: Exception) {

                                }
                                // Fallback: the title comes from the title key and the whole info
                                // text becomes the price.
                                if (!success) {
                                    skuDetail.title = (itemObject.getString("title"))
                                    skuDetail.price = (itemObject.getString("info"))
                                }
                                // Server keys are stored in fields with other names: cycle_days
                                // into quantity and service_days into billingPeriod, and further
                                // below price into currencyCode, is_subscribe into rank, hot into
                                // trialDays, group into multiplier and trial_days into
                                // discountAmount. getSkuStatus reads rank and refreshSkuList
                                // groups by multiplier.
                                skuDetail.quantity = itemObject.getInt("cycle_days")
                                skuDetail.billingPeriod = itemObject.getInt("service_days")
                                if (itemObject.has("os_pay_id")) {
                                    val osPayId = itemObject.getString("os_pay_id")
                                    skuDetail.productId = (osPayId)
                                    // contains is a plain substring test, so any ID containing
                                    // "all", even inside a longer word, sets the flag.
                                    if (osPayId.contains("all")) {
                                        allServiceFlag = true
                                    }
                                }
                                // These keys are read without has() checks, so an item missing any
                                // of them throws and ends the parse with only a log line.
                                skuDetail.currencyCode = itemObject.getString("price")
                                skuDetail.rank = itemObject.getInt("is_subscribe")
                                skuDetail.trialDays = itemObject.getInt("hot")
                                skuDetail.multiplier = itemObject.getInt("group")
                                skuDetail.discountAmount = itemObject.getInt("trial_days")
                                skuDetails.add(skuDetail)
                            }
                        }
                        // Billing is connected only after the plan list has been published,
                        // because refreshSkuList selects the products to query from skuDetails.
                        if (skuDetails.size > 0) {

                            querySkuDetailCallBack?.onSkuListLoaded(skuDetails, allServiceFlag)
                            connectBilling()
                        } else {
                            querySkuDetailCallBack?.onStatusChanged(-1, null)
                        }
                    } catch (e: Exception) {
                        // Parse errors are only logged; no status callback fires, so the caller
                        // gets no result for this load.
                        LogUtil.d(">>>log", e.message)
                    }
                }
            }
        })
    }

    /**
     * Builds pendingSkuDetails from an "&"-separated ID string and queries them as subscriptions.
     * "a&&b" gives two entries because empty pieces are skipped; a string with no "&" becomes one
     * entry, and so does one starting with "&", since indexOf then returns 0 and the first branch
     * is not taken.
     */
    fun parseOsPayIds(osPayIds: String) {
        if (osPayIds.indexOf("&") > 0) {
            val osPayIdArray = osPayIds.split("&")
            if (osPayIdArray.isNotEmpty()) {
                pendingSkuDetails = ArrayList()
                for (i in osPayIdArray.indices) {
                    // Empty pieces come from doubled or trailing separators, as in "a&" or "a&&b".
                    if (osPayIdArray[i].isNotEmpty()) {
                        val skuDetail = EKENSkuDetail()
                        skuDetail.productId = osPayIdArray[i]
                        pendingSkuDetails.add(skuDetail)
                    }
                }
            }
        }else if (!TextUtils.isEmpty(osPayIds)) {
            // An empty osPayIds reaches neither branch, so the previous pendingSkuDetails are
            // queried again below.
            pendingSkuDetails = ArrayList()
            val skuDetail = EKENSkuDetail()
            skuDetail.productId = osPayIds
            pendingSkuDetails.add(skuDetail)
        }
        // Queries run even when the list is empty; requires billingClient to be set, since the
        // query uses billingClient!!.
        queryProductDetails()
    }

    /**
     * 订阅产品详情查询
     */
    fun queryProductDetails() {
        // Every pending ID is queried as a "subs" product, whatever subscriptionType is.
        val queryProductDetailsParams =
            QueryProductDetailsParams.newBuilder()
                .setProductList(
                    ArrayList<QueryProductDetailsParams.Product>().also { products ->
                        for (i in pendingSkuDetails.indices) {
                            products.add(
                                QueryProductDetailsParams.Product.newBuilder()
                                    .setProductId(pendingSkuDetails[i].productId)
                                    .setProductType("subs")
                                    .build()
                            )
                        }
                    }
                )
                .build()
        // Runs asynchronously; the result lambda is called by the billing library, so
        // onQueryResult may arrive on a thread other than the one that called this method.
        billingClient!!.queryProductDetailsAsync(
            queryProductDetailsParams
        ) { billingResult, productDetailsList ->
            if (billingResult.responseCode == 0) {
                // Attaches to each pending entry the first returned product with the same ID and
                // stops at that match; entries without a match keep no productDetails but still go
                // out with code 0.
                if (productDetailsList.isNotEmpty()) {
                    val sb = StringBuffer()
                    for (i in pendingSkuDetails.indices) {
                        for (productDetails in productDetailsList) {
                            if (pendingSkuDetails[i].productId == productDetails.productId) {
                                pendingSkuDetails[i].productDetails = productDetails
                                sb.append(productDetails.productId).append(",")
                                break
                            }
                        }
                    }
                    // The callback gets pendingSkuDetails itself, so later changes to that list,
                    // such as refreshSkuList clearing it, are seen by the receiver.
                    querySkuDetailCallBack?.onQueryResult(0, pendingSkuDetails)
                    pendingSkuDetails.size
                    device?.sn
                } else {
                    // Both failure branches read pendingSkuDetails[0], which throws if the pending
                    // list is empty.
                    querySkuDetailCallBack?.onQueryResult(-1, null)
                    pendingSkuDetails[0].productId
                    device?.sn
                }
            } else {
                querySkuDetailCallBack?.onQueryResult(-1, null)
                pendingSkuDetails[0].productId
                device?.sn
            }
        }
    }

    /**
     * 按购买类型（订阅或应用内）查询产品详情
     */
    fun querySubsDetails() {
        // Same flow as queryProductDetails, except that subscriptionType picks the product type: 1
        // gives "subs", anything else gives "inapp".
        val type = if (subscriptionType == 1) "subs" else "inapp"
        val productList = ArrayList<QueryProductDetailsParams.Product>()
        for (i in pendingSkuDetails.indices) {
            productList.add(
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(pendingSkuDetails[i].productId)
                    .setProductType(type)
                    .build()
            )
        }
        val queryProductDetailsParams =
            QueryProductDetailsParams.newBuilder().setProductList(productList).build()
        // Reached from checkBillingAndLoad when the feature check passes and
        // DoorbellApplication.unreadCount is 1.
        billingClient!!.queryProductDetailsAsync(
            queryProductDetailsParams
        ) { billingResult, productDetailsList ->
            if (billingResult.responseCode == 0) {
                if (productDetailsList.isNotEmpty()) {
                    val sb = StringBuffer()
                    for (i in pendingSkuDetails.indices) {
                        for (productDetails in productDetailsList) {
                            // Matching works like queryProductDetails: the first returned product
                            // with an equal ID is attached, and unmatched entries remain without
                            // details.
                            if (pendingSkuDetails[i].productId == productDetails.productId) {
                                pendingSkuDetails[i].productDetails = productDetails
                                sb.append(productDetails.productId).append(",")
                                break
                            }
                        }
                    }
                    // Both failure branches again index pendingSkuDetails[0], so an empty pending
                    // list throws there.
                    querySkuDetailCallBack?.onQueryResult(0, pendingSkuDetails)
                    pendingSkuDetails.size
                    device?.sn
                } else {
                    querySkuDetailCallBack?.onQueryResult(-1, null)
                    pendingSkuDetails[0].productId
                    device?.sn
                }
            } else {
                querySkuDetailCallBack?.onQueryResult(-1, null)
                pendingSkuDetails[0].productId
                device?.sn
            }
        }
    }

    /**
     * 旧版SkuDetails接口查询产品详情
     */
    fun querySkuDetails() {
        // Legacy query through SkuDetailsParams, used by checkBillingAndLoad when the feature
        // check fails or unreadCount is not 1; results are attached as skuDetails, which
        // launchSkuDetailsPurchase consumes.
        val skuList: MutableList<String> = ArrayList()
        for (skuDetail in pendingSkuDetails) {
            skuList.add(skuDetail.productId)
        }
        val params = SkuDetailsParams.newBuilder()
        // The type follows subscriptionType in the same way as in querySubsDetails.
        if (subscriptionType == 1) {
            params.setSkusList(skuList).setType("subs")
        } else {
            params.setSkusList(skuList).setType("inapp")
        }
        billingClient!!.querySkuDetailsAsync(
            params.build()
        ) { billingResult, skuDetailsList ->
            if (billingResult.responseCode == 0) {
                // The legacy callback may hand over a null list, which is why it is checked for
                // null here, unlike the ProductDetails path.
                if (skuDetailsList != null && skuDetailsList.size > 0) {
                    val sb = StringBuffer()
                    for (i in pendingSkuDetails.indices) {
                        for (details in skuDetailsList) {
                            // Entries are matched on the legacy sku field; the first equal one
                            // wins.
                            if (pendingSkuDetails[i].productId == details.sku) {
                                pendingSkuDetails[i].skuDetails = details
                                sb.append(details.sku).append(",")
                                break
                            }
                        }
                    }
                    querySkuDetailCallBack?.onQueryResult(0, pendingSkuDetails)
                    pendingSkuDetails.size
                    device?.sn
                } else {
                    querySkuDetailCallBack?.onQueryResult(-1, null)
                    pendingSkuDetails[0].productId
                    device?.sn
                }
            } else {
                querySkuDetailCallBack?.onQueryResult(-1, null)
                pendingSkuDetails[0].productId
                device?.sn
            }
        }
    }

    /**
     * Connects billing to recover subscription purchases listed in unconfirmedOrders. Reuses an
     * existing client; otherwise it builds one whose purchase listener ignores every update, since
     * this path only reads purchase history.
     */
    fun initBillingForSubs(context: Activity, unconfirmedOrders: List<UnconfirmedOrder>) {
        this.context = context
        // Set before connecting so that the statusLog lines in checkSubsOrder and
        // reportRenewedOrder are recorded from here on.
        billingStarted = true
        if (billingClient == null) {
            purchasesUpdatedListener =
                PurchasesUpdatedListener { _, _ -> }
            billingClient = BillingClient.newBuilder(this.context)
                .setListener(purchasesUpdatedListener!!)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()).build()
        }
        // startConnection runs on every call, even when the reused client is already connected.
        billingClient!!.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                val responseCode: Int = billingResult.responseCode
                if (responseCode == 0) {
                    connected = true
                    connectionState = 0
                    // The feature is checked only after a successful setup, because
                    // isFeatureSupported on a client that is not connected does not report
                    // support.
                    val responseCode1 =
                        billingClient!!.isFeatureSupported("fff").responseCode
                    // When the feature is supported, this records DoorbellApplication.ringCount =
                    // 1 and the GOOGLE_NEW_VERSION preference before any query runs.
                    if (responseCode1 == 0) {
                        DoorbellApplication.ringCount = 1
                        PreferencesUtils.putInt2(context, "GOOGLE_NEW_VERSION", 1)
                        // History is queried only when there are orders to match and
                        // DoorbellApplication.unreadCount is 1; otherwise nothing happens after
                        // connecting.
                        if (unconfirmedOrders.isNotEmpty() && DoorbellApplication.unreadCount == 1) {
                            queryHistory(unconfirmedOrders)
                        }
                    }
                }
            }

            // A disconnect is ignored here; the next call simply starts the connection again.
            override fun onBillingServiceDisconnected() {}
        })
    }

    /**
     * Same as initBillingForSubs, but hands the orders to queryPressHistory, so a different
     * listener handles the results.
     */
    fun initBillingForPress(context: Activity, unconfirmedOrders: List<UnconfirmedOrder>) {
        this.context = context
        billingStarted = true
        if (billingClient == null) {
            purchasesUpdatedListener =
                PurchasesUpdatedListener { _, _ -> }
            billingClient = BillingClient.newBuilder(this.context)
                .setListener(purchasesUpdatedListener!!)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()).build()
        }
        billingClient!!.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                val responseCode: Int = billingResult.responseCode
                if (responseCode == 0) {
                    connected = true
                    connectionState = 0
                    val responseCode1 =
                        billingClient!!.isFeatureSupported("fff").responseCode
                    if (responseCode1 == 0) {
                        DoorbellApplication.ringCount = 1
                        PreferencesUtils.putInt2(context, "GOOGLE_NEW_VERSION", 1)
                        if (unconfirmedOrders.isNotEmpty() && DoorbellApplication.unreadCount == 1) {
                            queryPressHistory(unconfirmedOrders)
                        }
                    }
                }
            }

            override fun onBillingServiceDisconnected() {}
        })
    }

    /**
     * Re-sends the stored unconfirmed order when it is still in status 1 (saved but not confirmed)
     * and its sku is a subscription according to getSkuStatus. Requires context to be set already.
     */
    fun retryPurchaseReport() {
        val unconfirmedOrder = getUnconfirmedOrder(context)
        // getSkuStatus gives 1 only for a loaded plan whose is_subscribe is 1, or, when no plans
        // are loaded, for an ID starting with "sub_".
        if (unconfirmedOrder != null
            && getSkuStatus(unconfirmedOrder.sku) == 1 && unconfirmedOrder.orderStatus == 1
        ) {
            // The stored prices are restored first because reportSubsPurchase sends googlePrice
            // and charPrice, not values taken from the order.
            googlePrice = unconfirmedOrder.price
            charPrice = unconfirmedOrder.charPrice
            reportSubsPurchase(
                unconfirmedOrder.orderID,
                unconfirmedOrder.purchaseToken,
                unconfirmedOrder.packageName,
                unconfirmedOrder.sku
            )
        }
    }

    /**
     * Returns at once without a client. Only purchases that are unacknowledged and in state 2
     * (PENDING in Play Billing) are passed to handlePurchase; purchased ones are not resent from
     * here.
     */
    fun queryPurchases(skuType: String) {
        if (null == billingClient) {
            return
        }
        billingClient!!.queryPurchasesAsync(
            skuType
        ) { _, purchases ->
            if (purchases.size > 0) {
                for (purchase in purchases) {
                    if (!purchase.isAcknowledged && purchase.purchaseState == 2) {
                        handlePurchase(purchase)
                    }
                }
            }
        }
    }

    /**
     * Lists the account's owned subscriptions and hands the result, together with the stored
     * orders, to QueryHistoryListener. Requires a connected billingClient.
     */
    fun queryHistory(
        unconfirmedOrders: List<UnconfirmedOrder>
    ) {
        billingClient!!.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType("subs")
                .build(), QueryHistoryListener(unconfirmedOrders, this)
        )
    }

    /**
     * Same query as queryHistory, but the result goes to QueryPressHistoryListener.
     */
    fun queryPressHistory(
        unconfirmedOrders: List<UnconfirmedOrder>
    ) {
        billingClient!!.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType("subs")
                .build(), QueryPressHistoryListener(unconfirmedOrders, this)
        )
    }

    /**
     * Counts report attempts and is shared by reportSubsPurchase, which gives up once it reaches
     * 3, and reportOrderWithRetry, which stops polling when it equals 15. This class only ever
     * increments it.
     */
    var retryCount = 0
    /**
     * Order type passed in by launch*Purchase and sent with each subscription report.
     */
    private var payType: Int = 0 //支付类型

    /**
     * Loads the single unconfirmed order slot written by saveUnconfirmedOrder. It returns null
     * when the slot is empty or any required field is empty or orderStatus is 0 or less; a stored
     * value missing a required key throws from getString or getInt.
     */
    fun getUnconfirmedOrder(context: Activity): UnconfirmedOrder? {
        val unconfirmedOrder = UnconfirmedOrder()

        val purchaseInfo = PreferencesUtils.getString(
            context,
            "CLIENT_UNCONFIRMED_ORDER",
            ""
        )

        if (!TextUtils.isEmpty(purchaseInfo)) {
            val jsonObject = JSONObject(purchaseInfo)
            val deviceSN = jsonObject.getString("deviceSN")
            val orderID = jsonObject.getString("orderID")
            val purchaseToken = jsonObject.getString("purchaseToken")
            val packageName = jsonObject.getString("packageName")
            val sku = jsonObject.getString("sku")
            val orderStatus = jsonObject.getInt("orderStatus")

            var charPrice = ""
            if (jsonObject.has("charPrice")) {
                charPrice = jsonObject.getString("charPrice")
            }

            var price = ""
            if (jsonObject.has("price")) {
                price = jsonObject.getString("price")
            }

            // orderStatus > 0 accepts both 1 (saved before reporting) and 2 (confirmed by the
            // server); callers such as retryPurchaseReport test the status themselves.
            if (!TextUtils.isEmpty(deviceSN) && !TextUtils.isEmpty(orderID) && !TextUtils.isEmpty(
                    purchaseToken
                ) &&
                !TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(sku) && orderStatus > 0
            ) {
                unconfirmedOrder.deviceSN = deviceSN
                unconfirmedOrder.orderID = orderID
                unconfirmedOrder.purchaseToken = purchaseToken
                unconfirmedOrder.packageName = packageName
                unconfirmedOrder.sku = sku
                unconfirmedOrder.orderStatus = orderStatus
                unconfirmedOrder.price = price
                unconfirmedOrder.charPrice = charPrice
                return unconfirmedOrder
            }
        }
        return null
    }

    /**
     * 获取所有服务列表
     */
    fun loadOnlineServices(
        context: Activity,
        querySkuDetailCallBack: QuerySkuDetailCallBack, payResultCallBack: PayResultCallBack
    ) {
        // Entry point for online services: stores context and both callbacks before fetching,
        // because fetchServiceInfo and the billing listener read them.
        this.context = context
        this.querySkuDetailCallBack = querySkuDetailCallBack
        this.payResultCallBack = payResultCallBack
        fetchServiceInfo()
    }

    /**
     * Entry point for subscription plans; the content object here also carries the popup_config
     * settings.
     */
    fun loadSubscriptionPlans(
        context: Activity,
        querySkuDetailCallBack: QuerySkuDetailCallBack,
        payResultCallBack: PayResultCallBack
    ) {
        this.context = context
        this.querySkuDetailCallBack = querySkuDetailCallBack
        this.payResultCallBack = payResultCallBack
        // Still requires device to be set beforehand, since fetchSubscriptionInfo reads
        // device!!.sn.
        fetchSubscriptionInfo()
    }

    /**
     * Entry point for cloud service plans; nothing is loaded unless device.expandItemClick carries
     * data.
     */
    fun loadCloudService(
        context: Activity,
        querySkuDetailCallBack: QuerySkuDetailCallBack,
        payResultCallBack: PayResultCallBack
    ) {
        this.context = context
        this.querySkuDetailCallBack = querySkuDetailCallBack
        this.payResultCallBack = payResultCallBack
        fetchCloudServiceInfo()
    }

    /**
     * Uses a plan list supplied by the caller instead of fetching one. The list is kept by
     * reference, so refreshSkuList removing subscribed products also changes the caller's list.
     */
    fun loadSkuDetails(
        context: Activity, EKENSkuDetails: MutableList<EKENSkuDetail>,
        querySkuDetailCallBack: QuerySkuDetailCallBack, payResultCallBack: PayResultCallBack
    ) {
        this.context = context
        this.skuDetails = EKENSkuDetails
        this.querySkuDetailCallBack = querySkuDetailCallBack
        this.payResultCallBack = payResultCallBack
        // Marks this as a non-cloud-storage flow; startCloudStoragePurchase sets the flag back to
        // true.
        cloudStorageMode = false
        // An empty list ends the flow here with no callback at all.
        if (skuDetails.size > 0) {
            this.querySkuDetailCallBack?.onSkuListLoaded(this.skuDetails, false)

            //加载云服务列表
            connectBilling()
        }
    }


    /**
     * Entry point for a cloud storage purchase; cloudStorage is stored because
     * fetchCloudStorageInfo passes it to the server request.
     */
    fun startCloudStoragePurchase(
        context: Activity,
        mCloudStorage: CloudStorage,
        querySkuDetailCallBack: QuerySkuDetailCallBack,
        payResultCallBack: PayResultCallBack
    ) {
        this.context = context
        this.querySkuDetailCallBack = querySkuDetailCallBack
        this.payResultCallBack = payResultCallBack
        cloudStorageMode = true
        this.cloudStorage = mCloudStorage

        //加载云录像列表
        fetchCloudStorageInfo()
    }

    /**
     * Sends an order to the server's subscription log endpoint again and passes the result to
     * ReportSubsOrderResultCallBack. Requires context to be set.
     */
    fun reportRenewedOrder(
        sn: String, purchaseToken: String, sku: String, gPrices: String, charPrices: String
    ) {
        // The request text goes into statusLog only after billing was started through an
        // initBillingFor method, and is also handed to the callback object.
        val request = "订单重新上报,设备id:$sn,sku:$sku,token:$purchaseToken"
        if (billingStarted) {
            statusLog = "$statusLog\n$request"
        }

        // Ref.ObjectRef is the Kotlin runtime's mutable reference box; the callback receives the
        // request text inside it.
        RequestManager.getInstance().reportSubsOrderToLog(context, sn, purchaseToken, sku, gPrices, charPrices,
            ReportSubsOrderResultCallBack(Ref.ObjectRef<String>().also { it.element = request }, this, sn)
        )
    }

    /**
     * 消费购买
     */
    fun consumePurchase(purchaseToken: String) {
        // Consumes the purchase so that a one-time product can be bought again; used only on the
        // in-app report path after the server confirms.
        val consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build()
        billingClient!!.consumeAsync(
            consumeParams
        ) { billingResult: BillingResult, _: String? ->
            val responseCode = billingResult.responseCode
            // Play Billing codes from 0 upward are cleared from the stored order, while negative
            // library codes skip the clearing. For example, code 7 (ITEM_ALREADY_OWNED) still
            // clears the slot.
            if (responseCode >= 0) {
                PreferencesUtils.putString2(
                    context,
                    "CLIENT_UNCONFIRMED_ORDER",
                    ""
                )
                // Broadcast so that device lists elsewhere in the app reload after a purchase.
                val intent = Intent("ACTION_UPDATE_DEVICES_LIST_AFTER_BUY")
                context.sendBroadcast(intent)
            }
            // Dismissed whatever the result, so the payment dialog never stays open after a
            // consume attempt.
            ProgressDialogForPayment.dismiss()
        }
    }

    /**
     * Saves one order into the single CLIENT_UNCONFIRMED_ORDER slot, replacing any order stored
     * earlier. The prices come from the googlePrice and charPrice fields, not from parameters, so
     * they must be set before this runs.
     */
    fun saveUnconfirmedOrder(
        context: Activity,
        deviceSN: String,
        orderID: String,
        purchaseToken: String,
        packageName: String,
        sku: String,
        orderStatus: Int
    ) {
        // Removes the older LAST_START_PURCHASE_INFO entry when it belongs to the same device; a
        // malformed stored value is ignored and saving continues.
        try {
            val info = PreferencesUtils.getString(context, "LAST_START_PURCHASE_INFO", "")
            if (!TextUtils.isEmpty(info) && deviceSN == JSONObject(info).getString("deviceSN")) {
                PreferencesUtils.remove2(context, "LAST_START_PURCHASE_INFO")
            }
        } catch (e: java.lang.Exception) {
        }
        // The keys written here are the ones getUnconfirmedOrder reads back; renaming one on
        // either side breaks recovery of saved orders.
        val purchaseInfo = JSONObject()
        purchaseInfo.put("deviceSN", deviceSN)
        purchaseInfo.put("orderID", orderID)
        purchaseInfo.put("purchaseToken", purchaseToken)
        purchaseInfo.put("packageName", packageName)
        purchaseInfo.put("sku", sku)
        purchaseInfo.put("orderStatus", orderStatus)
        purchaseInfo.put("charPrice", charPrice)
        purchaseInfo.put("price", googlePrice)
        // putString2 is used here for writing and also when consumePurchase clears this slot.
        PreferencesUtils.putString2(
            context,
            "CLIENT_UNCONFIRMED_ORDER",
            purchaseInfo.toString()
        )
    }

    /**
     * Loads subscription plans for device from a response whose content is an object holding a
     * cloud_storage array and an optional popup_config. Unlike fetchServiceInfo, a network failure
     * reports -1 rather than 101.
     */
    fun fetchSubscriptionInfo() {
        val requestManager = RequestManager.getInstance()
        requestManager.getSubscriptionServiceList(context, device!!.sn, object : RequestCallBack {
            override fun onResult(resultCode: Int, resultData: Any?) {
                // On failure the dialog is dismissed and -1 reported on the UI thread; the list is
                // left as it was.
                if (-1 == resultCode) {
                    context.runOnUiThread {
                        ProgressDialog.dismissDialog()
                        querySkuDetailCallBack?.onStatusChanged(-1, null)
                    }
                } else {
                    try {
                        val jsonObject = resultData as JSONObject
                        if (jsonObject.has("curr_service")) {
                            val serviceObject = jsonObject.getJSONObject("curr_service")
                            currentPurchaseInfo = serviceObject.getString("info")
                            isFree = serviceObject.getInt("is_free")
                            leftDays = serviceObject.getInt("left_days")
                            cycleDays = serviceObject.getInt("cycle_days")
                            serviceDays = serviceObject.getInt("service_days")
                            querySkuDetailCallBack?.onCurrentService(
                                currentPurchaseInfo,
                                isFree,
                                leftDays,
                                cycleDays,
                                serviceDays
                            )
                        }
                        // Cleared before parsing, as in fetchServiceInfo.
                        skuDetails.clear()
                        if (jsonObject.has("content")) {
                            // content must be a JSON object here; if it is an array, getJSONObject
                            // throws and the load ends with only a log line.
                            val contentObject = jsonObject.getJSONObject("content")
                            if (contentObject.has("cloud_storage")) {
                                val jsonArray = contentObject.getJSONArray("cloud_storage")
                                val size = jsonArray.length()
                                for (i in 0 until size) {
                                    val itemObject = jsonArray.get(i) as JSONObject
                                    val skuDetail = EKENSkuDetail()
                                    var success = false
                                    try {
                                        val info = itemObject.getString("info")
                                        val infoArray = info.split("\n")
                                        if (infoArray.size > 1) {
                                            skuDetail.title = (infoArray[0])
                                            skuDetail.price = (infoArray[1])
                                            success = true
                                        }
                                    } catch (_: Exception) {
                                    }
                                    if (!success) {
                                        // Each key is read only when present, so missing keys
                                        // leave the defaults of EKENSkuDetail instead of ending
                                        // the parse.
                                        if (itemObject.has("title")) {
                                            skuDetail.title = (itemObject.getString("title"))
                                        }
                                        if (itemObject.has("info")) {
                                            skuDetail.price = (itemObject.getString("info"))
                                        }
                                    }
                                    if (itemObject.has("cycle_days")) {
                                        skuDetail.quantity = itemObject.getInt("cycle_days")
                                    }
                                    if (itemObject.has("service_days")) {
                                        skuDetail.billingPeriod = (itemObject.getInt("service_days"))
                                    }
                                    if (itemObject.has("os_pay_id")) {
                                        val osPayId = itemObject.getString("os_pay_id")
                                        skuDetail.productId = osPayId
                                        if (osPayId.contains("all")) {
                                            allServiceFlag = true
                                        }
                                    }

                                    if (itemObject.has("price")) {
                                        skuDetail.currencyCode = itemObject.getString("price")
                                    }

                                    if (itemObject.has("is_subscribe")) {
                                        skuDetail.rank = itemObject.getInt("is_subscribe")
                                    }
                                    if (itemObject.has("hot")) {
                                        skuDetail.trialDays = (itemObject.getInt("hot"))
                                    }

                                    if (itemObject.has("group")) {
                                        skuDetail.multiplier = itemObject.getInt("group")
                                    }
                                    if (itemObject.has("trial_days")) {
                                        skuDetail.discountAmount = itemObject.getInt("trial_days")
                                    }
                                    skuDetails.add(skuDetail)
                                }
                            }
                            // Missing interval or total defaults to 0; the values are published
                            // before onSkuListLoaded fires.
                            if (contentObject.has("popup_config")) {
                                val popupConfigObject = contentObject.getJSONObject("popup_config")
                                val interval = if (popupConfigObject.has("interval")){
                                    popupConfigObject.getInt("interval")
                                }else{
                                    0
                                }
                                val total = if (popupConfigObject.has("total")){
                                    popupConfigObject.getInt("total")
                                }else{
                                    0
                                }
                                // Fires only when popup_config is present, even if the plan list
                                // turns out empty.
                                querySkuDetailCallBack?.onPopupConfig(interval,total)
                            }
                        }
                        // Same rule as the other loaders: billing is connected only when at least
                        // one plan was parsed.
                        if (skuDetails.size > 0) {
                            querySkuDetailCallBack?.onSkuListLoaded(skuDetails, allServiceFlag)
                            connectBilling()
                        } else {
                            querySkuDetailCallBack?.onStatusChanged(-1, null)
                        }
                    } catch (e: Exception) {
                        LogUtil.d(">>>log", e.message)
                    }
                }
            }
        })
    }

    /**
     * Loads cloud service plans with the product ID, cycle days and event taken from
     * device.expandItemClick. When its data is null nothing is requested and no callback fires.
     */
    fun fetchCloudServiceInfo() {
        val expandItemClick = device!!.expandItemClick
        val headerBean: ExpandItemClick.Data? = expandItemClick.data
        headerBean?.let {
            val requestManager = RequestManager.getInstance()
            requestManager.getCloudServiceList(
                context, device!!.sn, headerBean.cloudProductId, headerBean.cycleDays,
                expandItemClick.event, object : RequestCallBack {
                    override fun onResult(resultCode: Int, resultData: Any?) {
                        // A network failure reports 101, as fetchServiceInfo does.
                        if (-1 == resultCode) {
                            context.runOnUiThread {
                                ProgressDialog.dismissDialog()
                                querySkuDetailCallBack?.onStatusChanged(101, null)
                            }
                        } else {
                            try {
                                val jsonObject = resultData as JSONObject
                                if (jsonObject.has("curr_service")) {
                                    val serviceObject = jsonObject.getJSONObject("curr_service")
                                    // Every curr_service key is optional; a missing one keeps the
                                    // value left from an earlier load, and currentPurchaseInfo
                                    // must still have been set before, because onCurrentService
                                    // reads it.
                                    if (serviceObject.has("info")) {
                                        currentPurchaseInfo = serviceObject.getString("info")
                                    }
                                    if (serviceObject.has("is_free")) {
                                        isFree = serviceObject.getInt("is_free")
                                    }
                                    if (serviceObject.has("left_days")) {
                                        leftDays = serviceObject.getInt("left_days")
                                    }
                                    if (serviceObject.has("cycle_days")) {
                                        cycleDays = serviceObject.getInt("cycle_days")
                                    }
                                    if (serviceObject.has("service_days")) {
                                        serviceDays = serviceObject.getInt("service_days")
                                    }

                                    querySkuDetailCallBack?.onCurrentService(
                                        currentPurchaseInfo,
                                        isFree,
                                        leftDays,
                                        cycleDays,
                                        serviceDays
                                    )
                                }

                                // content is read as an array here, unlike fetchSubscriptionInfo.
                                skuDetails.clear()
                                if (jsonObject.has("content")) {
                                    val jsonArray = jsonObject.getJSONArray("content")
                                    val size = jsonArray.length()
                                    for (i in 0 until size) {
                                        val itemObject = jsonArray.get(i) as JSONObject
                                        val skuDetail = EKENSkuDetail()
                                        var success = false
                                        try {
                                            if (itemObject.has("info")) {
                                                val info = itemObject.getString("info")
                                                val infoArray = info.split("\n")
                                                if (infoArray.size > 1) {
                                                    skuDetail.title = (infoArray[0])
                                                    skuDetail.price = (infoArray[1])
                                                    success = true
                                                }
                                            }
                                        } catch (_: Exception) {
                                        }
                                        if (!success) {
                                            if (itemObject.has("title")) {
                                                skuDetail.title = (itemObject.getString("title"))
                                            }
                                            if (itemObject.has("info")) {
                                                skuDetail.price = (itemObject.getString("info"))
                                            }
                                        }
                                        if (itemObject.has("cycle_days")) {
                                            skuDetail.quantity = (itemObject.getInt("cycle_days"))
                                        }
                                        if (itemObject.has("service_days")) {
                                            skuDetail.billingPeriod =
                                                itemObject.getInt("service_days")
                                        }
                                        if (itemObject.has("os_pay_id")) {
                                            val osPayId = itemObject.getString("os_pay_id")
                                            skuDetail.productId = (osPayId)
                                            if (osPayId.contains("all")) {
                                                allServiceFlag = true
                                            }
                                        }
                                        if (itemObject.has("price")) {
                                            skuDetail.currencyCode = itemObject.getString("price")
                                        }
                                        if (itemObject.has("is_subscribe")) {
                                            skuDetail.rank = itemObject.getInt("is_subscribe")
                                        }
                                        if (itemObject.has("hot")) {
                                            skuDetail.trialDays = (itemObject.getInt("hot"))
                                        }
                                        if (itemObject.has("group")) {
                                            skuDetail.multiplier = itemObject.getInt("group")
                                        }
                                        if (itemObject.has("trial_days")) {
                                            skuDetail.discountAmount = itemObject.getInt("trial_days")
                                        }
                                        // Two extra keys apply only to cloud loads: price2 is
                                        // stored in offerToken and discount in intervalMonths.
                                        if (itemObject.has("price2")) {
                                            skuDetail.offerToken = itemObject.getString("price2")
                                        }
                                        if (itemObject.has("discount")) {
                                            skuDetail.intervalMonths = itemObject.getInt("discount")
                                        }
                                        skuDetails.add(skuDetail)
                                    }
                                }
                                // A non-empty list is published first and billing connected after
                                // it, so the refresh inside connectBilling sees these plans.
                                if (skuDetails.size > 0) {
                                    querySkuDetailCallBack?.onSkuListLoaded(skuDetails, allServiceFlag)

                                    //加载云服务列表
                                    connectBilling()
                                } else {
                                    querySkuDetailCallBack?.onStatusChanged(-1, null)
                                }
                            } catch (e: Exception) {
                                LogUtil.d(">>>log", e.message)
                            }
                        }
                    }
                })
        }
    }

    /**
     * Loads cloud storage plans; here the response body itself is the plan array. Requires
     * cloudStorage, device and context to be set, as startCloudStoragePurchase does.
     */
    fun fetchCloudStorageInfo() {
        val requestManager = RequestManager.getInstance()
        requestManager.getCloudStorageServiceList(context, device!!.sn, cloudStorage,
            object : RequestCallBack {
                override fun onResult(resultCode: Int, resultData: Any?) {
                    if (-1 == resultCode) {
                        context.runOnUiThread {
                            ProgressDialog.dismissDialog()
                            querySkuDetailCallBack?.onStatusChanged(101, null)
                        }
                    } else {
                        try {
                            // A response that is not a JSONArray throws here and ends in the catch
                            // below, which reports -1.
                            val jsonArray = resultData as JSONArray
                            // Cleared only after the cast has succeeded, so a response of the
                            // wrong type leaves the earlier list untouched.
                            skuDetails.clear()
                            val size = jsonArray.length()
                            for (i in 0 until size) {
                                val itemObject = jsonArray.get(i) as JSONObject
                                val skuDetail = EKENSkuDetail()
                                var success = false
                                try {
                                    val info = itemObject.getString("info")
                                    val infoArray = info.split("\n")
                                    if (infoArray.size > 1) {
                                        try {
                                            skuDetail.title = (infoArray[0])
                                            skuDetail.price = (infoArray[1])
                                            success = true
                                        } catch (_: Exception) {
                                        }
                                    }
                                } catch (_: Exception) {
                                }
                                // The fallback uses getString, so an item whose info has no
                                // newline and that lacks a title key throws and fails the whole
                                // load.
                                if (!success) {
                                    skuDetail.title = (itemObject.getString("title"))
                                    skuDetail.price = (itemObject.getString("info"))
                                }
                                // cycle_days, price, is_subscribe, hot and group are required in
                                // each item; the remaining keys are optional.
                                skuDetail.quantity = itemObject.getInt("cycle_days")
                                if (itemObject.has("service_days")) {
                                    skuDetail.billingPeriod = itemObject.getInt("service_days")
                                }
                                if (itemObject.has("trial_days")) {
                                    skuDetail.discountAmount = itemObject.getInt("trial_days")
                                }
                                if (itemObject.has("os_pay_id")) {
                                    val osPayId = itemObject.getString("os_pay_id")
                                    skuDetail.productId = (osPayId)
                                    if (osPayId.contains("all")) {
                                        allServiceFlag = true
                                    }
                                }
                                skuDetail.currencyCode = itemObject.getString("price")
                                skuDetail.rank = itemObject.getInt("is_subscribe")
                                skuDetail.trialDays = itemObject.getInt("hot")
                                skuDetail.multiplier = itemObject.getInt("group")
                                // is_subscribe is copied into sortOrder as well as into rank.
                                if (itemObject.has("is_subscribe")) {
                                    skuDetail.sortOrder = itemObject.getInt("is_subscribe")
                                    // Each item overwrites subscriptionType, so the last item in
                                    // the array decides both the query type and the report path
                                    // for the next purchase.
                                    subscriptionType = itemObject.getInt("is_subscribe")
                                }
                                if (itemObject.has("price2")) {
                                    skuDetail.offerToken = itemObject.getString("price2")
                                }
                                if (itemObject.has("discount")) {
                                    skuDetail.intervalMonths = itemObject.getInt("discount")
                                }
                                skuDetails.add(skuDetail)
                            }
                            if (skuDetails.size > 0) {
                                querySkuDetailCallBack?.onSkuListLoaded(skuDetails, allServiceFlag)
                                //加载云服务列表
                                connectBilling()
                            } else {
                                querySkuDetailCallBack?.onStatusChanged(-1, null)
                            }
                        } catch (e: Exception) {
                            // Unlike the other loaders, this one also reports -1 on a parse
                            // failure, on the UI thread.
                            LogUtil.d(">>>log", e.message)
                            context.runOnUiThread {
                                ProgressDialog.dismissDialog()
                                querySkuDetailCallBack?.onStatusChanged(-1, null)
                            }

                        }
                    }
                }
            })
    }

    /**
     * Asks the server whether this device's sku order has already been reported and passes the
     * outcome, with the order details and the request text, to CheckSubsOrderCallBack.
     */
    fun checkSubsOrder(sn: String, purchaseToken: String, sku: String, charPrice: String, price: String) {
        val request = "检查订单是否存在是否上报了,设备id:$sn,sku:$sku"
        if (billingStarted) {
            statusLog = "$statusLog\n$request"
        }
        // The callback's constructor receives price before charPrice, the reverse of this method's
        // parameter order.
        RequestManager.getInstance().checkSubsOrder(context, sn, sku,
            CheckSubsOrderCallBack(Ref.ObjectRef<String>().also { it.element = request }, this, sn, purchaseToken, sku, price, charPrice))
    }

    /**
     * Reports a one-time order, used by handlePurchase when subscriptionType is not 1. Only
     * resultCode 0 from the server counts as success; any other value just closes the dialog.
     */
    fun reportPurchaseOrder(orderID: String, purchaseToken: String, packageName: String, sku: String) {
        val requestManager = RequestManager.getInstance()
        requestManager.reportPurchaseOrder(context, device!!.sn, orderID, purchaseToken, packageName, sku, object : RequestCallBack {
            override fun onResult(resultCode: Int, resultData: Any?) {
                // A network failure shows a toast and leaves the saved order in status 1, so
                // retryPurchaseReport can find it later only when its sku counts as a
                // subscription.
                if (-1 == resultCode) {
                    context.runOnUiThread {
                        ProgressDialog.dismissDialog()
                        EUtils.showToastRes(context, R.string.net_error, 1)
                    }
                } else {
                    try {
                        val jsonObject = resultData as JSONObject
                        // A response without resultCode is treated as -1, which is a failure.
                        var ret = -1
                        if (jsonObject.has("resultCode")) {
                            ret = jsonObject.getInt("resultCode")
                        }
                        val result = ret
                        context.runOnUiThread {
                            ProgressDialog.dismissDialog()
                            // On success the order is saved as status 2 first, and then the stored
                            // start info and the order slot are cleared. The purchase is consumed
                            // last, and a consume with a code from 0 upward clears the slot again.
                            if (result == 0) {
                                EUtils.showToastRes(context, R.string.successful_purchase, 1)
                                // Saving as status 2 marks the order confirmed, so
                                // retryPurchaseReport, which only acts on status 1, skips it.
                                saveUnconfirmedOrder(context, device!!.sn, orderID, purchaseToken, packageName, sku, 2)
                                clearStartPurchaseInfo(context, device!!.sn)
                                consumePurchase(purchaseToken)
                                querySkuDetailCallBack?.onStatusChanged(100, null)
                            }
                        }
                    } catch (e: Exception) {
                    }
                }
            }
        })
    }

    /**
     * Polls the device list every 3 seconds until the server shows this device's
     * cloud_storage_subscription.subscription equal to 1. When retryCount reaches exactly 15 it
     * stops polling and treats the purchase as successful.
     */
    fun reportOrderWithRetry(orderID: String, purchaseToken: String, packageName: String, sku: String) {
        // With retryCount starting at 0 this allows 15 device-list requests, about 45 seconds of
        // polling, before the fallback success path.
        if (retryCount == 15) {
            context.runOnUiThread {
                ProgressDialog.dismissDialog()
                ProgressDialogForPayment.dismiss()
                EUtils.showToastRes(context, R.string.successful_purchase, 1)
                device!!.subscriptionStatus = 1
                device!!.subscriptionID = sku
                saveUnconfirmedOrder(context, device!!.sn, orderID, purchaseToken, packageName, sku, 2)
                context.sendBroadcast(Intent("ACTION_UPDATE_DEVICES_LIST_AFTER_BUY"))
                querySkuDetailCallBack?.onStatusChanged(100, null)
            }
        } else {
            // Counted before the request, so a failed request still uses up one of the 15
            // attempts.
            retryCount += 1
            val requestManager = RequestManager.getInstance()
            // Runs asynchronously; a result code other than 0 or a parse error leaves isSubscribed
            // false, which schedules another poll.
            requestManager.getDeviceList(context, object : RequestCallBack {
                override fun onResult(resultCode: Int, resultData: Any?) {
                    var isSubscribed = false
                    if (resultCode == 0) {
                        try {
                            val jsonObject = resultData as JSONObject
                            val content: JSONObject = jsonObject.getJSONObject("content")
                            val list = content.getJSONArray("list")
                            if (null != list) {
                                val deviceNums = list.length()
                                // The check against 0 passes for every length, so an empty list
                                // simply ends the loop with isSubscribed false.
                                if (deviceNums >= 0) {
                                    for (i in 0 until deviceNums) {
                                        try {
                                            val deviceObject = list.getJSONObject(i)
                                            if (deviceObject.has("device_sn")) {
                                                // Trimming removes leading and trailing whitespace
                                                // and control characters before the serial is
                                                // compared with device.sn.
                                                val deviceSN: String = deviceObject.getString("device_sn").trim { it <= ' ' }
                                                // Only this device's entry counts; other devices'
                                                // subscriptions are ignored.
                                                if (deviceSN == device!!.sn && deviceObject.has("cloud_storage_subscription")) {
                                                    try {
                                                        val subscription = deviceObject.getJSONObject("cloud_storage_subscription")
                                                        if (1 == subscription.getInt("subscription")) {
                                                            isSubscribed = true
                                                            break
                                                        }
                                                    } catch (ignored: Exception) {

                                                    }
                                                }
                                            }
                                        } catch (e: JSONException) {
                                            // A malformed entry stops the scan, and the remaining
                                            // devices are not checked in this poll.
                                            break
                                        }
                                    }
                                }
                            }
                        } catch (e: JSONException) {

                        }
                    }
                    // Success updates the in-memory device, saves the order as status 2 and sends
                    // two broadcasts. ACTION_PURCHASE_UPDATE carries the raw device-list response
                    // as purchase_data.
                    if (isSubscribed) {
                        context.runOnUiThread {
                            ProgressDialog.dismissDialog()
                            ProgressDialogForPayment.dismiss()
                            val intent = Intent()
                            intent.action = "ACTION_PURCHASE_UPDATE"
                            // resultData is the full device-list response, converted with
                            // toString.
                            intent.putExtra("purchase_data", resultData.toString())
                            context.sendBroadcast(intent)
                            EUtils.showToastRes(context, R.string.successful_purchase, 1)
                            device!!.subscriptionStatus = 1
                            device!!.subscriptionID = sku
                            saveUnconfirmedOrder(context, device!!.sn, orderID, purchaseToken, packageName, sku, 2)
                            context.sendBroadcast(Intent("ACTION_UPDATE_DEVICES_LIST_AFTER_BUY"))
                            querySkuDetailCallBack?.onStatusChanged(100, null)
                        }
                    } else {
                        // The next poll is posted from the UI thread, so the new Handler uses the
                        // main looper; polls queued this way are not removed by release.
                        context.runOnUiThread {
                            Handler().postDelayed({
                                reportOrderWithRetry(orderID, purchaseToken, packageName, sku)
                            }, 3000)
                        }
                    }
                }
            })
        }
    }

    /**
     * GooglePlay订阅上报
     */
    fun reportSubsPurchase(orderID: String, purchaseToken: String, packageName: String, sku: String) {
        // Reports a subscription purchase with the current payType, googlePrice and charPrice.
        // Requires device and context to be set.
        LogUtil.i("JJJJJJJ", "购买成功")
        val requestManager = RequestManager.getInstance()
        // device!!.sn is read at call time, so a retry queued before replaceDevice reports against
        // the new device.
        requestManager.reportSubsOrder(context, device!!.sn, orderID, purchaseToken, packageName, sku, payType, googlePrice, charPrice,
            object : RequestCallBack {
                override fun onResult(resultCode: Int, resultData: Any?) {
                    if (-1 == resultCode) {
                        // After a network failure it retries every 3 seconds through handler while
                        // retryCount is below 3; with retryCount starting at 0, failures at counts
                        // 0, 1 and 2 are retried and the fourth failure shows the network error.
                        if (retryCount >= 3) {
                            context.runOnUiThread {
                                ProgressDialog.dismissDialog()
                                ProgressDialogForPayment.dismiss()
                                EUtils.showToastRes(context, R.string.net_error, 1)
                            }
                        } else {
                            // The retry goes through handler, so release can drop it with
                            // removeCallbacksAndMessages.
                            context.runOnUiThread {
                                val packageData = Bundle()
                                packageData.putString("orderID", orderID)
                                packageData.putString("purchaseToken", purchaseToken)
                                packageData.putString("packageName", packageName)
                                packageData.putString("sku", sku)
                                packageData.putString("charPrice", charPrice)
                                packageData.putString("price", googlePrice)
                                val msg = Message()
                                msg.what = 1
                                msg.data = packageData
                                handler.sendMessageDelayed(msg, 3000)
                            }
                        }
                        // Incremented after the branch is chosen, so the check above sees the
                        // count from before this failure.
                        retryCount += 1
                    } else {
                        try {
                            val jsonObject = resultData as JSONObject
                            var ret = -1
                            if (jsonObject.has("resultCode")) {
                                ret = jsonObject.getInt("resultCode")
                            }
                            val result = ret
                            context.runOnUiThread {
                                ProgressDialog.dismissDialog()
                                ProgressDialogForPayment.dismiss()
                                // Only resultCode 0 updates the device and clears both stored
                                // purchase infos and the unconfirmed order slot; other results
                                // just close the dialogs and leave the order stored.
                                if (result == 0) {
                                    EUtils.showToastRes(context, R.string.successful_purchase, 1)
                                    device!!.subscriptionStatus = 1
                                    device!!.subscriptionID = sku
                                    clearStartPurchaseInfo(context, device!!.sn)
                                    clearPressPurchaseInfo(context, device!!.sn)
                                    context.sendBroadcast(Intent("ACTION_UPDATE_DEVICES_LIST_AFTER_BUY"))
                                    // Unlike the other success paths, querySkuDetailCallBack is
                                    // forced with !!, so a null callback throws here.
                                    querySkuDetailCallBack!!.onStatusChanged(100, null)
                                }
                            }
                        } catch (e: Exception) {
                        }
                    }
                }
            })
    }


    /**
     * 连接billing并查询产品详情
     */
    fun connectBilling() {
        // Rebuilds the purchase listener. It calls payResultCallBack, which is lateinit, so a
        // purchase update arriving before a load method has set it throws.
        purchasesUpdatedListener = null
        // Code 0 with a list passes each purchase to handlePurchase, code 1 (USER_CANCELED)
        // becomes -2 and anything else becomes -1. Unlike initPressBilling, success sends no
        // onPayResult(0).
        purchasesUpdatedListener = PurchasesUpdatedListener { billingResult: BillingResult, purchase: List<Purchase>? ->
            billingResult.responseCode
            if (billingResult.responseCode == 0 && null != purchase) {
                val isOnlinePurchase = ActManager.getInstance().currentActivity() is PurchaseOnlineActivity
                for (item in purchase) {
                    handlePurchase(item)
                }
            } else if (billingResult.responseCode == 1) {
                payResultCallBack.onPayResult(-2, null)
            } else {
                payResultCallBack.onPayResult(-1, null)
            }
        }

        /**
         * 已连接则直接刷新产品列表并查询
         */
        if (connected && null != billingClient) {
            // With a live client the product selection and the query run at once; that client
            // keeps the listener it was built with.
            refreshSkuList()
            checkBillingAndLoad()
        } else { /** 重新建立连接后刷新产品列表并查询 */
            // The old client is dropped without endConnection and a new one is built with the new
            // listener.
            billingClient = null
            billingClient = BillingClient.newBuilder(context)
                .setListener(purchasesUpdatedListener!!)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build()
            billingClient!!.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    val statusCode: Int = billingResult.responseCode
                    if (statusCode == 0) {
                        connected = true
                        connectionState = 0 // 选出待查询的产品
                        refreshSkuList() // 查询产品详情
                        checkBillingAndLoad()
                    } else {
                        // A failed setup leaves connected as it was and reports -1.
                        querySkuDetailCallBack?.onStatusChanged(-1, null)
                    }
                }

                // A disconnect only reports -1; connected stays true, so the next connectBilling
                // reuses the client without reconnecting.
                override fun onBillingServiceDisconnected() {
                    querySkuDetailCallBack?.onStatusChanged(-1, null)
                }
            })
        }
    }

    /**
     * Chooses how to query pendingSkuDetails; requires billingClient to be set.
     */
    fun checkBillingAndLoad() { // 支持ProductDetails时用新接口查询，否则用SkuDetails接口
        val responseCode: Int = billingClient!!.isFeatureSupported("fff").responseCode
        // The ProductDetails path needs both a supported feature and
        // DoorbellApplication.unreadCount equal to 1; failing either falls back to the SkuDetails
        // interface.
        if (responseCode != 0 || DoorbellApplication.unreadCount != 1) {
            querySkuDetails()
        } else {
            querySubsDetails()
        }
    }

    /**
     * 过滤掉设备已订阅的产品，并从每个分组中选出一个待查询的产品
     */
    fun refreshSkuList() {
        // Rebuilds pendingSkuDetails from skuDetails: products already subscribed on any device
        // are removed, then at most one product from each of four groups is chosen.
        pendingSkuDetails.clear()
        // Ends up holding the last non-empty subscriptionID in DoorbellApplication.devices.
        var skuID = ""
        /** 过滤掉设备已订阅的产品 */
        if (null != DoorbellApplication.devices && DoorbellApplication.devices.size > 0) {
            // Scans every device known to the application, not just the current one.
            val listSize = DoorbellApplication.devices.size
            for (i in 0 until listSize) {
                val id = DoorbellApplication.devices[i].subscriptionID
                if (!TextUtils.isEmpty(id)) {
                    val skuDetail = EKENSkuDetail()
                    skuDetail.productId = id
                    // List.remove compares with equals, so a plan is removed only if EKENSkuDetail
                    // counts an object holding just this productId as equal to it.
                    skuDetails.remove(skuDetail)
                    skuID = id
                }
            }
        }
        /** 没有剩余产品且开启日志时，加入最后一个已订阅的产品 */
        if (skuDetails.size == 0) {
            device?.sn

            // Only builds with isShowLog put the last subscribed ID back, so such builds still
            // have one product to query; other builds leave the list empty and query nothing.
            if (BuildConfig.isShowLog) {
                val skuDetail = EKENSkuDetail()
                skuDetail.productId = skuID
                skuDetails.add(skuDetail)
            }
        }
        // Groups follow multiplier, which the loaders fill from the server's group key: 1, 2 and 3
        // get their own lists and every other value goes to the fourth.
        if (skuDetails.size > 0) {
            /** 每个分组随机选取一个产品 */
            val unSubsSkuLists: MutableList<EKENSkuDetail> = ArrayList()
            val sub3SkuLists: MutableList<EKENSkuDetail> = ArrayList()
            val sub12SkuLists: MutableList<EKENSkuDetail> = ArrayList()
            val sub24SkuLists: MutableList<EKENSkuDetail> = ArrayList()
            // For example multipliers [1, 1, 2, 0] give one random pick from the two group-1
            // products plus the group-2 product and the group-0 product, three pending entries in
            // all.
            for (i in skuDetails.indices) { // 根据group字段区分产品分组
                if (skuDetails[i].multiplier == 1) {
                    sub3SkuLists.add(skuDetails[i])
                } else if (skuDetails[i].multiplier == 2) {
                    sub12SkuLists.add(skuDetails[i])
                } else if (skuDetails[i].multiplier == 3) {
                    sub24SkuLists.add(skuDetails[i])
                } else {
                    unSubsSkuLists.add(skuDetails[i])
                }
            }
            // The fourth group is added first, so pendingSkuDetails lists groups in the order
            // other, 1, 2, 3, whatever the order of the server list.
            if (unSubsSkuLists.size == 1) {
                pendingSkuDetails.add(unSubsSkuLists[0])
            } else if (unSubsSkuLists.size > 1) {
                // random() picks uniformly from 0 to size - 1, so repeated refreshes may query
                // different products from the same group.
                val index = (0 until unSubsSkuLists.size).random()
                pendingSkuDetails.add(unSubsSkuLists[index])
            }
            if (sub3SkuLists.size == 1) {
                pendingSkuDetails.add(sub3SkuLists[0])
            } else if (sub3SkuLists.size > 1) {
                val index = (0 until sub3SkuLists.size).random()
                pendingSkuDetails.add(sub3SkuLists[index])
            }
            if (sub12SkuLists.size == 1) {
                pendingSkuDetails.add(sub12SkuLists[0])
            } else if (sub12SkuLists.size > 1) {
                val index = (0 until sub12SkuLists.size).random()
                pendingSkuDetails.add(sub12SkuLists[index])
            }
            if (sub24SkuLists.size == 1) {
                pendingSkuDetails.add(sub24SkuLists[0])
            } else if (sub24SkuLists.size > 1) {
                val index = (0 until sub24SkuLists.size).random()
                pendingSkuDetails.add(sub24SkuLists[index])
            }
        }
    }

    /**
     * Handles one Play purchase in state 1 or 2 (PURCHASED or PENDING in Play Billing); other
     * states are ignored. It saves the order as status 1 before reporting, so the order stays
     * stored if the report never completes.
     */
    fun handlePurchase(purchase: Purchase) {
        if (purchase.purchaseState == 1 ||
            purchase.purchaseState == 2
        ) {
            purchase.isAcknowledged
            var price = ""
            // The first product ID of the purchase is what gets saved and reported in the sku
            // position.
            if (purchase.products != null && purchase.products.size > 0) {
                price = purchase.products[0]
            } else if (purchase.skus != null && purchase.skus.size > 0) {
                "" == purchase.skus[0]
            }

            // orderId is forced with !!, so a purchase without an order ID throws here before
            // anything is saved or reported.
            saveUnconfirmedOrder(context, device!!.sn, purchase.orderId!!, purchase.purchaseToken, purchase.packageName, price, 1)

            // subscriptionType decides the report: 1 goes to reportSubsPurchase with its retries,
            // anything else to reportPurchaseOrder and then consumePurchase.
            if (subscriptionType == 1) {
                reportSubsPurchase(purchase.orderId!!, purchase.purchaseToken, purchase.packageName, price)
            } else {
                reportPurchaseOrder(purchase.orderId!!, purchase.purchaseToken, purchase.packageName, price)
            }

            // The payment dialog opens only while a purchase screen is in front and no dialog is
            // already showing; the report success and failure paths dismiss it.
            if (!context.isFinishing) {
                if (null != ActManager.getInstance().currentActivity() && (ActManager.getInstance()
                        .currentActivity() is PurchaseServiceActivity || ActManager.getInstance()
                        .currentActivity() is PurchaseOnlineActivity)
                ) {
                    // Showing is posted to the UI thread because purchase updates may not arrive
                    // on it.
                    if (!ProgressDialogForPayment.isShowing()) {
                        try {
                            context.runOnUiThread {
                                ProgressDialogForPayment.show(
                                    context,
                                    R.string.loading
                                )
                            }
                        } catch (e: Exception) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Starts the legacy billing flow. It first stores the activity and the price and order-type
     * values that saveUnconfirmedOrder and reportSubsPurchase read later; activity and details are
     * forced with !!.
     */
    fun launchSkuDetailsPurchase(
        activity: Activity?,
        details: SkuDetails?,
        orderType: Int,
        gPrices: String, charPrices: String
    ) {
        context = activity!!
        googlePrice = gPrices
        charPrice = charPrices
        payType = orderType
        // setSkuDetails takes the details that querySkuDetails attached to a pending entry.
        val billingFlowParams: BillingFlowParams = BillingFlowParams.newBuilder()
            .setSkuDetails(details!!)
            .build()
        // The code returned by launchBillingFlow only says whether the flow could start; the
        // purchase result arrives later at the client's listener.
        val responseCode: Int = billingClient!!.launchBillingFlow(activity, billingFlowParams).responseCode
        // Known failure codes show their Play Billing names as toasts; 0 and any other code show
        // nothing.
        when (responseCode) {
            1 -> {
                EUtils.showToastText(context, "USER_CANCELED", 1)
            }
            3 -> {
                EUtils.showToastText(context, "BILLING_UNAVAILABLE", 1)
            }
            4 -> {
                EUtils.showToastText(context, "ITEM_UNAVAILABLE", 1)
            }
            6 -> {
                EUtils.showToastText(context, "ERROR", 1)
            }
            7 -> {
                EUtils.showToastText(context, "ITEM_ALREADY_OWNED", 1)
            }
        }
        LogUtil.d("DevicesPresenter", "responseCode=$responseCode")
    }

    /**
     * Starts the billing flow for a subscription from ProductDetails and stores the same state as
     * launchSkuDetailsPurchase before launching.
     */
    fun launchProductDetailsPurchase(
        activity: Activity?,
        productDetails: ProductDetails?,
        orderType: Int,
        gPrices: String, charPrices: String
    ) {
        context = activity!!
        googlePrice = gPrices
        charPrice = charPrices
        payType = orderType
        // The first subscription offer's token is used; subscriptionOfferDetails is forced with
        // !!, so a product without subscription offers, such as an in-app product, throws here.
        val productDetailsParamsList: List<BillingFlowParams.ProductDetailsParams> = listOf<BillingFlowParams.ProductDetailsParams>(
            BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails!!)
                .setOfferToken(productDetails.subscriptionOfferDetails!![0].offerToken)
                .build()
        )
        val billingFlowParams: BillingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(productDetailsParamsList)
            .build()
        // The code handling below matches launchSkuDetailsPurchase.
        val responseCode: Int = billingClient!!.launchBillingFlow(activity, billingFlowParams).responseCode
        when (responseCode) {
            1 -> {
                EUtils.showToastText(context, "USER_CANCELED", 1)
            }
            3 -> {
                EUtils.showToastText(context, "BILLING_UNAVAILABLE", 1)
            }
            4 -> {
                EUtils.showToastText(context, "ITEM_UNAVAILABLE", 1)
            }
            6 -> {
                EUtils.showToastText(context, "ERROR", 1)
            }
            7 -> {
                EUtils.showToastText(context, "ITEM_ALREADY_OWNED", 1)
            }
        }
        LogUtil.d("DevicesPresenter", "responseCode=$responseCode")
    }

    /**
     * Removes this device's start-purchase info and also clears the single unconfirmed order slot,
     * whichever device that order belongs to.
     */
    fun clearStartPurchaseInfo(context: Activity, deviceSN: String) {
        val startPurchaseInfoDoorbell =
            PreferencesUtils.getString(
                context,
                "LAST_START_PURCHASE_INFO_NEW_$deviceSN",
                ""
            )
        if (!TextUtils.isEmpty(startPurchaseInfoDoorbell)) {
            PreferencesUtils.remove2(
                context,
                "LAST_START_PURCHASE_INFO_NEW_$deviceSN"
            )
        }
        // Any error from removing the order slot is swallowed so that the callers' success paths
        // continue.
        try {
            PreferencesUtils.remove2(
                context,
                "CLIENT_UNCONFIRMED_ORDER"
            )
        } catch (e: java.lang.Exception) {
        }
    }

    /**
     * Removes only this device's press-purchase info; the unconfirmed order slot is left
     * untouched.
     */
    fun clearPressPurchaseInfo(context: Activity, deviceSN: String) {
        val startPurchaseInfo =
            PreferencesUtils.getString(
                context,
                "LAST_PRESS_PURCHASE_INFO_NEW_$deviceSN", ""
            )

        if (!TextUtils.isEmpty(startPurchaseInfo)) {
            PreferencesUtils.remove2(
                context,
                "LAST_PRESS_PURCHASE_INFO_NEW_$deviceSN"
            )
        }
    }

    /**
     * Ends the billing connection and drops device and the listener, so any flow on this instance
     * needs device set and billing connected again.
     */
    fun release() {
        if (null != billingClient) {
            billingClient!!.endConnection()
        }
        // connected is not reset, but connectBilling also requires a non-null billingClient, so
        // its next call builds and connects a new client.
        billingClient = null
        purchasesUpdatedListener = null
        device = null
        // Drops queued reportSubsPurchase retries; polls posted by reportOrderWithRetry use their
        // own Handler and are not affected.
        handler.removeCallbacksAndMessages(null)
    }
}
