/*
 * Shows the in-app billing screen for one device: a list of purchasable and owned packages, a
 * header with the current service state, and a button that opens a code-exchange screen.
 * onActivityCreated builds the adapter and presenter from the Device in the host activity's
 * intent. Each onStart then asks the presenter for data, and its callbacks fill the shared skus
 * list and refresh the adapter. Tapping a SkuDetail row marks it selected and starts the billing
 * flow through the presenter.
 */
package com.fenrovio.doorbell.pay.inapp

import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.SkuDetails
import com.fenrovio.doorbell.R
import com.fenrovio.doorbell.bean.Device
import com.fenrovio.doorbell.pay.presenter.BillingInAPPPresenter
import com.fenrovio.doorbell.sth.LogUtil
import com.fenrovio.doorbell.widget.EUtils
import com.fenrovio.doorbell.widget.ProgressDialogForPayment
import com.fenrovio.doorbell.widget.SimpleDividerDecoration
import java.util.Objects

class BillingInAppFrag : Fragment() {
    lateinit var skuToBeUsedAdapter: SkuToBeUsedAdapter
    lateinit var billingPresenter: BillingInAPPPresenter
    /**
     * Play SkuDetails of the last tapped purchasable item; it is passed to launchBillingFlow.
     */
    var selectedSkuDetails: SkuDetails? = null
    lateinit var  itemDecoration:RecyclerView.ItemDecoration
    lateinit var smoothScroller: LinearSmoothScroller
    lateinit var device: Device
    /**
     * These four fields are copied from onServiceStatus only when it reports resultCode 0 with
     * non-empty detail text; otherwise they keep their previous values, starting at 0.
     */
    var resultCode  = 0
    var remainingDays  = 0
    var currentSkuId  = 0
    var purchaseState  = 0
    /**
     * Set by the scroll listener: true when the last scroll delta was negative.
     */
    var slidingDownward = false
    private val skuDetails = mutableListOf<SkuDetail>()
    /**
     * Backing list shared with the adapter, holding both SkuDetail and SkuToBeUsed items; every
     * change to it is followed by a notify on the UI thread.
     */
    val skus = mutableListOf<Sku>()

    /**
     * Needs billingPresenter from initView, so it can run only after onActivityCreated; the
     * loading dialog shown there is dismissed on the first SKU-details answer.
     */
    private fun queryCloudServiceInfo() {
        billingPresenter.setupPayment(
            activity!!,
            object : BillingInAPPPresenter.QuerySkuDetailCallBack {
                override fun onSkuDetails(resultCode: Int, list: List<SkuDetail>?) {
                    ProgressDialogForPayment.dismiss()
                    // Pending orders and owned in-app purchases are re-checked on every answer,
                    // whatever its resultCode.
                    billingPresenter.retryUnconfirmedOrder()
                    billingPresenter.queryPurchases("inapp")
                    if (resultCode == 0) {
                        if (list != null) {
                            try {
                                // Appends without clearing, so these items follow whatever is
                                // already in skus.
                                skus.addAll(list)
                            }catch (e:Exception){
                            }
                        }
                        // The adapter is notified on the main thread; if the fragment is detached,
                        // activity is null and nothing runs.
                        activity?.runOnUiThread {
                            skuToBeUsedAdapter.notifyDataSetChanged()
                        }
                    }
                }

                override fun onServiceStatus(
                    currentSkuDetail: String,
                    resultCode: Int,
                    remainingDays: Int,
                    currentSkuId: Int,
                    purchaseState: Int
                ) {
                    // The header is filled only when detail text is present and resultCode is 0;
                    // otherwise top_view keeps its layout visibility.
                    if (!TextUtils.isEmpty(currentSkuDetail)) {
                        if (resultCode == 0) {
                            activity?.runOnUiThread {
                                requireView().findViewById<LinearLayout>(R.id.top_view).visibility = View.VISIBLE
                            }
                            this@BillingInAppFrag.resultCode = resultCode
                            this@BillingInAppFrag.remainingDays = remainingDays
                            this@BillingInAppFrag.currentSkuId = currentSkuId
                            this@BillingInAppFrag.purchaseState = purchaseState
                            requireView().findViewById<TextView>(R.id.current_sku_name).text = "$currentSkuId"
                            requireView().findViewById<TextView>(R.id.current_sku_detail).text = currentSkuDetail
                            // days_left is a format string that takes the day count, for example
                            // 5.
                            requireView().findViewById<TextView>(R.id.current_sku_remain_time).text = String.format(resources.getString(R.string.days_left), remainingDays)
                            // Zero or negative days show the expired label: remainingDays 0 gives
                            // purchase_expired, and 5 gives cloud_service_purchased.
                            if (remainingDays < 1){
                                requireView().findViewById<TextView>(R.id.current_sku_name_label).setText(R.string.purchase_expired)
                            }else{
                                requireView().findViewById<TextView>(R.id.current_sku_name_label).setText(R.string.cloud_service_purchased)
                            }
                        }
                    }
                }

                override fun onSkuToBeUsedList(resultCode: Int, list: List<SkuToBeUsed>?) {
                    if (resultCode == 0) {
                        if (list != null){
                            if (!list.isEmpty()) {
                                list.forEach {
                                    LogUtil.log(">>>S",it.skuName)
                                }
                                // A non-empty list replaces everything in skus, including
                                // SkuDetail items added earlier; an empty or null list leaves skus
                                // untouched.
                                skus.clear()
                                skus.addAll(list)

                                activity?.runOnUiThread {
                                    skuToBeUsedAdapter.notifyDataSetChanged()
                                }
                            }
                        }
                    }
                }
            },
            object : BillingInAPPPresenter.PayResultCallBack{
                // Payment results are ignored here.
                override fun onPayResult(resCode: Int, objects: Objects?) {
                }
            }
        )
    }

    /**
     * Must run once the view exists, because it looks up views through requireView; it also
     * creates the presenter that onStart uses.
     */
    fun initView(){
        val skuToBeUsedAdapterCallBack = object : SkuToBeUsedAdapter.SkuDetailsAdapterCallBack{
            override fun onSkuDetailSelected(skuDetailToPay: SkuDetail) {
                if (skuDetailToPay.skuDetails != null) {
                    selectedSkuDetails = skuDetailToPay.skuDetails!!
                    // Exactly the tapped item ends up selected: SkuDetail does not override
                    // equals, so == compares identity and every other SkuDetail is cleared.
                    skus.forEach {
                        if (it is SkuDetail)
                            it.selected = it == skuDetailToPay
                    }
                    skuToBeUsedAdapter.notifyDataSetChanged()
                    billingPresenter.launchBillingFlow(activity!!, selectedSkuDetails)
                } else {
                    // Items without Play details cannot be bought, so only a toast is shown and
                    // the selection stays as it was.
                    EUtils.showToastRes(activity!!, R.string.not_available_for_purchase, Toast.LENGTH_LONG)
                }
            }
        }
        skuToBeUsedAdapter = SkuToBeUsedAdapter(skus, skuToBeUsedAdapterCallBack)
        // Transparent divider with a spacing value of 15 between rows.
        itemDecoration = SimpleDividerDecoration(activity!!, R.color.trans_color, 15)
        requireView().findViewById<RecyclerView>(R.id.recycle_view_to_be_used).addItemDecoration(itemDecoration)
        requireView().findViewById<RecyclerView>(R.id.recycle_view_to_be_used).adapter = skuToBeUsedAdapter
        requireView().findViewById<RecyclerView>(R.id.recycle_view_to_be_used).layoutManager = LinearLayoutManager(activity!!).also { it.isAutoMeasureEnabled =  true}
        ProgressDialogForPayment.show(activity!!, R.string.loading)
        // The host activity must carry a Device under DEVICE_EXTRA; if it is missing, the !!
        // throws.
        device = activity!!.intent.getParcelableExtra<Parcelable>("DEVICE_EXTRA")!! as Device
        billingPresenter = BillingInAPPPresenter()
        billingPresenter.setDevice(device)
        // Snaps a row scrolled into view to the top of the list rather than to the nearest edge.
        smoothScroller = object: LinearSmoothScroller(activity!!){
            override fun getVerticalSnapPreference(): Int {
                return SNAP_TO_START
            }
        }
        requireView().findViewById<RelativeLayout>(R.id.cdkey_rl).setOnClickListener(View.OnClickListener {
            onCdkeyClicked(it)
        })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.frag_billing_in_app, null)
    }

    override fun onStart() {
        super.onStart()
        queryCloudServiceInfo()
    }

    private fun onCdkeyClicked(v: View?) {
        // Hands the same Device to ExchangeCDKEY under the same extra key.
        startActivity(android.content.Intent(activity, com.fenrovio.doorbell.activity.ExchangeCDKEY::class.java).putExtra("DEVICE_EXTRA", device))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Logs the visible positions when scrolling stops, together with the direction recorded by
     * onScrolled.
     */
    inner class EndlessRecyclerOnScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
            if (newState == RecyclerView.SCROLL_STATE_IDLE){
                // Returns RecyclerView.NO_POSITION (-1) when no row is fully visible.
                val firstItemPosition = layoutManager!!.findFirstCompletelyVisibleItemPosition()
                val lastItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
                LogUtil.log(">>>:::","isSlidingDownward=${slidingDownward}__firstItemPosition=${firstItemPosition}_lastItemPosition=${lastItemPosition}")
            }
        }
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // A negative dy means the list moved toward its top; each scroll event overwrites the
            // flag.
            slidingDownward = dy < 0
        }
    }
}
