/*
 * Shows the cloud storage items offered for a device and starts a purchase when one is tapped,
 * through a presenter that talks to the billing service. The device comes from the launching
 * intent and is handed to the presenter before setupPayment. Its callbacks then fill the shared
 * skus list that the adapter renders, each change followed by notifyDataSetChanged on the UI
 * thread. Offered items are appended, while a non-empty to-be-used answer replaces the whole list,
 * so the order in which callbacks arrive decides what is shown.
 */
package com.fenrovio.doorbell.pay.inapp

import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.SkuDetails
import com.fenrovio.doorbell.R
import com.fenrovio.doorbell.bean.Device
import com.fenrovio.doorbell.pay.presenter.BillingInAPPPresenter
import com.fenrovio.doorbell.sth.BaseActivity
import com.fenrovio.doorbell.sth.LogUtil
import com.fenrovio.doorbell.widget.EUtils
import com.fenrovio.doorbell.widget.ProgressDialogForPayment
import com.fenrovio.doorbell.widget.SimpleDividerDecoration
import java.util.Objects

class BillingInAppActivity : BaseActivity() {
    /**
     * Renders skus directly, so any change to that list must be followed by a notify call.
     */
    lateinit var mSkuToBeUsedAdapter: SkuToBeUsedAdapter
    lateinit var mBillingInAPPPresenter: BillingInAPPPresenter
    /**
     * Last item passed to the billing flow; it stays null until a tapped entry carries billing
     * details.
     */
    var selectedSkuDetails: SkuDetails? = null
    lateinit var itemDecoration: RecyclerView.ItemDecoration

    /**
     * These four fields copy the values from the most recent accepted onServiceStatus call and
     * stay 0 until then.
     */
    var currentStatus: Int = 0
    var remainingDays: Int = 0
    var currentSkuId: Int = 0
    var currentSkuType: Int = 0
    /**
     * Written by the scroll listener below: true when the last scroll step moved toward the start
     * of the list.
     */
    var slidingDownward: Boolean = false

    private var skuDetailList: List<SkuDetail> = ArrayList<SkuDetail>()
    /**
     * Mixed list of offered items and items to be used. The adapter holds this same instance, so
     * it is filled in place rather than reassigned.
     */
    val skus: MutableList<Sku> = ArrayList<Sku>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        getWindow().getDecorView().setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        )
        setContentView(R.layout.activity_billing_in_app)
        mSkuToBeUsedAdapter =
            SkuToBeUsedAdapter(
                skus,
                object : SkuToBeUsedAdapter.SkuDetailsAdapterCallBack {
                    override fun onSkuDetailSelected(skuDetail: SkuDetail) {
                        // An entry without billing details cannot be bought: the user sees a toast
                        // and the selection is left unchanged.
                        if (skuDetail.skuDetails != null) {
                            selectedSkuDetails =
                                skuDetail.skuDetails!!
                            // Marks only the tapped entry as selected, compared by equality, and
                            // clears the flag on every other offered item. Entries of other kinds
                            // are skipped.
                            for (sku in skus) {
                                if (sku is SkuDetail) {
                                    val detail =
                                        sku
                                    detail.selected = sku == skuDetail
                                }
                            }
                            mSkuToBeUsedAdapter.notifyDataSetChanged()
                            // The billing flow starts right on tap; this screen has no separate
                            // confirm step.
                            mBillingInAPPPresenter.launchBillingFlow(
                                this@BillingInAppActivity,
                                selectedSkuDetails
                            )
                        } else {
                            EUtils.showToastRes(this@BillingInAppActivity, R.string.not_available_for_purchase, Toast.LENGTH_LONG)
                        }
                    }
                })
        findViewById<TextView>(R.id.activity_title).setText(getText(R.string.cloud_storage_service))
        itemDecoration =
            SimpleDividerDecoration(this, R.color.trans_color, 15)
        findViewById<RecyclerView>(R.id.recycle_view_to_be_used).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.recycle_view_to_be_used).addItemDecoration(itemDecoration)
        findViewById<RecyclerView>(R.id.recycle_view_to_be_used).setAdapter(mSkuToBeUsedAdapter)
        findViewById<RecyclerView>(R.id.recycle_view_to_be_used).setLayoutManager(LinearLayoutManager(this))
        // Dismissed in onSkuDetails; if that callback never comes, the dialog stays on screen.
        ProgressDialogForPayment.show(this, R.string.loading)
        findViewById<ImageButton>(R.id.btn_left).setOnClickListener { v: View? ->
            onBackClick(
                v
            )
        }
        // Both the !! and the cast throw if the extra is missing or holds another type, so callers
        // must put a Device under this key.
        mDevice = intent.getParcelableExtra<Parcelable>("DEVICE_EXTRA")!! as Device
        mBillingInAPPPresenter = BillingInAPPPresenter()
        mBillingInAPPPresenter.setDevice(mDevice)
        mBillingInAPPPresenter.setupPayment(this,
            object : BillingInAPPPresenter.QuerySkuDetailCallBack {
                override fun onSkuDetails(resultCode: Int, list: List<SkuDetail>?) {
                    ProgressDialogForPayment.dismiss()
                    // These presenter calls run on every item list answer, whatever its result
                    // code, before the list itself is checked.
                    mBillingInAPPPresenter.retryUnconfirmedOrder()
                    mBillingInAPPPresenter.queryPurchases(BillingClient.SkuType.INAPP)
                    if (resultCode == 0) {
                        if (list != null) {
                            try {
                                // Appends rather than replaces, so a second answer would add the
                                // items again. An exception here is caught and the list is shown
                                // as it stands.
                                skus.addAll(list as MutableList<out Sku>)
                            } catch (ex: Exception) {
                            }
                        }
                        // runOnUiThread runs the block at once when already on the main thread and
                        // posts it otherwise, so the refresh works from either thread.
                        runOnUiThread(Runnable { mSkuToBeUsedAdapter.notifyDataSetChanged() })
                    }
                }

                override fun onServiceStatus(
                    currentSkuDetail: String,
                    status: Int,
                    remainingDays: Int,
                    skuId: Int,
                    skuType: Int
                ) {
                    // The current service panel is shown only for a non-empty description with
                    // status 0. Otherwise nothing on screen or in the fields changes.
                    if (!TextUtils.isEmpty(currentSkuDetail) && status == 0) {
                        runOnUiThread(Runnable {
                            findViewById<LinearLayout>(R.id.top_view).setVisibility(
                                View.VISIBLE
                            )
                        })
                        currentStatus = status
                        // The qualifier is needed because the parameter has the same name as the
                        // field.
                        this@BillingInAppActivity.remainingDays = remainingDays
                        currentSkuId = skuId
                        currentSkuType = skuType
                        // The name label shows the numeric id as text; for example, 12 becomes
                        // "12".
                        findViewById<TextView>(R.id.current_sku_name).setText("" + skuId)
                        findViewById<TextView>(R.id.current_sku_detail).setText(currentSkuDetail)
                        findViewById<TextView>(R.id.current_sku_remain_time).setText(
                            String.format(
                                resources.getString(R.string.days_left),
                                remainingDays
                            )
                        )
                        // A remaining count of 0 or less counts as expired. For example, 0 gives
                        // the expired label and 1 gives the purchased one.
                        if (remainingDays < 1) {
                            findViewById<TextView>(R.id.current_sku_name_label).setText(R.string.purchase_expired)
                        } else {
                            findViewById<TextView>(R.id.current_sku_name_label).setText(R.string.cloud_service_purchased)
                        }
                    }
                }

                override fun onSkuToBeUsedList(
                    reusltCode: Int,
                    list: List<SkuToBeUsed>?
                ) {
                    // A failed, null or empty answer leaves the current list untouched.
                    if (reusltCode == 0 && list != null && !list.isEmpty()) {
                        for (skuToBeUsed in list) {
                            LogUtil.a(">>>S", skuToBeUsed.skuName)
                        }
                        // Clearing drops any offered items appended earlier, so later taps see
                        // only items to be used until another onSkuDetails appends more.
                        skus.clear()
                        skus.addAll(list)
                        runOnUiThread(Runnable { mSkuToBeUsedAdapter.notifyDataSetChanged() })
                    }
                }
            },
            object : BillingInAPPPresenter.PayResultCallBack {
                override fun onPayResult(resultCode: Int, objects: Objects?) {
                }
            })
        // The right button buys nothing; it asks the presenter to query existing in-app purchases
        // again.
        findViewById<ImageButton>(R.id.btn_right).setOnClickListener { v: View? ->
            onPurchaseClick(
                v
            )
        }
        findViewById<ImageButton>(R.id.btn_right).setVisibility(View.VISIBLE)
        // SNAP_TO_START makes a targeted smooth scroll stop with the target item aligned to the
        // top of the list.
        smoothScroller =
            object : LinearSmoothScroller(this) {
                protected override fun getVerticalSnapPreference(): Int {
                    return SNAP_TO_START
                }
            }
    }

    lateinit var smoothScroller: LinearSmoothScroller

    private fun onBackClick(v: View?) {
        finish()
    }

    private fun onPurchaseClick(v: View?) {
        mBillingInAPPPresenter.queryPurchases(BillingClient.SkuType.INAPP)
    }

    lateinit var mDevice: Device

    /**
     * Logs scroll direction and the range of fully visible items. Its activity field must be set
     * before the listener is attached, or the first scroll event throws.
     */
    inner class EndlessRecyclerOnScrollListener : RecyclerView.OnScrollListener() {
        lateinit var activity: BillingInAppActivity

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Negative dy means the content moved toward earlier items, as when the list is
            // dragged down.
            activity.slidingDownward = dy < 0
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // The cast and the !! below throw unless the list uses a LinearLayoutManager, which
            // onCreate sets.
            val layoutManager = recyclerView.getLayoutManager() as LinearLayoutManager?
            when (newState) {
                RecyclerView.SCROLL_STATE_IDLE -> {
                    // Positions come back as -1 when no item is fully visible, for example a
                    // single item taller than the list.
                    val firstItemPosition =
                        layoutManager!!.findFirstCompletelyVisibleItemPosition()
                    val lastItemPosition =
                        layoutManager.findLastCompletelyVisibleItemPosition()
                    LogUtil.a(
                        ">>>:::", "isSlidingDownward=" + activity.slidingDownward
                                + "__firstItemPosition=" + firstItemPosition
                                + "_lastItemPosition=" + lastItemPosition)
                }
            }
        }
    }
}
