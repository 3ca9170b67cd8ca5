/*
 * Hosts a cloud-storage purchase web page in a WebView and connects it to Google Play Billing
 * through PurchasePresenter. onCreate sets up two WebViews and reads the launch intent through
 * loadIntentData, which records the purchase source in DoorbellApplication.connectionState, bumps
 * per-user visit counters and starts billing. It then builds the page URL from the session token,
 * the device and that source. The page calls back through the "android" JavaScript interface:
 * click_subscribe picks a queried product and routes it to startPurchase or startProductPurchase,
 * while send_data holds ids until the presenter signals readiness, and billing callbacks toggle
 * the progress dialog, refill skuDetails and can close related screens.
 */
package com.fenrovio.doorbell.pay

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.RelativeLayout

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.SkuDetails
import com.fenrovio.doorbell.DoorbellApplication
import com.fenrovio.doorbell.R
import com.fenrovio.doorbell.activity.DeviceSettingInfoActivity
import com.fenrovio.doorbell.activity.Historical2VideosForPlayOnline
import com.fenrovio.doorbell.activity.HistoricalVideosForPlayOnline
import com.fenrovio.doorbell.bean.Device
import com.fenrovio.doorbell.pay.presenter.PurchasePresenter
import com.fenrovio.doorbell.sth.ActManager
import com.fenrovio.doorbell.sth.BaseActivity
import com.fenrovio.doorbell.sth.CommentUtils
import com.fenrovio.doorbell.sth.DoorBellConfig
import com.fenrovio.doorbell.sth.LogUtil
import com.fenrovio.doorbell.sth.PreferencesUtils
import com.fenrovio.doorbell.utils.AndroidBug5497Workaround
import com.fenrovio.doorbell.widget.EUtils
import com.fenrovio.doorbell.widget.ProgressDialog
import com.fenrovio.onlinehelp.bean.CloudStorage
import com.fenrovio.onlinehelp.views.CustomerServiceCenter

import java.util.Objects

import org.json.JSONObject

/**
 * Must be started with a Device parcel under DEVICE_EXTRA; optional boolean and parcel extras
 * choose the page variant and the recorded purchase source.
 */
class PurchaseServiceH5Activity : BaseActivity() {
    /**
     * Holds findViewById results keyed by view id, filled lazily by getCachedView.
     */
    val viewCache: MutableMap<Int, View> = mutableMapOf()
    /**
     * Assigned from the intent in onCreate before loadIntentData runs, because the presenter is
     * handed this device there; reading it earlier throws.
     */
    lateinit var device: Device

    private var cloudStorage: CloudStorage? = null

    var presenter: PurchasePresenter? = null
        private set
    private var context: Context =this

    /**
     * Trial entries rebuilt from the SKU_TRIAL_DETAILS_FROM_SERVER extra; here only its size is
     * read, in the source decision of loadIntentData.
     */
    private var trialSkuDetails: MutableList<EKENSkuDetail> = java.util.ArrayList()
    /**
     * Products returned by the billing query; cleared and refilled on every onQueryResult and
     * searched by click_subscribe.
     */
    val skuDetails: MutableList<EKENSkuDetail> = java.util.ArrayList()

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //5.0以上
            window.statusBarColor = resources!!.getColor(R.color.black)
        }
        setContentView(R.layout.activity_purchase_h5)
        // FLAG_SECURE keeps the payment screen out of screenshots and the recent-apps preview.
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        // Without Play services only the notice view is shown: the activity is not registered with
        // ActManager, no page loads and no presenter is created, which is why onDestroy must cope
        // with a null presenter.
        if(!DoorbellApplication.isGooglePlayServiceAvailable){
            //用户手机没Google Play Service:
            (getCachedView(R.id.no_google_play_service_views) as RelativeLayout).visibility= View.VISIBLE
            return
        }
        // Registration lets ActManager close this activity by class, as the JavaScript
        // finishActivity call does.
        ActManager.getInstance().addActivity(this)
        AndroidBug5497Workaround.attach(this)

        (getCachedView(R.id.web_view) as WebView).settings.setDatabaseEnabled(true)
        (getCachedView(R.id.web_view) as WebView).settings.useWideViewPort = true //wide view mode
        (getCachedView(R.id.web_view) as WebView).settings.loadWithOverviewMode =
            true
        (getCachedView(R.id.web_view) as WebView).settings.javaScriptCanOpenWindowsAutomatically = true
        (getCachedView(R.id.web_view) as WebView).settings.loadsImagesAutomatically = true
        (getCachedView(R.id.web_view) as WebView).settings.defaultTextEncodingName = "utf-8"
        (getCachedView(R.id.web_view) as WebView).settings.domStorageEnabled = true
        (getCachedView(R.id.web_view) as WebView).settings.cacheMode = 2
        (getCachedView(R.id.web_view) as WebView).settings.setRenderPriority(WebSettings.RenderPriority.HIGH)

        (getCachedView(R.id.web_view) as WebView).webViewClient =
            MyWebViewClient()
        (getCachedView(R.id.web_view) as WebView).webChromeClient = object : WebChromeClient() {
            // Drives the progress bar from the main view's load progress; at 100 the bar hides and
            // the placeholder view is hidden 300 ms later, so the placeholder stays on screen
            // briefly after the real page finishes.
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)

                if (newProgress >= 100) {
                    (getCachedView(R.id.progressBar) as ProgressBar).visibility = View.GONE//加载完网页进度条消失
                    Handler(Looper.getMainLooper()).postDelayed({
                        (getCachedView(R.id.placeholderWebview) as WebView).visibility = View.GONE
                    }, 300)

                } else {
                    // Re-shows the bar when a new load starts after an earlier one completed, such
                    // as after an in-page navigation.
                    if ((getCachedView(R.id.progressBar) as ProgressBar).visibility == View.GONE) {
                        (getCachedView(R.id.progressBar) as ProgressBar).visibility = View.VISIBLE//开始加载网页时显示进度条
                    }
                    (getCachedView(R.id.progressBar) as ProgressBar).progress = newProgress//设置进度值
                }
                super.onProgressChanged(view, newProgress)

            }
        }
        (getCachedView(R.id.web_view) as WebView).addJavascriptInterface(
            JavaInterface(),
            "android"
        )
        (getCachedView(R.id.web_view) as WebView).settings.javaScriptEnabled = true


        // Session token from preferences; the empty default goes into the URL as "token=" with no
        // value.
        val token = PreferencesUtils.getString(this,"session_id", "")


        // Defaults used when the device carries no expandItemClick data: an empty product id, and
        // zero for cycle days and event.
        var productId: String? = ""
        var cycleDays: Int = 0
        var market: Int = 0
        val intent = intent
        // Family flag: adds cloud_type=1 to the page URL, preloads the family page and keeps the
        // discount URL from being used.
        val intentfromUrl = intent.getBooleanExtra("DEVICE_FARMILY_PURCHASE", false)//是否走家庭套餐
        // Discount flag: when set on a non-family launch, the page URL is replaced by
        // DEVICE_DISCOUNT_PURCHASE_URL and no preload happens.
        val isDiscountPurchase = intent.getBooleanExtra("DEVICE_DISCOUNT_PURCHASE", false)//是否是套餐的点击
        val discountUrl = intent.getStringExtra("DEVICE_DISCOUNT_PURCHASE_URL")//套餐网页路径
        // Throws if DEVICE_EXTRA is missing, because of the non-null assertion and the cast.
        device = intent.getParcelableExtra<Parcelable>("DEVICE_EXTRA")!! as Device
        // Runs before the URL is built, so the connectionState it sets is the value sent as the
        // type parameter.
        loadIntentData()
        // Joins the non-empty subscriptionID values of all known devices with '*'. For ids "a", ""
        // and "b", k counts only the two non-empty ones and the result is "a*b". With no devices,
        // or none subscribed, it stays empty.
        var addressId=""
        if(DoorbellApplication.devices!=null&& DoorbellApplication.devices.size>0){
            var k=0
            for (i in 0 until DoorbellApplication.devices.size) {
                val addId = DoorbellApplication.devices[i].subscriptionID
                if (!TextUtils.isEmpty(addId)) {
                    if (k == 0) {
                        addressId = addId
                    } else {
                        addressId += "*" + addId
                    }
                    k++
                }
            }
        }

        // Product, cycle days and event come from the device's expandItemClick payload only when
        // both it and its data are present.
        if (device.expandItemClick != null) {
            if (device.expandItemClick!!.data != null) {
                productId = device.expandItemClick!!.data!!.cloudProductId
                cycleDays = device.expandItemClick!!.data!!.cycleDays
                market = device.expandItemClick!!.event
            }
        }

        //1.预加载新版本地址

        (getCachedView(R.id.placeholderWebview) as WebView).settings.setDatabaseEnabled(true)
        (getCachedView(R.id.placeholderWebview) as WebView).settings.useWideViewPort = true //wide view mode
        (getCachedView(R.id.placeholderWebview) as WebView).settings.loadWithOverviewMode =
            true
        (getCachedView(R.id.placeholderWebview) as WebView).settings.javaScriptCanOpenWindowsAutomatically = true
        (getCachedView(R.id.placeholderWebview) as WebView).settings.loadsImagesAutomatically = true
        (getCachedView(R.id.placeholderWebview) as WebView).settings.defaultTextEncodingName = "utf-8"
        (getCachedView(R.id.placeholderWebview) as WebView).settings.domStorageEnabled = true
        (getCachedView(R.id.placeholderWebview) as WebView).settings.cacheMode = 1
        (getCachedView(R.id.placeholderWebview) as WebView).settings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        // Preloads a static page in the placeholder view. That view is set to read from cache
        // before the network (mode 1, LOAD_CACHE_ELSE_NETWORK), while the main view uses mode 2
        // (LOAD_NO_CACHE).
        if(!isDiscountPurchase) {//不是套餐的预加载
            (getCachedView(R.id.placeholderWebview) as WebView).loadUrl(
                if (intentfromUrl) DoorBellConfig.h5CloudFamilyUrl else DoorBellConfig.h5NewCloudUrl
            )
        }
        var realUrl=""
        // Both branches build the same query string, except that the family branch inserts
        // cloud_type=1 after is_test=0. Example: a non-family launch with token "t", serial "S"
        // and no expandItemClick gives
        // "token=t&device_sn=S&cloud_product_id=&cycle_days=0&event=0&is_test=0&lang=…".
        realUrl = if (intentfromUrl) {
            DoorBellConfig.h5NewCloudIndexUrl +
                    "token=" + token +
                    "&device_sn=" + device.sn +
                    "&cloud_product_id=" + productId +
                    "&cycle_days=" + cycleDays +
                    "&event=" + market +
                    "&is_test=0" +
                    "&cloud_type=1"+
                    "&lang=" + CommentUtils.getLanguageCode() +
                    "&app_name=" + DoorbellApplication.APP_NAME+
                    "&os=2"+
                    "&type=" + DoorbellApplication.connectionState+
                    "&sub_id=" + addressId
        } else {
            DoorBellConfig.h5NewCloudIndexUrl +
                    "token=" + token +
                    "&device_sn=" + device.sn +
                    "&cloud_product_id=" + productId +
                    "&cycle_days=" + cycleDays +
                    "&event=" + market +
                    "&is_test=0" +
                    "&lang=" + CommentUtils.getLanguageCode() +
                    "&app_name=" + DoorbellApplication.APP_NAME+
                    "&os=2"+
                    "&type="+ DoorbellApplication.connectionState+
                    "&sub_id=" + addressId
        }
        // A discount URL replaces the built one only on non-family launches; if the extra is
        // absent, toString turns null into the text "null".
        if(!intentfromUrl && isDiscountPurchase){//判断如果是套餐就拿Url
            realUrl=discountUrl.toString();
        }
        (getCachedView(R.id.web_view) as WebView).loadUrl(realUrl)

    }
    /**
     * Keeps every navigation inside the same view: any non-null URL is loaded by the view itself,
     * and true is returned so the system does not handle the link.
     */
    class MyWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {

            if (view != null) {
                if (url != null) {
                    view.loadUrl(url)
                }
            }
            return true
        }
    }

    /**
     * Reads the purchase context from the intent, records the purchase source and visit counts,
     * then starts billing. It must run after device is assigned.
     */
    private fun loadIntentData() {
        // Returns early only when Play services are unavailable and isMotionDetected is also
        // false; when called from onCreate the availability check has already passed, so this
        // guard does not stop it there.
        if(!DoorbellApplication.isGooglePlayServiceAvailable &&!DoorbellApplication.isMotionDetected){
            return
        }
        // userName prefixes every per-user counter key below, so it must be read first.
        userName = PreferencesUtils.getString(this,"login_username", "")
        // The dialog stays up until onQueryResult dismisses it or a pay result other than 0
        // arrives.
        ProgressDialog.showCancellable(this, true)
        val intent = intent
        val fromActivity = intent.getBooleanExtra("FROMACTIVITY", false)
        // Each server trial entry is copied field by field into a new EKENSkuDetail; offerToken is
        // set only when description is non-null.
        if (intent.hasExtra("SKU_TRIAL_DETAILS_FROM_SERVER")) {
            val list = intent.getParcelableArrayListExtra<EKENSkuFreeTrial>("SKU_TRIAL_DETAILS_FROM_SERVER")
            if (list != null && list.size > 0) {
                val size = list.size
                for (i in 0..<size) {
                    val detail = EKENSkuDetail()
                    detail.title = (list[i].skuId)
                    detail.price = (list[i].title)
                    detail.quantity = (list[i].trialDays)
                    detail.discountAmount = (list[i].rank)
                    detail.billingPeriod = (list[i].period)
                    detail.productId = (list[i].productId)
                    detail.currencyCode = (list[i].currencyCode)
                    detail.rank = (list[i].priceMicros)
                    detail.trialDays = (list[i].introCycles)
                    detail.multiplier = (list[i].quantity)
                    if(list[i].description!=null){
                        detail.offerToken = (list[i].description)
                    }
                    detail.intervalMonths = (list[i].multiplier)
                    detail.introductoryCycles = (list[i].sortOrder)
                    trialSkuDetails.add(detail)
                }
            }
            LogUtil.debug(">>>", ">>>:" + list!!.size)
        }
        if (intent.hasExtra("cloudStorage")) {
            cloudStorage = intent.getParcelableExtra<Parcelable>("cloudStorage")!! as CloudStorage
        }
        // True unless a cloudStorage extra exists with a non-empty firstPrice.
        firstPriceEmpty = if (cloudStorage != null) {
            if (cloudStorage!!.firstPrice != null && cloudStorage!!.firstPrice!!.length > 0) {
                false
            } else {
                true
            }
        } else {
            true
        }

        // The price extra overrides cloudStorage.price, and only when cloudStorage was supplied,
        // so it must come after the cloudStorage read above.
        if (intent.hasExtra("price")) {
            if (cloudStorage != null) {
                cloudStorage!!.price = (intent.getStringExtra("price"))
            }
        }
        //判断是否是团购
        itemPurchase = intent.getBooleanExtra("DEVICE_ITEM_PURCHASE", false)
        fromGoogleAds = intent.getBooleanExtra("GOOGLEADS", false)
        // presenter is created only here, so it stays null when onCreate returns early for missing
        // Play services.
        presenter = PurchasePresenter()
        presenter!!.replaceDevice(device)
        // Source precedence: GOOGLEADS gives 6; otherwise a cloudStorage extra gives 1; otherwise
        // trial entries or FROMACTIVITY give 2; otherwise DEVICE_ITEM_PURCHASE gives 4. With none
        // of these, connectionState keeps its earlier value. Example: cloudStorage present and
        // item purchase also true yields 1.
        if (fromGoogleAds) {
            DoorbellApplication.connectionState = 6
        } else if (cloudStorage != null) {
            DoorbellApplication.connectionState = 1
        } else {
            if (trialSkuDetails.size >
                0 ||fromActivity){
                DoorbellApplication.connectionState = 2
            } else if(itemPurchase){
                DoorbellApplication.connectionState = 4

            }
        }
        // Counts page visits per user in preferences. Item launches bump "<user>_ItemInPageCount"
        // and all others bump "<user>_HistoryInPageCount", and the new total is mirrored into a
        // DoorbellApplication field. With no stored value, the first visit stores 1.
        if(itemPurchase){
            val count = PreferencesUtils.getInt(this,userName+ "_ItemInPageCount", 0)+1
            PreferencesUtils.putInt2(this,userName+"_ItemInPageCount",count)
            DoorbellApplication.itemInPageCount=count
        }else{
            val count = PreferencesUtils.getInt(this,userName+"_HistoryInPageCount", 0)+1
            PreferencesUtils.putInt2(this,userName+"_HistoryInPageCount",count)
            PreferencesUtils.putInt2(this,userName+"_HistoryInPageCount",count)
            DoorbellApplication.appVersionCode=count
        }
        // Billing starts last, so the callbacks see a presenter that already holds the device.
        initPresenter()
    }

    /**
     * Above API 24, the font scale is pinned by attaching a context created from the configuration
     * with fontScale set to 1.0.
     */
    override fun attachBaseContext(newBase: Context) {
        val sdkInt = Build.VERSION.SDK_INT
        if (sdkInt > 24) {
            val configuration = newBase.resources.configuration
            configuration.fontScale = 1.0f
            var newContext = newBase.createConfigurationContext(configuration)
            super.attachBaseContext(newContext)
        } else {
            super.attachBaseContext(newBase)
        }
    }

    /**
     * Covers API 24 and below, where fontScale is reset on the resources each time they are
     * requested. Together with attachBaseContext, every version ignores the system font size.
     * Example: on API 24 the sdkInt > 24 check above fails, so this branch does the work.
     */
    override fun getResources(): Resources? {
        val resources = super.getResources()
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            val configuration = resources.configuration
            configuration.fontScale = 1.0f
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }
        return resources
    }

    /**
     * Hands both callbacks to the presenter; does nothing if presenter was never created.
     */
    fun initPresenter() {
        if (presenter != null) {
            presenter!!.initPressBilling(
                this,
                querySkuDetailCallBack,
                payResultCallBack
            )
        }
    }

    /**
     * Set true by onStatusChanged code 2; until then, ids from the page are held back by
     * sendPayIds.
     */
    var sendDataDirectly = false

    /**
     * Polls once a second on the main thread. Each run passes the id to parseOsPayIds if
     * sendDataDirectly is true, or reposts itself otherwise. An id sent at 0 s with readiness at
     * 2.5 s is parsed at about 3 s, and polling continues for as long as the flag stays false.
     */
    fun sendPayIds(id:String){
        runOnUiThread {
            Handler().postDelayed(Runnable {
                if(sendDataDirectly){
                    presenter!!.parseOsPayIds(id)
                }else{
                    sendPayIds(id)
                }
            }, 1000L)
        }

    }

    /**
     * Exposed to page script as window.android. Methods annotated with JavascriptInterface run on
     * a WebView background thread, not the UI thread.
     */
    inner class JavaInterface {
        @JavascriptInterface
        fun click_close() {
            finish()
        }
        @JavascriptInterface
        fun send_data(id:String){
            if(id.length>0){
                if(sendDataDirectly){
                    presenter!!.parseOsPayIds(id)
                }else{
                    sendPayIds(id)
                }
            }else{
                EUtils.showToastRes(this@PurchaseServiceH5Activity, R.string.check_google_purchase, 1)
            }
        }
        @JavascriptInterface
        fun click_subscribe(id:String){
            LogUtil.info("JJJJJJJ click_subscribe", id)
            if(skuDetails.size >0){
                for(i in skuDetails){
                    if(i.productId.equals(id)){
                        purchaseSku(i)
                        break
                    }
                }
            }else{
                EUtils.showToastRes(this@PurchaseServiceH5Activity, R.string.check_google_purchase, 1)
            }
        }
        @JavascriptInterface
        fun finishActivity() {
            ActManager.getInstance().finishActivity(PurchaseServiceH5Activity::class.java)
        }
    }
    /**
     * A legacy SkuDetails takes precedence over ProductDetails; an entry with neither shows a
     * toast.
     */
    fun purchaseSku(mEKENSkuDetail: EKENSkuDetail) {
        if (mEKENSkuDetail.skuDetails != null) {
            startPurchase(mEKENSkuDetail.skuDetails!!)
        } else if(mEKENSkuDetail.productDetails !=null){
            startProductPurchase(mEKENSkuDetail.productDetails!!)
        }else{
            EUtils.showToastRes(this, R.string.check_google_purchase, 1)
        }
    }
    /**
     * Starts a SkuDetails purchase unless the device already has subscriptionStatus 1 and a
     * subscription id, in which case only a toast is shown.
     */
    fun startPurchase(mSkuDetail: SkuDetails) {
        if (device.subscriptionStatus == 1 && !TextUtils.isEmpty(device.subscriptionID)) {
            EUtils.showToastRes(this, R.string.cloud_service_purchased, 1)
        } else {
            if (presenter != null) {
                // Splits the formatted price into a numeric part and the remaining characters
                // using CommentUtils. If that throws, the previous global values are kept and
                // still passed on below.
                try {
                    val price = mSkuDetail!!.price
                    DoorbellApplication.gPrice =
                        CommentUtils.normalizeNumber(price).toString()
                    DoorbellApplication.charPrice =
                        CommentUtils.stripNumbers(price).toString()
                } catch (e: Exception) {
                }
                DoorbellApplication.isLiveStreaming = true
                LogUtil.info(
                    "JJJJJJJ",
                    "source："+DoorbellApplication.connectionState+"    gPrice:"+DoorbellApplication.gPrice + "    charPrice:"+DoorbellApplication.charPrice
                )
                presenter!!.launchSkuDetailsPurchase(
                    this,
                    mSkuDetail,
                    DoorbellApplication.connectionState,
                    DoorbellApplication.gPrice,
                    DoorbellApplication.charPrice
                )
                // The same JSON record of serial, sku, both price parts and source is written
                // under both the LAST_START and LAST_PRESS keys for this serial number, replacing
                // any earlier record.
                val jsonObject = JSONObject()
                jsonObject.put("deviceSN", device.sn)
                jsonObject.put("sku", mSkuDetail!!.sku)
                jsonObject.put("charPrice", DoorbellApplication.charPrice)
                jsonObject.put("price", DoorbellApplication.gPrice)
                jsonObject.put("source", DoorbellApplication.connectionState)
                PreferencesUtils.putString2(
                    this,"LAST_START_PURCHASE_INFO_NEW_" + device.sn,
                    jsonObject.toString()
                )
                PreferencesUtils.putString2(
                    this,"LAST_PRESS_PURCHASE_INFO_NEW_" + device.sn,
                    jsonObject.toString()
                )
                // Per-user click counters, split by itemPurchase in the same way as the visit
                // counters in loadIntentData.
                if(itemPurchase){
                    val count = PreferencesUtils.getInt(this,userName+ "_ItemClickCount", 0)+1
                    PreferencesUtils.putInt2(this,userName+ "_ItemClickCount",count)
                    DoorbellApplication.itemClickCount=count
                }else{
                    val count = PreferencesUtils.getInt(this,userName+ "_HistoryClickCount", 0)+1
                    PreferencesUtils.putInt2(this,userName+ "_HistoryClickCount",count)
                    DoorbellApplication.historyClickCount=count
                }
            }
        }
    }
    /**
     * Same flow as startPurchase but for ProductDetails; only the price source and the sku value,
     * taken from productId, differ.
     */
    fun startProductPurchase(mProductDetail : ProductDetails?) {
        if (device.subscriptionStatus == 1 && !TextUtils.isEmpty(device.subscriptionID)) {
            EUtils.showToastRes(this, R.string.cloud_service_purchased, 1)
        } else {
            if (presenter != null) {
                try {
                    // Picks the second offer when more than one exists, otherwise the first, and
                    // within it the second pricing phase when there are several, otherwise the
                    // first. Example: offers [A, B], where B has phases [free, 4.99], gives 4.99.
                    // A null offer list or null phases throws here and is swallowed, leaving
                    // gPrice and charPrice unchanged.
                    val price = if(mProductDetail!!.subscriptionOfferDetails?.size!! > 1) {
                        if(mProductDetail!!.subscriptionOfferDetails?.get(1)?.pricingPhases!!.pricingPhaseList.size>1){
                            mProductDetail!!.subscriptionOfferDetails?.get(1)?.pricingPhases!!.pricingPhaseList[1].formattedPrice
                        }else{
                            mProductDetail!!.subscriptionOfferDetails?.get(1)?.pricingPhases!!.pricingPhaseList[0].formattedPrice
                        }
                    }else{
                        if(mProductDetail!!.subscriptionOfferDetails?.get(0)?.pricingPhases!!.pricingPhaseList.size>1){
                            mProductDetail!!.subscriptionOfferDetails?.get(0)?.pricingPhases!!.pricingPhaseList[1].formattedPrice
                        }else{
                            mProductDetail!!.subscriptionOfferDetails?.get(0)?.pricingPhases!!.pricingPhaseList[0].formattedPrice
                        }
                    }
                    DoorbellApplication.gPrice =
                        CommentUtils.normalizeNumber(price).toString()
                    DoorbellApplication.charPrice =
                        CommentUtils.stripNumbers(price).toString()
                } catch (e: Exception) {
                }
                LogUtil.info(
                    "JJJJJJJ",
                    "source："+DoorbellApplication.connectionState+"    gPrice:"+DoorbellApplication.gPrice + "    charPrice:"+DoorbellApplication.charPrice
                )
                DoorbellApplication.isLiveStreaming = true
                presenter!!.launchProductDetailsPurchase(
                    this,
                    mProductDetail,
                    DoorbellApplication.connectionState,
                    DoorbellApplication.gPrice,
                    DoorbellApplication.charPrice
                )
                val jsonObject = JSONObject()
                jsonObject.put("deviceSN", device.sn)
                jsonObject.put("sku", mProductDetail!!.productId)
                jsonObject.put("charPrice", DoorbellApplication.charPrice)
                jsonObject.put("price", DoorbellApplication.gPrice)
                jsonObject.put("source", DoorbellApplication.connectionState)
                PreferencesUtils.putString2(
                    this,"LAST_START_PURCHASE_INFO_NEW_" + device.sn,
                    jsonObject.toString()
                )
                PreferencesUtils.putString2(
                    this,"LAST_PRESS_PURCHASE_INFO_NEW_" + device.sn,
                    jsonObject.toString()
                )
                if(itemPurchase){
                    val count = PreferencesUtils.getInt(this,userName+ "_ItemClickCount", 0)+1
                    PreferencesUtils.putInt2(this,userName+ "_ItemClickCount",count)
                    DoorbellApplication.itemClickCount=count
                }else{
                    val count = PreferencesUtils.getInt(this,userName+ "_HistoryClickCount", 0)+1
                    PreferencesUtils.putInt2(this,userName+ "_HistoryClickCount",count)
                    DoorbellApplication.historyClickCount=count
                }
            }
        }
    }



    /**
     * Shows the progress dialog while the presenter reports code 0 and dismisses it for any other
     * code.
     */
    private var payResultCallBack: PurchasePresenter.PayResultCallBack =
        object : PurchasePresenter.PayResultCallBack {
            override fun onPayResult(code: Int, objects: Objects?) {
                try {
                    runOnUiThread {
                        if (code == 0) {
                            ProgressDialog.showCancellable(this@PurchaseServiceH5Activity, true)
                        } else {
                            ProgressDialog.dismissDialog()
                        }
                    }
                } catch (e: Exception) {

                }
            }
        }

    /**
     * Receives billing query results and state changes from the presenter.
     */
    private var querySkuDetailCallBack: PurchasePresenter.QuerySkuDetailCallBack =
        object : PurchasePresenter.QuerySkuDetailCallBack {
            // Dismisses the loading dialog opened in loadIntentData, asks the presenter to resend
            // any pending purchase report, then replaces skuDetails. A nonzero code or null list
            // leaves skuDetails empty, so click_subscribe will show a toast. The list is updated
            // on the calling thread, not inside runOnUiThread.
            override fun onQueryResult(resultCode: Int, list: List<EKENSkuDetail>?) {
                runOnUiThread { // This code for updating the UI
                    ProgressDialog.dismissDialog()
                }
                presenter!!.retryPurchaseReport()
                skuDetails.clear()
                if (resultCode == 0 && list != null) {
                    try {
                        skuDetails.addAll(list)
                    } catch (e: Exception) {
                    }
                }
            }

            override fun onSkuListLoaded(mSkuDetailsFromServer: List<EKENSkuDetail>, showErr: Boolean) {
            }


            override fun onCurrentService(
                currentSkuDetail: String,
                size: Int,
                successResultCode: Int,
                errorSize: Int,
                errorResultCode: Int
            ) {
            }

            override fun onPopupConfig(resultCode: Int, intPurchase: Int) {
            }

            // Code 2 releases ids held by sendPayIds and hides the dialog. Code 100 closes the two
            // playback screens, device settings and customer service, then this activity. Other
            // codes are ignored.
            override fun onStatusChanged(firstInteger: Int, message: List<EKENSkuDetail>?) {
                try {
                 runOnUiThread {
                        when (firstInteger) {
                            2 -> {
                                sendDataDirectly=true
                                ProgressDialog.dismissDialog()
                            }
                            100 -> {
                                ActManager.getInstance().finishActivity(HistoricalVideosForPlayOnline::class.java)
                                ActManager.getInstance().finishActivity(Historical2VideosForPlayOnline::class.java)
                                ActManager.getInstance().finishActivity(DeviceSettingInfoActivity::class.java)
                                ActManager.getInstance().finishActivity(CustomerServiceCenter::class.java)
                                finish()
                            }
                        }
                    }
                } catch (e: Exception) {
                }
            }

        }

    /**
     * Set from GOOGLEADS; it takes priority over every other source in loadIntentData.
     */
    private var fromGoogleAds: Boolean = false

    private var firstPriceEmpty: Boolean = true

    private var userName: String = ""
    /**
     * Set from DEVICE_ITEM_PURCHASE; it selects which pair of counters is incremented.
     */
    private var itemPurchase = false


    /**
     * Returns the cached view, or looks it up once and caches it. A missing id returns null and is
     * not cached, so it is searched for again on the next call. Callers cast the result directly,
     * so a missing view throws there.
     */
    fun getCachedView(id: Int): View? {
        val view = viewCache[id]
        if(view == null){
            val localView = this.findViewById<View>(id)
            localView?.let {
                viewCache[id] = localView
                return localView
            }
            // 找不到该视图
            return null
        }else{
            // 如果在缓存中，直接返回
            return view
        }
    }

    /**
     * The non-null assertion throws when no presenter was created, as after the Play-services
     * early return, and the catch absorbs it.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            presenter!!.release()
        }catch (e:Exception){

        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * With page history, back notifies the page through clickBack() and steps the WebView back,
     * keeping the activity open. Otherwise, and for every other key, clickBack() is still sent and
     * the activity finishes. True is always returned, so no key reaches the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((getCachedView(R.id.web_view) as WebView).canGoBack()) {
                (getCachedView(R.id.web_view) as WebView).loadUrl("javascript:clickBack()")//通知h5后退按钮被点击了
                (getCachedView(R.id.web_view) as WebView).goBack() // goBack()表示返回WebView的上一页面

                return true
            }
        }
        (getCachedView(R.id.web_view) as WebView).loadUrl("javascript:clickBack()")//通知h5后退按钮被点击了
        finish()
         return true
    }



}
