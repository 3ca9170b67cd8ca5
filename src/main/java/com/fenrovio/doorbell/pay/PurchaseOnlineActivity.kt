/*
 * Shows cloud-service plans for one device and starts a Google Play Billing purchase when the user
 * taps a plan. onCreate picks one of three layouts from intent extras, then initData decides which
 * PurchasePresenter loader to start, or in one trial mode renders intent data directly. The
 * presenter answers through queryCallback, which fills skuDetailList and hands it to
 * showSkuLayouts or showFirstSaleLayouts depending on isNormalPurchase. Those methods look up one
 * to three slots of views and bind each with bindSkuPlanViews or bindFirstSaleDetail, whose click
 * handlers reach purchaseSkuDetails (legacy SkuDetails API) or purchaseProductDetails
 * (ProductDetails API). Results come back as presenter status codes or, in googlePlayPurchase
 * mode, as a PAY_RESULT_ACTION broadcast, and a success closes this screen together with two
 * related activities.
 */
package com.fenrovio.doorbell.pay

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.SkuDetails
import com.fenrovio.doorbell.BuildConfig
import com.fenrovio.doorbell.DoorbellApplication
import com.fenrovio.doorbell.R
import com.fenrovio.doorbell.activity.HistoricalVideosForPlayOnline
import com.fenrovio.doorbell.bean.Device
import com.fenrovio.doorbell.pay.presenter.PurchasePresenter
import com.fenrovio.doorbell.sth.ActManager
import com.fenrovio.doorbell.sth.BaseActivity
import com.fenrovio.doorbell.sth.CommentUtils
import com.fenrovio.doorbell.sth.DensityUtils
import com.fenrovio.doorbell.sth.LogUtil
import com.fenrovio.doorbell.sth.PreferencesUtils
import com.fenrovio.doorbell.widget.EUtils
import com.fenrovio.doorbell.widget.ProgressDialog
import com.fenrovio.onlinehelp.bean.CloudStorage
import com.fenrovio.onlinehelp.views.CustomerServiceCenter
import org.json.JSONObject
import java.util.Objects

/**
 * All screen state lives in fields that onCreate and initData set once and the callbacks read
 * later. purchaseType and itemPurchase are read when a plan is tapped, so they must be settled
 * before any plan can be tapped.
 */
class PurchaseOnlineActivity : BaseActivity() {
    /**
     * Null until initData creates it, and it stays null when initData returns early because
     * neither Play services nor isMotionDetected is available. That is why onDestroy and both
     * purchase methods check it before use.
     */
    var purchasePresenter: PurchasePresenter? = null
        private set
    /**
     * Read from the "cloudStorage" extra in onCreate before initData runs. When present it drives
     * the new-UI test in onCreate (via firstPrice), selects the cloud-storage loader in initData
     * and supplies the trial-day fallback in both binders.
     */
    private var cloudStorage: CloudStorage? = null
    /**
     * Assigned as the first step of initData, so onStop and onDestroy can log its serial even
     * after initData's early return; reading it before onCreate reaches initData throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mDevice: Device
    /**
     * Taken from "DEVICE_ITEM_PURCHASE"; it selects the one-time loader and decides which per-user
     * page-visit and click counters in preferences get incremented.
     */
    private var itemPurchase = false
    /**
     * Login name read from preferences in initData; used only as the prefix of the per-user
     * counter keys.
     */
    private var userName = ""

    /**
     * 旧UI 新UI判断
     * true:没有优惠 是旧UI
     */
    var isNormalPurchase = true
        private set

    /**
     * 是否从 DEVICE_FARMILY_PURCHASE 入口进入
     */
    private var familyPurchase = false

    /**
     * 1:云存储套餐
     * 2:服务器下发的套餐
     * 4:一次性购买
     * 5:从设备信息页进入
     */
    private var purchaseType = 0

    /**
     * Set only in the trial branch of initData, copied from DoorbellApplication.isMotionDetected.
     * When true the screen renders the intent's trial entries without querying the presenter,
     * startPurchase ignores taps, purchaseReceiver is registered, and onDestroy unregisters that
     * receiver instead of releasing the presenter.
     */
    private var googlePlayPurchase = false
    /**
     * Built in initData from the "SKU_TRIAL_DETAILS_FROM_SERVER" extra; either passed to the
     * presenter's loadSkuDetails or, in googlePlayPurchase mode, used directly as skuDetailList.
     */
    private var trialSkuDetails: MutableList<EKENSkuDetail> = ArrayList()
    /**
     * Plans currently on screen, in slot order. It is sometimes cleared and refilled in place and
     * sometimes replaced by a new list, so do not hold a reference to it across callbacks. The
     * classic renderer binds only sizes 1 to 3 and the first-sale renderer only 1 or 2; any other
     * size leaves the plan views unchanged.
     */
    var skuDetailList: MutableList<EKENSkuDetail> = ArrayList()
    /**
     * One instance serves all four presenter loaders. View work is posted through runOnUiThread,
     * and each handler that produces a list finishes by rendering it with the renderer matching
     * isNormalPurchase.
     */
    private val queryCallback: PurchasePresenter.QuerySkuDetailCallBack =
        object : PurchasePresenter.QuerySkuDetailCallBack {
            override fun onStatusChanged(
                i: Int,
                skuDetailsFromServer: List<EKENSkuDetail>?,
            ) {
                // Dismissed before the status check so the spinner shown in initData goes away
                // whatever the status is.
                runOnUiThread { ProgressDialog.dismissDialog() }

                // Status 100 closes the playback and customer-service activities tracked by
                // ActManager and then this one; 101 only reveals the online_purchase_f view; any
                // other status changes nothing beyond the dismissed dialog.
                if (i == 100) {
                    ActManager.getInstance().finishActivity(HistoricalVideosForPlayOnline::class.java)
                    ActManager.getInstance().finishActivity(CustomerServiceCenter::class.java)
                    finish()
                } else if (i == 101) {
                    runOnUiThread { findViewById<TextView>(R.id.online_purchase_f).setVisibility(View.VISIBLE) }
                }
            }

            // Neither of these two callbacks is used by this screen.
            override fun onCurrentService(currentSkuDetail: String, i: Int, i1: Int, i2: Int, i3: Int) {}
            override fun onPopupConfig(code: Int, debugMessage: Int) {}
            override fun onQueryResult(
                code: Int,
                skuDetailsFromServer: List<EKENSkuDetail>?,
            ) {
                runOnUiThread { ProgressDialog.dismissDialog() }

                // The pending purchase report is retried and subscriptions re-queried on every
                // result, before the result code is checked, so both calls also run when the query
                // failed.
                purchasePresenter!!.retryPurchaseReport()
                purchasePresenter!!.queryPurchases(BillingClient.SkuType.SUBS)

                // Cleared in place before the code check: on a non-zero code or null list the old
                // plan views stay visible while skuDetailList is left empty.
                skuDetailList.clear()
                if (code == 0 && skuDetailsFromServer != null) {
                    try {
                        // The cast does not copy; it only gives addAll a MutableList view of the
                        // presenter's list, and the entries themselves are shared.
                        val skuRef = skuDetailsFromServer as MutableList<EKENSkuDetail>
                        skuDetailList.addAll(skuRef)
                    } catch (e: Exception) {
                    }
                    // Rendering happens only on code 0 with a non-null list.
                    if (isNormalPurchase) {
                        showSkuLayouts()
                    } else {
                        showFirstSaleLayouts()
                    }
                }
            }

            // Reduces the server list to at most four plans: when bFilterD is true, entries
            // matching a device's current subscription are removed, then one plan per multiplier
            // group is kept. Unlike onQueryResult it does not dismiss the progress dialog, and it
            // renders even if the filtering throws, in which case skuDetailList keeps its previous
            // contents.
            override fun onSkuListLoaded(mSkuDetailsFromServer: List<EKENSkuDetail>, bFilterD: Boolean) {
                try {
                    // Not a copy: the removals below also change the list the caller passed in.
                    val filterSkuDetails = mSkuDetailsFromServer as MutableList<EKENSkuDetail>

                    val showSkuDetailsFromServer = ArrayList<EKENSkuDetail>()
                    var deviceSubscriptionID = ""

                    //过滤设备当前订阅的产品id
                    if (DoorbellApplication.devices != null
                        && DoorbellApplication.devices.size > 0 && bFilterD
                    ) {
                        // Each device with a non-empty subscriptionID removes the first entry
                        // equal to a probe carrying only that productId, so whether anything is
                        // removed depends on EKENSkuDetail's equality. deviceSubscriptionID ends
                        // as the last non-empty id seen, e.g. devices with ids [A, empty, B] leave
                        // it as B.
                        val count = DoorbellApplication.devices.size
                        for (i in 0 until count) {
                            val id = DoorbellApplication.devices[i].subscriptionID
                            if (TextUtils.isEmpty(id)) {
                                continue
                            }
                            val sd: EKENSkuDetail = EKENSkuDetail()
                            sd.productId = id

                            filterSkuDetails.remove(sd)
                            deviceSubscriptionID = id
                        }
                    }


                    //过滤后没有套餐时，用设备的产品id重新填充一个
                    if (filterSkuDetails.size == 0) {
                        // The refill happens only when BuildConfig.isShowLog is set; otherwise an
                        // emptied list stays empty and the screen gets no plans from this
                        // callback.
                        if (BuildConfig.isShowLog) {
                            val sd: EKENSkuDetail = EKENSkuDetail()
                            sd.productId = deviceSubscriptionID
                            filterSkuDetails.add(sd)
                        }
                    }

                    //按multiplier分组，每组随机取一个
                    if (filterSkuDetails.size > 0) {
                        // Grouping by multiplier: 1 goes to detail2s, 2 to detail3s, 3 to detail4s
                        // and every other value, including 0, to detail1s. Groups are appended in
                        // that order, so multipliers [1, 1, 3, 0] yield [the 0 plan, one of the
                        // two 1 plans, the 3 plan].
                        val detail1s = ArrayList<EKENSkuDetail>()
                        val detail2s = ArrayList<EKENSkuDetail>()
                        val detail3s = ArrayList<EKENSkuDetail>()
                        val detail4s = ArrayList<EKENSkuDetail>()
                        val count = filterSkuDetails.size
                        for (j in 0 until count) {
                            if (filterSkuDetails[j].multiplier == 1) {
                                detail2s.add(filterSkuDetails[j])
                            } else if (filterSkuDetails[j].multiplier == 2) {
                                detail3s.add(filterSkuDetails[j])
                            } else if (filterSkuDetails[j].multiplier == 3) {
                                detail4s.add(filterSkuDetails[j])
                            } else {
                                detail1s.add(filterSkuDetails[j])
                            }
                        }


                        if (detail1s.size == 1) {
                            showSkuDetailsFromServer.add(detail1s[0])
                        } else if (detail1s.size > 1) {
                            // random() picks independently on every load, so with several plans in
                            // a group the plan shown can differ between visits.
                            showSkuDetailsFromServer.add(detail1s.random())
                        }

                        if (detail2s.size == 1) {
                            showSkuDetailsFromServer.add(detail2s[0])
                        } else if (detail2s.size > 1) {
                            showSkuDetailsFromServer.add(detail2s.random())
                        }
                        if (detail3s.size == 1) {
                            showSkuDetailsFromServer.add(detail3s[0])
                        } else if (detail3s.size > 1) {
                            showSkuDetailsFromServer.add(detail3s.random())
                        }

                        if (detail4s.size == 1) {
                            showSkuDetailsFromServer.add(detail4s[0])
                        } else if (detail4s.size > 1) {
                            showSkuDetailsFromServer.add(detail4s.random())
                        }
                    }


                    // Replaces the field with a new list instead of filling the existing one.
                    skuDetailList = showSkuDetailsFromServer
                } catch (e: Exception) {
                }

                if (isNormalPurchase) {
                    showSkuLayouts()
                } else {
                    showFirstSaleLayouts()
                }
            }
        }

    /**
     * 跳转到谷歌内购 主动触发
     * @param mEKENSkuDetail
     * @param gPrice
     * @param charPrice
     */
    fun startPurchase(mEKENSkuDetail: EKENSkuDetail, gPrice: String, charPrice: String) {
        // The path is chosen in a fixed order: googlePlayPurchase mode first, then the legacy
        // SkuDetails object, then ProductDetails, then a toast when the entry has neither. Because
        // the mode check comes first, no billing flow starts in that mode even when billing
        // objects exist; handleDisabledPurchase has an empty body. gPrice and charPrice are only
        // forwarded into the purchase report.
        val skuDetail = mEKENSkuDetail.skuDetails
        if (googlePlayPurchase) {
            handleDisabledPurchase(mEKENSkuDetail)
        } else if (skuDetail != null) {
            purchaseSkuDetails(skuDetail, gPrice, charPrice)
        } else if (mEKENSkuDetail.productDetails != null) {
            purchaseProductDetails(mEKENSkuDetail.productDetails, gPrice, charPrice)
        } else {
            EUtils.showToastRes(this, R.string.check_google_purchase, Toast.LENGTH_LONG)
        }
    }

    /**
     * Fills one plan slot of the classic layout and wires its two tap targets. A non-empty
     * offerToken selects the discount branch, which parses a two-part price out of offerToken.
     * Otherwise the regular branch shows the store price, a trial-aware button label and, for
     * introductoryCycles == 1, fixed first-month texts. Both branches read price, billing period
     * and quantity in the same source order: legacy SkuDetails, then ProductDetails, then the
     * entry's own fields.
     */
    private fun bindSkuPlanViews(
        skuDetail: EKENSkuDetail, dayTxt: TextView,
        serviceTxt: TextView, priceTxt: TextView, totalPriceTxt: TextView,
        discountTxt: TextView, buyTxt: Button, averageTxt: TextView,
        planTitleTxTxt: TextView, planTitleTxlayout: RelativeLayout,
        discountLayout: LinearLayout, oldpriceTxt: TextView,
        daysTips: TextView, discountTips: TextView
    ) {
        // Reset to visible first because an earlier bind of the same slot can leave them INVISIBLE
        // or GONE through the regular branch.
        daysTips.visibility = View.VISIBLE
        discountTips.visibility = View.VISIBLE
        averageTxt.visibility = View.VISIBLE
        val offerToken: String? = skuDetail.offerToken
        if (offerToken != null && skuDetail.offerToken.length > 0) {
            discountLayout.visibility = View.VISIBLE

            oldpriceTxt.visibility = View.GONE
            priceTxt.visibility = View.VISIBLE
            // "原价|折后价"
            if (skuDetail.offerToken.indexOf("|") > 0) {
                val totalPrice =
                    skuDetail.offerToken.substring(0, skuDetail.offerToken.indexOf("|"))
                val discountPrice = skuDetail.offerToken
                    .substring(
                        skuDetail.offerToken.indexOf("|") + 1,
                        skuDetail.offerToken.length
                    )
                priceTxt.setText("$$totalPrice")
                totalPriceTxt.setText("$$discountPrice")
                // setFlags replaces the paint's whole flag set with STRIKE_THRU_TEXT_FLAG, and the
                // view's paint keeps it for any later bind.
                priceTxt.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG)
            }
            // Shows 100 minus intervalMonths, e.g. intervalMonths 25 displays "75"; for trial
            // entries intervalMonths was filled from the extra's multiplier in initData.
            discountTxt.setText("" + (100 - skuDetail.intervalMonths))

            var multiPrice: String? = ""
            var billingPeriod = 0 //服务时长
            var quantity = 0 //次数
            run {
                // The legacy SkuDetails price wins when present; an exception here leaves
                // multiPrice empty and both counts at 0.
                if (skuDetail.skuDetails != null) {
                    try {
                        multiPrice = skuDetail.skuDetails!!.price
                        billingPeriod = skuDetail.billingPeriod
                        quantity = skuDetail.quantity
                    } catch (e: Exception) {
                    }
                } else if (skuDetail.productDetails != null) {
                    try {
                        // With more than one offer the second offer is read; within the chosen
                        // offer the second pricing phase is used when there are several, else the
                        // first. Offers [A, B] where B has phases [p0] give B.p0; a single offer
                        // with phases [p0, p1] gives p1.
                        val recurringPhaseSize = skuDetail.productDetails!!
                            .subscriptionOfferDetails!!.size
                        if (recurringPhaseSize > 1) {
                            val phaseSize = skuDetail.productDetails!!
                                .subscriptionOfferDetails?.get(1)!!.pricingPhases.pricingPhaseList.size
                            if (phaseSize > 1) {
                                multiPrice = skuDetail.productDetails!!
                                    .subscriptionOfferDetails?.get(1)!!.pricingPhases.pricingPhaseList[1].formattedPrice
                            } else {
                                multiPrice = skuDetail.productDetails!!
                                    .subscriptionOfferDetails?.get(1)!!.pricingPhases.pricingPhaseList[0].formattedPrice
                            }
                        } else {
                            val phaseSize = skuDetail.productDetails!!
                                .subscriptionOfferDetails?.get(0)!!.pricingPhases.pricingPhaseList.size
                            if (phaseSize > 1) {
                                multiPrice = skuDetail.productDetails!!
                                    .subscriptionOfferDetails?.get(0)!!.pricingPhases.pricingPhaseList[1].formattedPrice
                            } else {
                                multiPrice = skuDetail.productDetails!!
                                    .subscriptionOfferDetails?.get(0)!!.pricingPhases.pricingPhaseList[0].formattedPrice
                            }
                        }
                    } catch (e: Exception) {
                    }
                    billingPeriod = skuDetail.billingPeriod
                    quantity = skuDetail.quantity
                } else {
                    // Without any billing object, the entry's currencyCode field is used as the
                    // display price string.
                    multiPrice = skuDetail.currencyCode
                    billingPeriod = skuDetail.billingPeriod
                    quantity = skuDetail.quantity
                }
            }
            // Captured at bind time so the click helper below uses this legacy object.
            val skuDetailsTemp = skuDetail.skuDetails

            dayTxt.setText(billingPeriod.toString())
            serviceTxt.setText(quantity.toString())
            var priceDecimal = ""
            var priceInt = ""
            // Title buckets by billing period: above 180 days the general type string, 91 to 180
            // the 180-day string, 31 to 90 the 90-day string, 30 or less the 30-day string; 90
            // lands in the 90-day bucket and 365 in the general one.
            if (billingPeriod > 180) {
                planTitleTxTxt.setText(getString(R.string.online_purchase_type))
            } else if (billingPeriod > 90) {
                planTitleTxTxt.setText(getString(R.string.online_purchase_type_180))
            } else if (billingPeriod > 30) {
                planTitleTxTxt.setText(getString(R.string.online_purchase_type_90))
            } else {
                planTitleTxTxt.setText(getString(R.string.online_purchase_type_30))
            }
            try {
                priceDecimal = CommentUtils.normalizeNumber(multiPrice).toString()
                priceInt = CommentUtils.stripNumbers(multiPrice).toString()

                // 每日均价向上补足，保证均价乘天数不低于总价
                val total_multi = EUtils.roundToThreeDecimals(priceDecimal.toDouble() / billingPeriod)
                // Rounds the per-day price, then steps it up by 0.001 until it times the period
                // reaches the total. For 59.99 over 365 days the quotient is 0.16435…; if rounding
                // yields 0.164, then 0.164 × 365 = 59.86 falls short, so the loop stops at 0.165
                // (60.225).
                var temp = total_multi.toDouble()
                if (temp * billingPeriod < priceDecimal.toDouble()) {
                    while (temp * billingPeriod < priceDecimal.toDouble()) {
                        temp += 0.001
                    }
                    temp = EUtils.roundToThreeDecimals(temp)
                }
                val fixed = temp.toString()
                // fixDecimalSeparator is given the original price string along with the computed
                // average.
                val aver = CommentUtils.fixDecimalSeparator(fixed, multiPrice)
                val averageText =
                    String.format(getString(R.string.online_purchase_purchase_price_average), priceInt + aver)
                averageTxt.setText(averageText)
            } catch (e: Exception) {
                // Any parse or format failure hides only the average line; the rest of the slot
                // stays bound and clickable.
                averageTxt.setVisibility(View.GONE)
            }

            // Used only by the discount branch: it calls the purchase methods directly and never
            // goes through startPurchase, so the googlePlayPurchase check there does not apply. It
            // reports priceDecimal and priceInt as computed above, which are empty strings if
            // parsing failed before they were set.
            fun launchPurchase() {
                if (skuDetailsTemp != null) {
                    purchaseSkuDetails(skuDetailsTemp, priceDecimal, priceInt)
                } else if (skuDetail.productDetails != null) {
                    purchaseProductDetails(skuDetail.productDetails, priceDecimal, priceInt)
                } else {
                    EUtils.showToastRes(this, R.string.check_google_purchase, Toast.LENGTH_LONG)
                }
            }
            // Both the button and the whole plan layout start the same purchase.
            buyTxt.setOnClickListener { launchPurchase() }
            planTitleTxlayout.setOnClickListener { launchPurchase() }
        } else {
            // Regular branch: priceTxt is hidden here, though it still receives the raw price text
            // further down.
            discountLayout.visibility = View.GONE

            priceTxt.setVisibility(View.GONE)
            var multiPrice: String? = ""
            var introPrice: String? = ""
            var billingPeriod = 0 //服务时长
            var quantity = 0 //次数
            var trialDays = 0

            var priceDecimal = ""
            var priceInt = ""
            run {
                if (skuDetail.skuDetails != null) {
                    try {
                        multiPrice = skuDetail.skuDetails!!.price
                        // A zero discountAmount falls back to cloudStorage's trialDays when
                        // cloudStorage exists; otherwise discountAmount itself is used.
                        trialDays =
                            if (skuDetail.discountAmount == 0 && cloudStorage != null) cloudStorage!!.trialDays else skuDetail.discountAmount
                    } catch (e: Exception) {
                    }
                    billingPeriod = skuDetail.billingPeriod
                    quantity = skuDetail.quantity
                } else if (skuDetail.productDetails != null
                    && skuDetail.productDetails!!.subscriptionOfferDetails != null
                ) {
                    // 首段价格读取失败时不再读取续费价格
                    var loadRecurringPrice = true
                    // First reads the intro price: the first offer's first phase, or the second
                    // offer's first phase when the first offer has no phases.
                    try {
                        val recurringPhaseSize = skuDetail.productDetails!!
                            .subscriptionOfferDetails!!.size
                        if (recurringPhaseSize <= 0) {
                            val phaseSize = skuDetail.productDetails!!
                                .subscriptionOfferDetails?.get(0)!!.pricingPhases.pricingPhaseList.size
                            if (phaseSize > 1) {
                                multiPrice = skuDetail.productDetails!!
                                    .subscriptionOfferDetails?.get(0)!!.pricingPhases.pricingPhaseList[1].formattedPrice
                            } else {
                                multiPrice = skuDetail.productDetails!!
                                    .subscriptionOfferDetails?.get(0)!!.pricingPhases.pricingPhaseList[0].formattedPrice
                            }
                            introPrice = ""
                            loadRecurringPrice = false
                        } else {
                            val introPhaseSize = skuDetail.productDetails!!
                                .subscriptionOfferDetails?.get(0)!!.pricingPhases.pricingPhaseList.size
                            if (introPhaseSize > 0) {
                                introPrice = skuDetail.productDetails!!
                                    .subscriptionOfferDetails?.get(0)!!.pricingPhases.pricingPhaseList[0].formattedPrice
                            } else {
                                introPrice = skuDetail.productDetails!!
                                    .subscriptionOfferDetails?.get(1)!!.pricingPhases.pricingPhaseList[0].formattedPrice
                            }
                        }
                    } catch (e: Exception) {
                        // A failure while reading the intro price clears introPrice, which later
                        // hides the old-price line, and skips the recurring read, so multiPrice
                        // keeps whatever was read before the failure.
                        introPrice = ""
                        loadRecurringPrice = false
                    }
                    // The recurring price follows the same offer and phase rule as the discount
                    // branch: second offer if there is one, second phase if there is one.
                    if (loadRecurringPrice) {
                        try {
                            val recurringPhaseSize = skuDetail.productDetails!!
                                .subscriptionOfferDetails!!.size
                            if (recurringPhaseSize > 1) {
                                val introPhaseSize = skuDetail.productDetails!!
                                    .subscriptionOfferDetails?.get(1)!!.pricingPhases.pricingPhaseList.size
                                if (introPhaseSize > 1) {
                                    multiPrice = skuDetail.productDetails!!
                                        .subscriptionOfferDetails?.get(1)!!.pricingPhases.pricingPhaseList[1].formattedPrice
                                } else {
                                    multiPrice = skuDetail.productDetails!!
                                        .subscriptionOfferDetails?.get(1)!!.pricingPhases.pricingPhaseList[0].formattedPrice
                                }
                            } else {
                                val introPhaseSize = skuDetail.productDetails!!
                                    .subscriptionOfferDetails?.get(0)!!.pricingPhases.pricingPhaseList.size
                                if (introPhaseSize > 1) {
                                    multiPrice = skuDetail.productDetails!!
                                        .subscriptionOfferDetails?.get(0)!!.pricingPhases.pricingPhaseList[1].formattedPrice
                                } else {
                                    multiPrice = skuDetail.productDetails!!
                                        .subscriptionOfferDetails?.get(0)!!.pricingPhases.pricingPhaseList[0].formattedPrice
                                }
                            }
                        } catch (e: Exception) {
                        }
                    }
                    // For ProductDetails entries trialDays is discountAmount with no cloudStorage
                    // fallback, unlike the legacy branch.
                    trialDays = skuDetail.discountAmount
                    billingPeriod = skuDetail.billingPeriod
                    quantity = skuDetail.quantity
                } else {
                    // Without billing objects both modes take the same fields; outside
                    // googlePlayPurchase mode the day, discount and average hints are also made
                    // INVISIBLE, which keeps their space in the layout.
                    if (!googlePlayPurchase) {
                        multiPrice = skuDetail.currencyCode
                        trialDays = skuDetail.discountAmount
                        billingPeriod = skuDetail.billingPeriod
                        quantity = skuDetail.quantity
                        daysTips.visibility = View.INVISIBLE
                        discountTips.visibility = View.INVISIBLE
                        averageTxt.setVisibility(View.INVISIBLE)
                    } else {
                        multiPrice = skuDetail.currencyCode
                        trialDays = skuDetail.discountAmount
                        billingPeriod = skuDetail.billingPeriod
                        quantity = skuDetail.quantity
                    }
                }
            }

            dayTxt.setText(billingPeriod.toString())
            serviceTxt.setText(quantity.toString())

            // In the family layout the shared service_sale_days and cycle_sale_days views are
            // looked up by id, not per slot, so with several plans the last bound plan's values
            // remain.
            if (familyPurchase) {
                (findViewById<View>(R.id.service_sale_days) as TextView).text =
                    java.lang.String.format(getString(R.string.online_purchase_service_all_day), billingPeriod)
                (findViewById<View>(R.id.cycle_sale_days) as TextView).text =
                    java.lang.String.format(getString(R.string.online_purchase_cycle_all_day), quantity)
                discountTips.visibility = View.GONE
            }



            if (billingPeriod > 180) {
                planTitleTxTxt.setText(getString(R.string.online_purchase_type))
            } else if (billingPeriod > 90) {
                planTitleTxTxt.setText(getString(R.string.online_purchase_type_180))
            } else if (billingPeriod > 30) {
                planTitleTxTxt.setText(getString(R.string.online_purchase_type_90))
            } else {
                planTitleTxTxt.setText(getString(R.string.online_purchase_type_30))
            }
            // The raw store string goes into priceTxt even though it was hidden above.
            priceTxt.setText(multiPrice)
            try {
                priceDecimal = CommentUtils.normalizeNumber(multiPrice).toString()
                priceInt = CommentUtils.stripNumbers(multiPrice).toString()
                val dayPrice = priceDecimal.toDouble() / billingPeriod
                // Family mode divides the daily price by 9 and the top-up loop checks against
                // period × 9. For 90.00 over 30 days the daily price is 3.0 and the ninth 0.3333…;
                // if rounding yields 0.333, then 0.333 × 30 × 9 = 89.91 falls short and the loop
                // stops at 0.334 (90.18). When no top-up is needed the rounded value is kept as
                // is.
                var total_multi = EUtils.roundToThreeDecimals(if (familyPurchase) dayPrice / 9 else dayPrice)
                var temp = total_multi.toDouble()
                if (familyPurchase) {
                    if (temp * billingPeriod * 9.0 < priceDecimal.toDouble()) {
                        while (temp * billingPeriod * 9.0 < priceDecimal.toDouble()) {
                            temp += 0.001
                        }
                        total_multi = EUtils.roundToThreeDecimals(temp)
                    }
                } else if (temp * billingPeriod < priceDecimal.toDouble()) {
                    while (temp * billingPeriod < priceDecimal.toDouble()) {
                        temp += 0.001
                    }
                    total_multi = EUtils.roundToThreeDecimals(temp)
                }

                val fixed = total_multi.toString()
                val aver = CommentUtils.fixDecimalSeparator(fixed, multiPrice)
                val averageText: String?
                if (familyPurchase) {
                    (findViewById<View>(R.id.service_sale_days) as TextView).text =
                        java.lang.String.format(getString(R.string.online_purchase_service_all_day), billingPeriod)
                    (findViewById<View>(R.id.cycle_sale_days) as TextView).text =
                        java.lang.String.format(getString(R.string.online_purchase_cycle_all_day), quantity)
                    discountTips.visibility = View.GONE

                    setSplitPriceText(averageTxt, priceInt + aver)
                } else {
                    val formatStr = getString(R.string.online_purchase_purchase_price_average)
                    averageText = java.lang.String.format(formatStr, priceInt + aver)
                    averageTxt.setText(averageText)
                }
            } catch (e: Exception) {
                averageTxt.setVisibility(View.GONE)
            }

            // 首月优惠套餐
            if (skuDetail.introductoryCycles == 1) {
                averageTxt.setText("US\$0.1")
                daysTips.setText(getString(R.string.purchase_first_price_txt))
                discountTips.visibility = View.GONE
                if (TextUtils.isEmpty(introPrice)) {
                    oldpriceTxt.visibility = View.INVISIBLE
                } else {
                    oldpriceTxt.visibility = View.VISIBLE
                    val priceSaleText = getString(R.string.purchase_first_sale_price)
                    val text = String.format(priceSaleText, 30)
                    oldpriceTxt.text = "$text $multiPrice / $billingPeriod ${getString(R.string.online_purchase_service_day)}"
                }
            } else {
                oldpriceTxt.visibility = View.GONE
            }



            // Label precedence: googlePlayPurchase mode uses the plain buy text and hides the
            // whole content layout. Otherwise zero or negative trialDays, or introductoryCycles ==
            // 1, gives purchase_txt, and any other positive trialDays fills the trial template,
            // e.g. 7 is formatted into online_purchase_btn_purchase.
            if (googlePlayPurchase) {
                buyTxt.setText(getString(R.string.dialog_buy))
                findViewById<View>(R.id.online_purchase_conten_layout).visibility = View.GONE
            } else {
                if (trialDays <= 0) {
                    buyTxt.setText(getString(R.string.purchase_txt))
                } else {
                    if (skuDetail.introductoryCycles == 1) {
                        buyTxt.setText(getString(R.string.purchase_txt))
                    } else {
                        val formatStr = getString(R.string.online_purchase_btn_purchase)
                        val purchaseStr = java.lang.String.format(formatStr, trialDays)
                        buyTxt.setText(purchaseStr)
                    }
                }
            }

            // Unlike the discount branch, these taps go through startPurchase, so in
            // googlePlayPurchase mode they start nothing.
            buyTxt.setOnClickListener { view -> startPurchase(skuDetail, priceDecimal, priceInt) }
            planTitleTxlayout.setOnClickListener { view -> startPurchase(skuDetail, priceDecimal, priceInt) }
        }
    }


    //首次购买版
    private fun bindFirstSaleDetail(
        skuDetail: EKENSkuDetail, dayTxt: TextView,
        serviceTxt: TextView, saleTxt: TextView, buyTxt: Button,
        planTitleTxt: TextView, firstMonthPriceTxt: TextView,
        firstMonthPriceNum: TextView, planLayout: RelativeLayout
    ) {
        // Fills one slot of the first-sale layout. The price source order matches
        // bindSkuPlanViews: legacy SkuDetails price, then ProductDetails (second offer if present,
        // second phase if present), then the entry's currencyCode, but that last case only in
        // googlePlayPurchase mode. Otherwise the slot shows 0 days, 0 quantity and an empty price.
        var currencyCode: String? = ""
        var cycle = 0
        var cycleUnit = 0
        var quantity = 0

        if (skuDetail.skuDetails != null) {
            currencyCode = skuDetail.skuDetails!!.price

            cycle =
                if (skuDetail.discountAmount == 0 && cloudStorage != null) cloudStorage!!.trialDays else skuDetail.discountAmount
            cycleUnit = skuDetail.billingPeriod
            quantity = skuDetail.quantity
        } else if (skuDetail.productDetails != null) {
            val offerDetailSize = skuDetail.productDetails!!
                    .subscriptionOfferDetails!!.size
            if (offerDetailSize > 1) {
                val detailsSize = skuDetail.productDetails!!
                        .subscriptionOfferDetails?.get(1)!!.pricingPhases
                        .pricingPhaseList.size
                if (detailsSize > 1) {
                    currencyCode = skuDetail.productDetails!!
                            .subscriptionOfferDetails?.get(1)!!.pricingPhases.pricingPhaseList[1].formattedPrice
                } else {
                    currencyCode = skuDetail.productDetails!!
                            .subscriptionOfferDetails?.get(1)!!.pricingPhases.pricingPhaseList[0].formattedPrice
                }
            } else {
                val detailsSize = skuDetail.productDetails!!
                        .subscriptionOfferDetails?.get(0)!!.pricingPhases
                        .pricingPhaseList.size
                if (detailsSize > 1) {
                    currencyCode = skuDetail.productDetails!!
                            .subscriptionOfferDetails?.get(0)!!.pricingPhases.pricingPhaseList[1].formattedPrice
                } else {
                    currencyCode = skuDetail.productDetails!!
                            .subscriptionOfferDetails?.get(0)!!.pricingPhases.pricingPhaseList[0].formattedPrice
                }
            }
            cycle = skuDetail.discountAmount
            cycleUnit = skuDetail.billingPeriod
            quantity = skuDetail.quantity
        } else {
            if (googlePlayPurchase) {
                currencyCode = skuDetail.currencyCode
                cycle = skuDetail.discountAmount
                cycleUnit = skuDetail.billingPeriod
                quantity = skuDetail.quantity
            }
        }
        dayTxt.setText(cycleUnit.toString())
        serviceTxt.setText(quantity.toString())
        var priceDecimal = ""
        var priceInt = ""

        // This layout has only two title buckets: above 180 days the general type string, anything
        // else the 180-day string, so a 30-day plan also shows it.
        if (cycleUnit > 180) {
            planTitleTxt.setText(getString(R.string.online_purchase_type))
        } else {
            planTitleTxt.setText(getString(R.string.online_purchase_type_180))
        }
        try {
            // A failure anywhere in this block leaves the sale line and both first-month texts as
            // they were. The click handlers below are still set, using whatever priceDecimal and
            // priceInt had been reached.
            priceDecimal = CommentUtils.normalizeNumber(currencyCode).toString()
            priceInt = CommentUtils.stripNumbers(currencyCode).toString()
            //30天后的售价
            val salePriceAfterThirty =
                java.lang.String.format(getString(R.string.purchase_first_sale_price), 30)
            // The sale line concatenates the prefix (formatted with 30), the raw price, "/", the
            // day count and the day unit; a price "$59.99" over 365 days gives the prefix, then
            // "$59.99/365", then the unit.
            saleTxt.setText(salePriceAfterThirty + currencyCode + "/" + cycleUnit + getString(R.string.online_purchase_service_day))

            // Both first-month texts are fixed literals and do not depend on the entry.
            firstMonthPriceTxt.setText(java.lang.String.format(getString(R.string.purchase_first_month_price), "0.1"))
            firstMonthPriceNum.setText("\$0.1")
        } catch (e: Exception) {
        }
        run {
            // The button and the whole plan layout both route through startPurchase, so
            // googlePlayPurchase mode makes them no-ops.
            buyTxt.text = getString(R.string.buy_now)
            buyTxt.setOnClickListener {
                startPurchase(skuDetail, priceDecimal, priceInt)
            }
        }
        planLayout.setOnClickListener { view ->
            startPurchase(
                skuDetail, priceDecimal, priceInt
            )
        }
    }

    /**
     * Created with the activity but registered only by registerPurchaseReceiver in
     * googlePlayPurchase mode. onDestroy unregisters it under the same flag, so registration and
     * removal must keep using that one condition.
     */
    private var purchaseReceiver: SetPropertyBroadcastReceiver = SetPropertyBroadcastReceiver()

    inner class SetPropertyBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Only PAY_RESULT_ACTION is handled. payState 1 shows the success toast and closes the
            // same activities as presenter status 100; any other value, including a missing extra
            // (read as 0), shows the failure toast and leaves the screen open.
            if (DoorbellApplication.PAY_RESULT_ACTION == intent.action) {
                val payState = intent.getIntExtra("payState", 0)
                if (payState == 1) {
                    EUtils.showToastRes(
                        this@PurchaseOnlineActivity, R.string.successful_purchase,
                        Toast.LENGTH_SHORT
                    )
                    ActManager.getInstance().finishActivity(HistoricalVideosForPlayOnline::class.java)
                    ActManager.getInstance().finishActivity(CustomerServiceCenter::class.java)
                    finish()
                } else {
                    EUtils.showToastRes(this@PurchaseOnlineActivity, R.string.failed_purchase, Toast.LENGTH_SHORT)
                }
            }
        }
    }

    /**
     * Called from initData only in googlePlayPurchase mode, right after the trial plans are
     * rendered.
     */
    fun registerPurchaseReceiver() {
        //广播
        val intentFilter = IntentFilter()
        intentFilter.addAction(DoorbellApplication.PAY_RESULT_ACTION)
        // The receiver is registered as not exported on every API level (ContextCompat below 33),
        // so only this app's own broadcasts reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(purchaseReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            ContextCompat.registerReceiver(this, purchaseReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
        }
    }

    /**
     * Binds the classic layout for one, two or three plans, using the unsuffixed view ids for slot
     * 1 and the _2 and _3 ids for the others. Lookups and binding run inside runOnUiThread so the
     * method can be called from presenter callbacks. In family mode the visibility of the plan
     * containers is left as the layout defines it.
     */
    fun showSkuLayouts() {
        // dp2px of 0 is a zero margin; it is applied only in the three-plan case.
        val purchaseLayoutMarginTop = DensityUtils.dp2px(this, 0f)
        if (skuDetailList.size == 1) {
            runOnUiThread {
                if (!familyPurchase) {
                    findViewById<View>(R.id.purchase_layout_main).visibility = View.VISIBLE
                    findViewById<View>(R.id.purchase_layout).visibility = View.VISIBLE
                    findViewById<View>(R.id.purchase_layout_2).visibility = View.GONE
                    findViewById<View>(R.id.purchase_layout_3).visibility = View.GONE
                    findViewById<View>(R.id.online_purchase_conten_layout).visibility = View.VISIBLE
                }
                val skuDetail = skuDetailList[0]
                val dayTxt: TextView = findViewById<View>(R.id.service_day) as TextView
                val serviceTxt: TextView = findViewById<View>(R.id.cycle_day) as TextView
                val priceTxt: TextView = findViewById<View>(R.id.purchase_price) as TextView
                val totalPriceTxt: TextView = findViewById<View>(R.id.purchase_totle_price) as TextView
                val discountTxt: TextView = findViewById<View>(R.id.discount_tv) as TextView
                val buyTxt = findViewById<View>(R.id.btn_purchase) as Button
                val averageTxt: TextView = findViewById<View>(R.id.purchase_price_average) as TextView
                // The title TextView becomes planTitleTxTxt, and the whole purchase_layout is
                // passed as the clickable planTitleTxlayout.
                val planTitleTxlayout: TextView = findViewById<View>(R.id.plan_title_txt) as TextView
                val allPlanLayout: RelativeLayout = findViewById<View>(R.id.purchase_layout) as RelativeLayout
                val discountLayout: LinearLayout = findViewById<View>(R.id.purchase_totle_price_ly) as LinearLayout
                val oldpriceTxt: TextView = findViewById<View>(R.id.purchase_txt_fs) as TextView
                val daysTips: TextView = findViewById<View>(R.id.day_txt) as TextView
                val discountTips: TextView = findViewById<View>(R.id.dis_txt) as TextView
                bindSkuPlanViews(
                    skuDetail, dayTxt, serviceTxt, priceTxt, totalPriceTxt,
                    discountTxt, buyTxt, averageTxt, planTitleTxlayout,
                    allPlanLayout, discountLayout, oldpriceTxt, daysTips, discountTips
                )
            }
        } else if (skuDetailList.size == 2) {
            runOnUiThread {
                if (!familyPurchase) {
                    findViewById<View>(R.id.purchase_layout_main).visibility = View.VISIBLE
                    findViewById<View>(R.id.purchase_layout).visibility = View.VISIBLE
                    findViewById<View>(R.id.purchase_layout_2).visibility = View.VISIBLE
                    findViewById<View>(R.id.purchase_layout_3).visibility = View.GONE
                    findViewById<View>(R.id.online_purchase_conten_layout).visibility = View.VISIBLE
                }
                val skuDetail = skuDetailList[0]
                val dayTxt: TextView = findViewById<View>(R.id.service_day) as TextView
                val serviceTxt: TextView = findViewById<View>(R.id.cycle_day) as TextView
                val priceTxt: TextView = findViewById<View>(R.id.purchase_price) as TextView
                val totalPriceTxt: TextView = findViewById<View>(R.id.purchase_totle_price) as TextView
                val discountTxt: TextView = findViewById<View>(R.id.discount_tv) as TextView
                val buyTxt = findViewById<View>(R.id.btn_purchase) as Button
                val averageTxt: TextView = findViewById<View>(R.id.purchase_price_average) as TextView
                val planTitleTxlayout: TextView = findViewById<View>(R.id.plan_title_txt) as TextView
                val allPlanLayout: RelativeLayout = findViewById<View>(R.id.purchase_layout) as RelativeLayout
                val discountLayout: LinearLayout = findViewById<View>(R.id.purchase_totle_price_ly) as LinearLayout
                val oldpriceTxt: TextView = findViewById<View>(R.id.purchase_txt_fs) as TextView
                val daysTips: TextView = findViewById<View>(R.id.day_txt) as TextView
                val discountTips: TextView = findViewById<View>(R.id.dis_txt) as TextView

                bindSkuPlanViews(
                    skuDetail, dayTxt, serviceTxt, priceTxt, totalPriceTxt,
                    discountTxt, buyTxt, averageTxt, planTitleTxlayout,
                    allPlanLayout, discountLayout, oldpriceTxt, daysTips, discountTips
                )

                val skuDetail1 = skuDetailList[1]
                val dayTxt1: TextView = findViewById<View>(R.id.service_day_2) as TextView
                val serviceTxt1: TextView = findViewById<View>(R.id.cycle_day_2) as TextView
                val priceTxt1: TextView = findViewById<View>(R.id.purchase_price_2) as TextView
                val totalPriceTxt1: TextView = findViewById<View>(R.id.purchase_totle_price_2) as TextView

                val discountTxt1: TextView = findViewById<View>(R.id.discount_tv_2) as TextView
                val buyTxt1 = findViewById<View>(R.id.btn_purchase_2) as Button
                val averageTxt1: TextView = findViewById<View>(R.id.purchase_price_average_2) as TextView
                val planTitleTxlayout1: TextView = findViewById<View>(R.id.plan_title_txt_2) as TextView
                val allPlanLayout1: RelativeLayout = findViewById<View>(R.id.purchase_layout_2) as RelativeLayout
                val discountLayout1: LinearLayout = findViewById<View>(R.id.purchase_totle_price_ly_2) as LinearLayout
                val oldpriceTxt1: TextView = findViewById<View>(R.id.purchase_txt_fs2) as TextView
                val daysTips1: TextView = findViewById<View>(R.id.day_txt2) as TextView
                val discountTips1: TextView = findViewById<View>(R.id.dis_txt2) as TextView

                bindSkuPlanViews(
                    skuDetail1, dayTxt1, serviceTxt1, priceTxt1, totalPriceTxt1,
                    discountTxt1, buyTxt1, averageTxt1, planTitleTxlayout1,
                    allPlanLayout1, discountLayout1, oldpriceTxt1, daysTips1, discountTips1
                )
            }
        } else if (skuDetailList.size == 3) {
            runOnUiThread {
                if (!familyPurchase) {
                    findViewById<View>(R.id.purchase_layout_main).visibility = View.VISIBLE
                    findViewById<View>(R.id.purchase_layout).visibility = View.VISIBLE
                    findViewById<View>(R.id.purchase_layout_2).visibility = View.VISIBLE
                    findViewById<View>(R.id.purchase_layout_3).visibility = View.VISIBLE
                    findViewById<View>(R.id.online_purchase_conten_layout).visibility = View.VISIBLE
                }

                // Failures in this block, such as layout params that are not
                // RelativeLayout.LayoutParams, are swallowed, so the three slots are still bound
                // below.
                try {
                    val tempLayoutParams =
                        findViewById<LinearLayout>(R.id.online_purchase_conten_layout).layoutParams as RelativeLayout.LayoutParams
                    tempLayoutParams.topMargin = purchaseLayoutMarginTop
                    findViewById<LinearLayout>(R.id.online_purchase_conten_layout).layoutParams = tempLayoutParams

                    LogUtil.d(
                        ">>>height",
                        "purchase_layout.measuredHeight=" + findViewById<RelativeLayout>(R.id.purchase_layout).measuredHeight +
                                "__purchase_layout.height="
                                + findViewById<RelativeLayout>(R.id.purchase_layout).height + "__scrollView" + "" +
                                ".height=" + findViewById<ScrollView>(R.id.scrollView).measuredHeight + "__online_purchase_content" +
                                ".height="
                                + findViewById<TextView>(R.id.online_purchase_content).measuredHeight
                    )

                    // All three price views get the strike-through when cloudStorage's price has a
                    // "|" after its first character; bindSkuPlanViews can also set it per slot for
                    // discounted entries.
                    if (cloudStorage?.price != null) {
                        if (cloudStorage?.price?.indexOf("|")!! > 0) {
                            findViewById<TextView>(R.id.purchase_price).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG)
                            findViewById<TextView>(R.id.purchase_price).invalidate()
                            findViewById<TextView>(R.id.purchase_price_2).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG)
                            findViewById<TextView>(R.id.purchase_price_2).invalidate()
                            findViewById<TextView>(R.id.purchase_price_3).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG)
                            findViewById<TextView>(R.id.purchase_price_3).invalidate()
                        }
                    }
                } catch (e: Exception) {
                }


                val skuDetail = skuDetailList[0]
                val dayTxt: TextView = findViewById<View>(R.id.service_day) as TextView
                val serviceTxt: TextView = findViewById<View>(R.id.cycle_day) as TextView
                val priceTxt: TextView = findViewById<View>(R.id.purchase_price) as TextView
                val totalPriceTxt: TextView = findViewById<View>(R.id.purchase_totle_price) as TextView
                val discountTxt: TextView = findViewById<View>(R.id.discount_tv) as TextView
                val buyTxt = findViewById<View>(R.id.btn_purchase) as Button
                val averageTxt: TextView = findViewById<View>(R.id.purchase_price_average) as TextView
                val planTitleTxlayout: TextView = findViewById<View>(R.id.plan_title_txt) as TextView
                val allPlanLayout: RelativeLayout = findViewById<View>(R.id.purchase_layout) as RelativeLayout
                val discountLayout: LinearLayout = findViewById<View>(R.id.purchase_totle_price_ly) as LinearLayout
                val oldpriceTxt: TextView = findViewById<View>(R.id.purchase_txt_fs) as TextView
                val daysTips: TextView = findViewById<View>(R.id.day_txt) as TextView
                val discountTips: TextView = findViewById<View>(R.id.dis_txt) as TextView

                bindSkuPlanViews(
                    skuDetail, dayTxt, serviceTxt, priceTxt, totalPriceTxt,
                    discountTxt, buyTxt, averageTxt, planTitleTxlayout,
                    allPlanLayout, discountLayout, oldpriceTxt, daysTips, discountTips
                )

                val skuDetail1 = skuDetailList[1]
                val dayTxt1: TextView = findViewById<View>(R.id.service_day_2) as TextView
                val serviceTxt1: TextView = findViewById<View>(R.id.cycle_day_2) as TextView
                val priceTxt1: TextView = findViewById<View>(R.id.purchase_price_2) as TextView
                val totalPriceTxt1: TextView = findViewById<View>(R.id.purchase_totle_price_2) as TextView

                val discountTxt1: TextView = findViewById<View>(R.id.discount_tv_2) as TextView
                val buyTxt1 = findViewById<View>(R.id.btn_purchase_2) as Button
                val averageTxt1: TextView = findViewById<View>(R.id.purchase_price_average_2) as TextView
                val planTitleTxlayout1: TextView = findViewById<View>(R.id.plan_title_txt_2) as TextView
                val allPlanLayout1: RelativeLayout = findViewById<View>(R.id.purchase_layout_2) as RelativeLayout
                val discountLayout1: LinearLayout = findViewById<View>(R.id.purchase_totle_price_ly_2) as LinearLayout
                val oldpriceTxt1: TextView = findViewById<View>(R.id.purchase_txt_fs2) as TextView
                val daysTips1: TextView = findViewById<View>(R.id.day_txt2) as TextView
                val discountTips1: TextView = findViewById<View>(R.id.dis_txt2) as TextView

                bindSkuPlanViews(
                    skuDetail1, dayTxt1, serviceTxt1, priceTxt1, totalPriceTxt1,
                    discountTxt1, buyTxt1, averageTxt1, planTitleTxlayout1,
                    allPlanLayout1, discountLayout1, oldpriceTxt1, daysTips1, discountTips1
                )

                val skuDetail2 = skuDetailList[2]
                val dayTxt2: TextView = findViewById<View>(R.id.service_day_3) as TextView
                val serviceTxt2: TextView = findViewById<View>(R.id.cycle_day_3) as TextView
                val priceTxt2: TextView = findViewById<View>(R.id.purchase_price_3) as TextView
                val totalPriceTxt2: TextView = findViewById<View>(R.id.purchase_totle_price_3) as TextView

                val discountTxt2: TextView = findViewById<View>(R.id.discount_tv_3) as TextView
                val buyTxt2 = findViewById<View>(R.id.btn_purchase_3) as Button
                val averageTxt2: TextView = findViewById<View>(R.id.purchase_price_average_3) as TextView
                val planTitleTxlayout2: TextView = findViewById<View>(R.id.plan_title_txt_3) as TextView
                val allPlanLayout2: RelativeLayout = findViewById<View>(R.id.purchase_layout_3) as RelativeLayout
                val discountLayout2: LinearLayout = findViewById<View>(R.id.purchase_totle_price_ly_3) as LinearLayout
                val oldpriceTxt2: TextView = findViewById<View>(R.id.purchase_txt_fs3) as TextView
                val daysTips2: TextView = findViewById<View>(R.id.day_txt3) as TextView
                val discountTips2: TextView = findViewById<View>(R.id.dis_txt3) as TextView

                bindSkuPlanViews(
                    skuDetail2, dayTxt2, serviceTxt2, priceTxt2, totalPriceTxt2,
                    discountTxt2, buyTxt2, averageTxt2, planTitleTxlayout2,
                    allPlanLayout2, discountLayout2, oldpriceTxt2, daysTips2, discountTips2
                )
            }
        }
    }


    fun handleDisabledPurchase(mEKENSkuDetail: EKENSkuDetail) {
        // 此模式下点击不发起购买
    }

    /**
     * Reads the intent extras and picks one data source. It returns early, showing the
     * no-Play-services view, when both isGooglePlayServiceAvailable and isMotionDetected are
     * false; then no presenter exists, no dialog is shown and no counters change. Source order:
     * cloudStorage, then trial entries or FROMACTIVITY, then item purchase, then plain
     * subscriptions, and only the first match runs.
     */
    fun initData() {
        // This must stay first: onStop and onDestroy log mDevice.sn even after the early return
        // below. A missing DEVICE_EXTRA throws here.
        mDevice = getIntent().getParcelableExtra<Parcelable>("DEVICE_EXTRA")!! as Device
        if (!DoorbellApplication.isGooglePlayServiceAvailable && !DoorbellApplication.isMotionDetected) {
            findViewById<View>(R.id.no_google_play_service_views).visibility = View.VISIBLE
            findViewById<View>(R.id.scrollView).visibility = View.GONE
            return
        }
        PreferencesUtils.getString(this, "login_username", "").also { userName = it!! }
        // Shown here and dismissed by the presenter callbacks, or right away in googlePlayPurchase
        // mode.
        ProgressDialog.showCancellable(this, true)
        if (getIntent().hasExtra("SKU_TRIAL_DETAILS_FROM_SERVER")) {
            val parcelableArrayListExtra =
                getIntent().getParcelableArrayListExtra<EKENSkuFreeTrial>("SKU_TRIAL_DETAILS_FROM_SERVER")
            if (parcelableArrayListExtra!!.size > 0) {
                // Copies each trial entry field by field, and the pairs are not name-for-name:
                // multiplier comes from quantity, introductoryCycles from sortOrder,
                // intervalMonths from multiplier. The binders and onSkuListLoaded read the
                // EKENSkuDetail names, so change both sides together.
                for (freeTrial in parcelableArrayListExtra) {
                    val skuDetail = EKENSkuDetail()
                    skuDetail.title = freeTrial.skuId
                    skuDetail.price = freeTrial.title
                    skuDetail.quantity = freeTrial.trialDays
                    skuDetail.discountAmount = freeTrial.rank
                    skuDetail.billingPeriod = freeTrial.period
                    skuDetail.productId = freeTrial.productId
                    skuDetail.currencyCode = freeTrial.currencyCode
                    skuDetail.rank = freeTrial.priceMicros
                    skuDetail.trialDays = freeTrial.introCycles
                    skuDetail.multiplier = freeTrial.quantity
                    // offerToken keeps its default when description is null; a non-empty
                    // description sends the plan into the discount branch of bindSkuPlanViews.
                    if (freeTrial.description != null) {
                        skuDetail.offerToken = freeTrial.description
                    }
                    skuDetail.intervalMonths = freeTrial.multiplier
                    skuDetail.introductoryCycles = freeTrial.sortOrder
                    trialSkuDetails.add(skuDetail)
                }
            }
            LogUtil.d(">>>", ">>>:" + parcelableArrayListExtra.size)
        }
        if (getIntent().hasExtra("price")) {
            // Takes effect only when onCreate already set cloudStorage; the value feeds the
            // strike-through check in the three-plan layout.
            cloudStorage?.price = getIntent().getStringExtra("price")
        }
        itemPurchase = getIntent().getBooleanExtra("DEVICE_ITEM_PURCHASE", false)
        purchasePresenter = PurchasePresenter()
        purchasePresenter!!.replaceDevice(mDevice)
        val fromActivity = getIntent().getBooleanExtra("FROMACTIVITY", false)
        if (cloudStorage != null) {
            purchaseType = 1
            startCloudPurchase()
        } else if (trialSkuDetails.size > 0 || fromActivity) {
            purchaseType = 2
            // In googlePlayPurchase mode the trial entries are shown as received, with no
            // presenter query, and purchase results arrive only through the broadcast receiver.
            googlePlayPurchase = DoorbellApplication.isMotionDetected
            if (googlePlayPurchase) {
                skuDetailList = trialSkuDetails
                if (isNormalPurchase) {
                    showSkuLayouts()
                } else {
                    showFirstSaleLayouts()
                }
                runOnUiThread { ProgressDialog.dismissDialog() }
                registerPurchaseReceiver()
            } else {
                startTrialPurchase()
            }
        } else if (itemPurchase) {
            purchaseType = 4
            startOneTimePurchase()
        } else {
            // This path leaves purchaseType at its initial 0.
            startSubscriptionPurchase()
        }
        // Checked after the loader has started but before any plan can be tapped, so 5 overrides
        // the type passed to the launch methods.
        if (getIntent().getBooleanExtra("DEVICE_INFO_PURCHASE", false)) {
            purchaseType = 5
        }
        // Increments a per-user page-visit counter in preferences and mirrors it into
        // DoorbellApplication; item purchases and other entries use separate keys. It runs on
        // every initData that passes the early return, googlePlayPurchase mode included.
        if (itemPurchase) {
            var clickCount = PreferencesUtils.getInt(this, "$userName" + "_ItemInPageCount", 0)
            clickCount = clickCount + 1
            PreferencesUtils.putInt2(this, "$userName" + "_ItemInPageCount", clickCount)
            DoorbellApplication.itemInPageCount = clickCount
        } else {
            var clickCount = PreferencesUtils.getInt(this, "$userName" + "_HistoryInPageCount", 0)
            clickCount = clickCount + 1
            PreferencesUtils.putInt2(this, "$userName" + "_HistoryInPageCount", clickCount)
            DoorbellApplication.historyInPageCount = clickCount
        }
        val str = "进入了订阅页面，设备id:" + mDevice.sn
        EUtils.logDebug(this, str, mDevice.sn)
    }

    /**
     * New-UI counterpart of showSkuLayouts: binds one or two plans with bindFirstSaleDetail inside
     * runOnUiThread. It ignores familyPurchase, and any other list size leaves the layout
     * unchanged.
     */
    fun showFirstSaleLayouts() {
        if (skuDetailList.size == 1) {
            runOnUiThread {
                findViewById<View>(R.id.purchase_layout_fs).visibility = View.VISIBLE
                findViewById<View>(R.id.purchase_layout_fs2).visibility = View.GONE
                val skuDetail = skuDetailList[0]
                val dayTxt: TextView = findViewById<View>(R.id.service_day_fs) as TextView
                val serviceTxt: TextView = findViewById<View>(R.id.cycle_day_fs) as TextView
                val priceTxt: TextView = findViewById<View>(R.id.purchase_sale_txt_fs) as TextView
                val buyTxt = findViewById<View>(R.id.btn_purchase_fs) as Button
                val averageTxt: TextView = findViewById<View>(R.id.plan_title_txt_fs) as TextView
                val firstMonthPriceTips: TextView = findViewById<View>(R.id.purchase_first_month_price) as TextView
                val firstMonthNum: TextView = findViewById<View>(R.id.purchase_first_month_price_num) as TextView
                val discountLayout: RelativeLayout = findViewById<View>(R.id.purchase_layout_fs) as RelativeLayout
                bindFirstSaleDetail(
                    skuDetail, dayTxt, serviceTxt, priceTxt, buyTxt,
                    averageTxt, firstMonthPriceTips, firstMonthNum, discountLayout
                )
            }
        } else if (skuDetailList.size == 2) {
            runOnUiThread {
                findViewById<View>(R.id.purchase_layout_fs).visibility = View.VISIBLE
                findViewById<View>(R.id.purchase_layout_fs2).visibility = View.VISIBLE
                val skuDetail = skuDetailList[0]
                val dayTxt: TextView = findViewById<View>(R.id.service_day_fs) as TextView
                val serviceTxt: TextView = findViewById<View>(R.id.cycle_day_fs) as TextView
                val priceTxt: TextView = findViewById<View>(R.id.purchase_sale_txt_fs) as TextView
                val buyTxt = findViewById<View>(R.id.btn_purchase_fs) as Button
                val averageTxt: TextView = findViewById<View>(R.id.plan_title_txt_fs) as TextView
                val firstMonthPriceTxt: TextView = findViewById<View>(R.id.purchase_first_month_price) as TextView
                val firstMonthPriceNum: TextView = findViewById<View>(R.id.purchase_first_month_price_num) as TextView
                val discountLayout: RelativeLayout = findViewById<View>(R.id.purchase_layout_fs) as RelativeLayout
                bindFirstSaleDetail(
                    skuDetail, dayTxt, serviceTxt, priceTxt, buyTxt, averageTxt,
                    firstMonthPriceTxt, firstMonthPriceNum, discountLayout
                )

                val skuDetail1 = skuDetailList[1]
                val dayTxt1: TextView = findViewById<View>(R.id.service_day_fs2) as TextView
                val serviceTxt1: TextView = findViewById<View>(R.id.cycle_day_fs2) as TextView
                val priceTxt1: TextView = findViewById<View>(R.id.purchase_sale_txt_fs2) as TextView
                val buyTxt1 = findViewById<View>(R.id.btn_purchase_fs2) as Button
                val averageTxt1: TextView = findViewById<View>(R.id.plan_title_txt_fs2) as TextView
                val firstMonthPriceTxt1: TextView = findViewById<View>(R.id.purchase_first_month_price2) as TextView
                val firstMonthPriceNum1: TextView = findViewById<View>(R.id.purchase_first_month_price_num2) as TextView
                val discountLayout1: RelativeLayout = findViewById<View>(R.id.purchase_layout_fs2) as RelativeLayout
                bindFirstSaleDetail(
                    skuDetail1, dayTxt1, serviceTxt1, priceTxt1, buyTxt1,
                    averageTxt1, firstMonthPriceTxt1, firstMonthPriceNum1, discountLayout1
                )
            }
        }
    }

    /**
     * The back button only finishes this activity; used by both the family and the classic layout.
     */
    fun initPurchaseView() {
        findViewById<View>(R.id.btn_left).setOnClickListener { v -> finish() }
        EUtils.initStatusBar(this)
        (findViewById<View>(R.id.purchase_title) as TextView).visibility = View.GONE
    }

    fun initFirstSaleView() {
        (findViewById<View>(R.id.btn_left_fs) as ImageView).setOnClickListener { v -> finish() }
    }

    /**
     * Sizes the part before the first "." at 40dip and the rest, dot included, at 30dip.
     * "US$0.165" has its dot at index 4, so "US$0" is shown at 40dip and ".165" at 30dip. A string
     * with no dot, or starting with one, is set unstyled; an average written with a comma
     * separator has no dot.
     */
    @SuppressLint("NewApi")
    fun setSplitPriceText(tx: TextView, strOld: String) {
        val index = strOld.indexOf(".")
        if (index > 0) {
            val str1 = SpannableString(strOld)
            val str1Incr12 = AbsoluteSizeSpan(40, true)
            str1.setSpan(str1Incr12, 0, index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            val str1Incr13 = AbsoluteSizeSpan(30, true)
            str1.setSpan(str1Incr13, index, strOld.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            tx.text = ""
            tx.append(str1)
        } else {
            tx.text = strOld
        }
    }

    /**
     * Order matters here: cloudStorage must be read before isNormalPurchase is decided, and
     * setContentView must come before initData, because initData and the renderers look views up
     * by id. Family mode takes its own layout whatever isNormalPurchase is, but queryCallback
     * still uses isNormalPurchase to pick the renderer.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (getIntent().hasExtra("cloudStorage")) {
            cloudStorage =
                getIntent().getParcelableExtra<Parcelable>("cloudStorage")!! as CloudStorage
        }


        //默认旧UI
        isNormalPurchase = true
        // The new UI is used only when cloudStorage has a non-empty firstPrice; every other start
        // keeps the classic layout.
        if (cloudStorage != null && cloudStorage!!.firstPrice != null
            && cloudStorage!!.firstPrice!!.length > 0
        ) {
            isNormalPurchase = false
        }

        familyPurchase = getIntent().getBooleanExtra("DEVICE_FARMILY_PURCHASE", false)
        if (familyPurchase) {
            if (Build.VERSION.SDK_INT >= 21) { //Android5.0及上以的版本可以设置window的statusBar属性
                this.window.statusBarColor = resources.getColor(R.color.purchase_bg3)
            }
            setContentView(R.layout.activity_purchase_all_online2)
            initPurchaseView()
            val title = findViewById<View>(R.id.cloud_title) as TextView
            var strTitle = getString(R.string.cloud_all_content2)
            // The title text goes through setHighlightedTitle, which colours a fixed character
            // range.
            setHighlightedTitle(title, strTitle)
        } else {
            if (isNormalPurchase) { //旧UI
                if (Build.VERSION.SDK_INT >= 21) { //Android5.0及上以的版本可以设置window的statusBar属性
                    this.window.statusBarColor = resources.getColor(R.color.purchase_bg3)
                }
                setContentView(R.layout.activity_purchase_online)
                initPurchaseView()
            } else {
                if (Build.VERSION.SDK_INT >= 21) { //Android5.0及上以的版本可以设置window的statusBar属性
                    this.window.statusBarColor = resources.getColor(R.color.white_color)
                }
                setContentView(R.layout.activity_purchase_first_sale)
                initFirstSaleView()
            }
        }
        initData()
    }

    /**
     * Colours characters 23 up to but not including 42 of str with purchase_all_title_num_color.
     * The offsets are fixed, so the string must be at least 42 characters long in every locale, or
     * setSpan throws IndexOutOfBoundsException.
     */
    @SuppressLint("NewApi")
    @RequiresApi(api = Build.VERSION_CODES.M)
    fun setHighlightedTitle(tv: TextView, str: String) {
        val spannable_title = SpannableString(str)
        spannable_title.setSpan(
            ForegroundColorSpan(
                resources.getColor(R.color.purchase_all_title_num_color)
            ), 23, 42, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        tv.text = ""
        tv.append(spannable_title)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleanup mirrors initData: the receiver is registered only in googlePlayPurchase mode,
        // and otherwise the presenter is released when it exists; it is null after initData's
        // early return.
        if (googlePlayPurchase) {
            unregisterReceiver(purchaseReceiver)
        } else {
            if (purchasePresenter != null) {
                purchasePresenter!!.release()
            }
        }
        val str = "用户退出订阅页面Destroy，设备id:" + mDevice.sn
        EUtils.logDebug(this, str, mDevice.sn)
    }

    override fun onStop() {
        super.onStop()
        val str = "用户准备退出订阅页面Stop，设备id:" + mDevice.sn
        EUtils.logDebug(this, str, mDevice.sn)
    }

    /**
     * Requires cloudStorage and purchasePresenter to be non-null, which initData guarantees on
     * this path. The pay-result callback finishes the same activities as status 100 in
     * queryCallback; other codes only dismiss the dialog.
     */
    fun startCloudPurchase() {
        purchasePresenter!!.startCloudStoragePurchase(this, cloudStorage!!, queryCallback,
            object : PurchasePresenter.PayResultCallBack {
                override fun onPayResult(code: Int, payLoad: Objects?) {
                    runOnUiThread { ProgressDialog.dismissDialog() }
                    if (code == 100) {
                        ActManager.getInstance().finishActivity(HistoricalVideosForPlayOnline::class.java)
                        ActManager.getInstance().finishActivity(CustomerServiceCenter::class.java)
                        finish()
                    }
                }
            })
    }

    /**
     * One-time purchase loader; same list callback and same pay-result handling as the other
     * loaders.
     */
    private fun startOneTimePurchase() {
        purchasePresenter!!.loadCloudService(this, queryCallback, object : PurchasePresenter.PayResultCallBack {
            override fun onPayResult(code: Int, payLoad: Objects?) {
                runOnUiThread { ProgressDialog.dismissDialog() }
                if (code == 100) {
                    ActManager.getInstance().finishActivity(HistoricalVideosForPlayOnline::class.java)
                    ActManager.getInstance().finishActivity(CustomerServiceCenter::class.java)
                    finish()
                }
            }
        })
    }

    /**
     * Default loader for plain subscriptions; reached when no cloudStorage, trial data,
     * FROMACTIVITY or item flag is present.
     */
    private fun startSubscriptionPurchase() {
        purchasePresenter!!.loadOnlineServices(this, queryCallback,
            object : PurchasePresenter.PayResultCallBack {
                override fun onPayResult(code: Int, payLoad: Objects?) {
                    runOnUiThread { ProgressDialog.dismissDialog() }
                    if (code == 100) {
                        ActManager.getInstance().finishActivity(HistoricalVideosForPlayOnline::class.java)
                        ActManager.getInstance().finishActivity(CustomerServiceCenter::class.java)
                        finish()
                    }
                }
            })
    }

    /**
     * Hands trialSkuDetails to the presenter to resolve; the resolved list comes back through
     * queryCallback.
     */
    private fun startTrialPurchase() {
        purchasePresenter!!.loadSkuDetails(this, trialSkuDetails, queryCallback,
            object : PurchasePresenter.PayResultCallBack {
                override fun onPayResult(code: Int, payLoad: Objects?) {
                    runOnUiThread { ProgressDialog.dismissDialog() }
                    if (code == 100) {
                        ActManager.getInstance().finishActivity(HistoricalVideosForPlayOnline::class.java)
                        ActManager.getInstance().finishActivity(CustomerServiceCenter::class.java)
                        finish()
                    }
                }
            })
    }

    /**
     * Refuses a second purchase when the device already shows subscriptionStatus 1 with a
     * subscription id. Otherwise it writes the device serial, product id and both price strings as
     * JSON under two per-device preference keys before the billing flow starts, then bumps the
     * per-user click counter. Nothing happens when the presenter is null.
     */
    fun purchaseProductDetails(skuDetails: ProductDetails?, gPrice: String, charPrice: String) {
        if (mDevice.subscriptionStatus == 1 && !TextUtils.isEmpty(mDevice.subscriptionID)) {
            EUtils.showToastRes(this, R.string.cloud_service_purchased, Toast.LENGTH_LONG)
        } else {
            if (purchasePresenter != null) {
                val json_reporter = JSONObject()
                json_reporter.put("deviceSN", mDevice.sn)
                // ProductDetails is dereferenced here; its callers reach this method only after
                // checking productDetails for null.
                json_reporter.put("sku", skuDetails!!.productId)
                json_reporter.put("charPrice", charPrice)
                json_reporter.put("price", gPrice)
                PreferencesUtils.putString2(
                    this,
                    "LAST_START_PURCHASE_INFO_NEW_" + mDevice.sn,
                    json_reporter.toString()
                )
                val str = "点击了支付按钮，这是新接口，设备id:" + mDevice.sn + ",产品id:" + skuDetails.productId
                EUtils.logDebug(this, str, mDevice.sn)
                PreferencesUtils.putString2(
                    this,
                    "LAST_PRESS_PURCHASE_INFO_NEW_" + mDevice.sn, json_reporter.toString()
                )
                DoorbellApplication.isLiveStreaming = true
                purchasePresenter!!.launchProductDetailsPurchase(
                    this, skuDetails, purchaseType, gPrice,
                    charPrice
                )
                if (itemPurchase) {
                    val clickCount = PreferencesUtils.getInt(this, "$userName" + "_ItemClickCount", 0) + 1
                    PreferencesUtils.putInt2(
                        this,
                        "$userName" + "_ItemClickCount", clickCount
                    )
                    DoorbellApplication.itemClickCount = clickCount
                } else {
                    val clickCount = PreferencesUtils.getInt(this, "$userName" + "_HistoryClickCount", 0) + 1
                    PreferencesUtils.putInt2(
                        this, "$userName" + "_HistoryClickCount",
                        clickCount
                    )
                    DoorbellApplication.historyClickCount = clickCount
                }
            }
        }
    }

    /**
     * Same flow for the legacy SkuDetails API; only the sku field, the log text and the order of
     * the two preference writes differ, so keep both methods in step when changing the report or
     * the counters.
     */
    fun purchaseSkuDetails(mSkuDetail: SkuDetails, gPrice: String, charPrice: String) {
        if (mDevice.subscriptionStatus == 1 && !TextUtils.isEmpty(mDevice.subscriptionID)) {
            EUtils.showToastRes(this, R.string.cloud_service_purchased, Toast.LENGTH_LONG)
        } else {
            if (purchasePresenter != null) {
                val json_reporter = JSONObject()
                json_reporter.put("deviceSN", mDevice.sn)
                json_reporter.put("sku", mSkuDetail.sku)
                json_reporter.put("charPrice", charPrice)
                json_reporter.put("price", gPrice)
                PreferencesUtils.putString2(
                    this,
                    "LAST_START_PURCHASE_INFO_NEW_" + mDevice.sn,
                    json_reporter.toString()
                )
                PreferencesUtils.putString2(
                    this,
                    "LAST_PRESS_PURCHASE_INFO_NEW_" + mDevice.sn, json_reporter.toString()
                )
                val str = "点击了支付按钮，这是旧接口，设备id:" + mDevice.sn + ",产品id:" + mSkuDetail.sku
                EUtils.logDebug(this, str, mDevice.sn)
                DoorbellApplication.isLiveStreaming = true
                purchasePresenter!!.launchSkuDetailsPurchase(
                    this, mSkuDetail, purchaseType, gPrice,
                    charPrice
                )
                if (itemPurchase) {
                    val clickCount = PreferencesUtils.getInt(this, "$userName" + "_ItemClickCount", 0) + 1
                    PreferencesUtils.putInt2(
                        this,
                        "$userName" + "_ItemClickCount", clickCount
                    )
                    DoorbellApplication.itemClickCount = clickCount
                } else {
                    val clickCount = PreferencesUtils.getInt(this, "$userName" + "_HistoryClickCount", 0) + 1
                    PreferencesUtils.putInt2(
                        this, "$userName" + "_HistoryClickCount",
                        clickCount
                    )
                    DoorbellApplication.historyClickCount = clickCount
                }
            }
        }
    }
}
