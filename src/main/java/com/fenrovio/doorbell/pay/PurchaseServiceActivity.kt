/*
 * Shows the cloud storage service products for one device and lets the user pick one. initViews
 * builds the list and progress dialog, reads the Device from the launching intent and gives it to
 * a new PurchasePresenter. loadCloudServiceSkus then asks that presenter for products. The
 * presenter's callbacks refill skuDetailsList, which is the same list instance the adapter holds,
 * and push it to the adapter on the UI thread. The order in onCreate matters, because loading uses
 * the presenter and adapter that initViews creates.
 */
package com.fenrovio.doorbell.pay

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import com.android.billingclient.api.SkuDetails
import com.fenrovio.doorbell.R
import com.fenrovio.doorbell.activity.HistoricalVideosForPlayOnline
import com.fenrovio.doorbell.bean.Device
import com.fenrovio.doorbell.pay.presenter.PurchasePresenter
import com.fenrovio.doorbell.sth.ActManager
import com.fenrovio.doorbell.sth.BaseActivity
import com.fenrovio.doorbell.sth.LogUtil
import com.fenrovio.doorbell.widget.EUtils
import com.fenrovio.doorbell.widget.ProgressDialogForPayment
import com.fenrovio.doorbell.widget.SimpleDividerDecoration
import com.fenrovio.onlinehelp.views.CustomerServiceCenter

import java.util.Objects

/**
 * 终端用户购买cloudService的页面
 */
class PurchaseServiceActivity : BaseActivity() {
    /**
     * Built over skuDetailsList itself, so the clear and addAll calls in the load callbacks change
     * the data this adapter renders once it is told to refresh.
     */
    internal lateinit var mSkuToBeUsedAdapter: PurchaseServiceAdapter
    internal lateinit var mBillingInAPPPresenter: PurchasePresenter
    /**
     * Holds the SkuDetails of the last selected item that had details, and stays null until such a
     * selection happens.
     */
    internal var skuDetails: SkuDetails? = null
    internal lateinit var itemDecoration: RecyclerView.ItemDecoration
    internal lateinit var smoothScroller: LinearSmoothScroller
    internal lateinit var mDevice: Device
    /**
     * Written by EndlessRecyclerOnScrollListener on every scroll and read only for its idle-state
     * log line.
     */
    internal var isSlidingDownward = false
    internal var skuDetailsList = mutableListOf<EKENSkuDetail>()
    private var subscribedSkus = mutableListOf<EKENSkuDetail>()
    private var pendingSkus = mutableListOf<EKENSkuDetail>()
    private var cachedSkus = mutableListOf<EKENSkuDetail>()
    private val subscriptionType = 1
    private val oneTimeType = 2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR //需要字体的颜色设置成黑色，所以需要此设置
        setContentView(R.layout.activity_purchase_service)
        initViews()
        loadCloudServiceSkus()
    }

    fun initViews() {
        (findViewById<View>(R.id.activity_title) as TextView).text = getText(R.string.cloud_storage_service)
        // The loading dialog stays up until onQueryResult or onStatusChanged dismisses it.
        ProgressDialogForPayment.show(this@PurchaseServiceActivity, R.string.loading)
        findViewById<ImageButton>(R.id.btn_left).setOnClickListener { finish() }
        mSkuToBeUsedAdapter = PurchaseServiceAdapter(skuDetailsList, object : PurchaseServiceAdapter.SkuDetailsAdapterCallBack {
            override fun onSkuDetailSelected(skuDetail: EKENSkuDetail) {
                if (skuDetail.skuDetails != null) {
                    skuDetails = skuDetail.skuDetails
                    // Single selection: only the tapped item gets isSelected true, matched with
                    // ==. With rows [A, B, C] and B tapped, A and C become false and B true, and
                    // notifyDataSetChanged then redraws every row.
                    for (sku in skuDetailsList) {
                        if (sku is EKENSkuDetail) {
                            val skuDetail1 = sku as EKENSkuDetail
                            skuDetail1.isSelected = sku == skuDetail
                        }
                    }
                    mSkuToBeUsedAdapter!!.notifyDataSetChanged()
                    // The toast appears after the selection is already recorded, so selecting
                    // still changes skuDetails even when the device has subscriptionStatus 1 and a
                    // non-empty subscriptionID.
                    if (mDevice.subscriptionStatus == 1 && !TextUtils.isEmpty(mDevice.subscriptionID)) {
                        EUtils.showToastRes(this@PurchaseServiceActivity,R.string.cloud_service_purchased,Toast.LENGTH_LONG)
                    }
                } else {
                    // Items without SkuDetails cannot become selected, so the previous selection
                    // and skuDetails stay as they were.
                    EUtils.showToastRes(this@PurchaseServiceActivity, R.string.not_available_for_purchase, Toast.LENGTH_LONG)
                }
            }

            // Builds a plain dialog from the adapter's title and text, with a single OK button
            // that only dismisses it.
            override fun showInfoDialog(title: String, skuDetail: String) {
                val builder = AlertDialog.Builder(this@PurchaseServiceActivity)
                val infoDialog = builder.create()
                infoDialog.setTitle(title)
                infoDialog.setMessage(skuDetail)
                infoDialog.setButton(DialogInterface.BUTTON_POSITIVE, resources.getString(R.string.OK), DialogInterface.OnClickListener { dialogInterface, i -> infoDialog.dismiss() })
                infoDialog.show()
            }
        })
        itemDecoration = SimpleDividerDecoration(this@PurchaseServiceActivity, R.color.trans_color, 15)
        (findViewById<View>(R.id.recycle_view_to_be_used) as RecyclerView).addItemDecoration(itemDecoration)
        (findViewById<View>(R.id.recycle_view_to_be_used) as RecyclerView).adapter = mSkuToBeUsedAdapter
        (findViewById<View>(R.id.recycle_view_to_be_used) as RecyclerView).setLayoutManager(LinearLayoutManager(this@PurchaseServiceActivity).apply { setAutoMeasureEnabled(true) })
        ProgressDialogForPayment.show(this@PurchaseServiceActivity, R.string.loading)
        // The launching intent must carry a Device under "DEVICE_EXTRA". If it is absent, !!
        // throws and onCreate fails.
        mDevice = intent.getParcelableExtra<Parcelable>("DEVICE_EXTRA")!! as Device
        mBillingInAPPPresenter = PurchasePresenter()
        // The presenter gets the device here, before loadCloudServiceSkus asks it for products.
        mBillingInAPPPresenter.replaceDevice(mDevice)
        smoothScroller = object : LinearSmoothScroller(this) {
            override fun getVerticalSnapPreference(): Int {
                return LinearSmoothScroller.SNAP_TO_START
            }
        }

    }

    fun loadCloudServiceSkus() {
        mBillingInAPPPresenter.loadOnlineServices(this, object : PurchasePresenter.QuerySkuDetailCallBack {
            override fun onQueryResult(code: Int, mSkuDetails: List<EKENSkuDetail>?) {
                // Dismissed for every result code, before the list is touched.
                ProgressDialogForPayment.dismiss()
                // Emptied on every result. Only code 0 with a non-null list refills it from
                // mSkuDetails.
                skuDetailsList.clear()
                if (code == 0) {
                    if (mSkuDetails != null) {
                        try {
                            skuDetailsList.addAll(mSkuDetails as MutableList<EKENSkuDetail>)
                            for (i in 0 until skuDetailsList.size) {
                                LogUtil.log("subsid", "subsid=" + skuDetailsList[i].productId)
                            }
                            // The adapter update goes through runOnUiThread so it runs on the main
                            // thread, and it receives the shared list instance.
                            runOnUiThread(Runnable { mSkuToBeUsedAdapter.setSkuDetails(skuDetailsList) })
                        } catch (e: Exception) {
                        }

                    }
                }
            }

            override fun onCurrentService(currentSkuDetail: String, isSubscribed: Int, isPending: Int, isCached: Int, subscriptionType: Int) {

            }

            // The dismiss is posted to the UI thread. Codes other than 100 do nothing else.
            override fun onStatusChanged(code: Int, subscribeSkuDetail: List<EKENSkuDetail>?) {
                runOnUiThread(Runnable { ProgressDialogForPayment.dismiss() })
                if (code == 100) {
                    // Code 100 closes HistoricalVideosForPlayOnline and CustomerServiceCenter
                    // through ActManager, then closes this screen.
                    ActManager.getInstance().finishActivity(HistoricalVideosForPlayOnline::class.java)
                    ActManager.getInstance().finishActivity(CustomerServiceCenter::class.java)
                    finish()
                }
            }

            // Appends without clearing first, so rows from both load callbacks add up. For
            // example, 3 from onQueryResult plus 2 from here gives 5 rows.
            override fun onSkuListLoaded(mSkuDetailsFromServer: List<EKENSkuDetail>, updateDBInServer: Boolean) {
                try {
                    skuDetailsList.addAll(mSkuDetailsFromServer as MutableList<EKENSkuDetail>)
                    for (i in 0 until skuDetailsList.size) {
                        LogUtil.log("subsid", "subsid=" + skuDetailsList[i].productId)
                    }
                    runOnUiThread(Runnable { mSkuToBeUsedAdapter.setSkuDetails(skuDetailsList) })
                } catch (e: Exception) {
                }

            }

            override fun onPopupConfig(current: Int, total: Int) {

            }

        }, object : PurchasePresenter.PayResultCallBack {
            override fun onPayResult(result: Int, paymentData: Objects?) {

            }

        })
    }

    /**
     * Tracks scroll direction and, when scrolling stops, logs the range of fully visible items.
     */
    internal inner class EndlessRecyclerOnScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            val recycleLayoutManager = recyclerView.layoutManager as LinearLayoutManager?
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Both positions are RecyclerView.NO_POSITION (-1) when no item is completely
                // visible.
                val firstVisibleItem = recycleLayoutManager!!.findFirstCompletelyVisibleItemPosition()
                val lastVisibleItem = recycleLayoutManager.findLastCompletelyVisibleItemPosition()
                LogUtil.log(">>>:::", "isSlidingDownward=$isSlidingDownward" + "__firstItemPosition=" + firstVisibleItem + "_lastItemPosition=" + lastVisibleItem)
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // True only for a negative dy, which means movement toward the start of the list. A dy
            // of 0 or more sets it false.
            isSlidingDownward = dy < 0

        }
    }

    /**
     * Releases the presenter when the activity is destroyed, after the superclass cleanup.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mBillingInAPPPresenter != null) {
            mBillingInAPPPresenter.release()
        }
    }
}
